package request;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import json.JsonHelper;

/**
 * Request-body helpers for app.http.HttpClient: form/query encoding, JSON bodies and closing the
 * body writer.
 */
public final class ProductSchema {

    private ProductSchema() {
    }

    /** "a=1&b=x" with URL-encoded values; null or empty params give an empty string. */
    public static String toQueryString(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) return "";
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(encode(entry.getKey())).append('=')
                    .append(encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    /** Appends the query to the url with '?' or '&'; an empty query leaves the url as it is. */
    public static String appendQuery(String url, String query) {
        if (query == null || query.isEmpty()) return url;
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    public static String toJson(Map<String, Object> params) {
        return JsonHelper.GSON.toJson(params);
    }

    public static void closeWriter(PrintWriter writer) {
        if (writer != null) {
            writer.close();
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}

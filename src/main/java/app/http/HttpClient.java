/*
 * Sends one HTTP request over HttpURLConnection, returning the body on status 200 and null
 * otherwise, failures included. Params go into the query string for GET, a form body for POST and
 * a JSON body for POST_JSON. Headers and the method are set before connecting, and the body is
 * written after.
 */
package app.http;

import app.log.Logger2;
import http.request.HttpMethod;
import request.ProductSchema;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;

public class HttpClient {
    public HttpClient() {

    }

    /**
     * @param headers 请求头
     * @param params 参数列表
     * @param readTimeout 超时毫秒数
     */
    public static String request(String surl, HttpMethod requestType, Map<String, String> headers,
            Map<String, Object> params, int readTimeout) {
        HttpURLConnection conn = null;
        PrintWriter writer = null;
        try {
            if (requestType == HttpMethod.GET) {
                surl = ProductSchema.appendQuery(surl, ProductSchema.toQueryString(params));
            }
            Logger2.logMessage("surl:" + surl);
            // A zero or negative timeout falls back to 5000 ms; for example, readTimeout 0 gives
            // 5000, while 3000 stays 3000.
            conn = HttpUtils.openConnection2(surl, (readTimeout <= 0 ? 5_000 : readTimeout));
            if (requestType == HttpMethod.POST) {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // 允许写出
                conn.setDoOutput(true);
                // 允许读入
                conn.setDoInput(true);
            } else if (requestType == HttpMethod.POST_JSON) {
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                conn.setDoOutput(true);
                conn.setDoInput(true);
            }
            if (headers != null && headers.size() > 0) {
                Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    // addRequestProperty adds values rather than replacing them, so a Content-Type
                    // given here joins the one set above.
                    conn.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            conn.setRequestMethod(requestType.getMethodName());
            // 连接
            conn.connect();

            String data = null;
            if (requestType == HttpMethod.POST) {
                data = ProductSchema.toQueryString(params);
            } else if (requestType == HttpMethod.POST_JSON) {
                data = ProductSchema.toJson(params);
            }
            // GET and any other method leave data null, so no output stream is opened.
            if (data != null) {
                writer = new PrintWriter(conn.getOutputStream());
                writer.write(data);
                writer.flush();
            }

            int statusCode = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, is logged with its error body
            // and ends in null.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                return HttpUtils.readBody(conn);
            } else {
                System.err.println("statusCode:" + statusCode + ", surl:" + surl);
                HttpUtils.logErrorBody(conn);
            }

        } catch (MalformedURLException miue) {
            miue.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            // Hands the writer, which is null when no body was sent, to closeWriter on every path,
            // including the return of the body.
            ProductSchema.closeWriter(writer);
        }
        return null;
    }
}

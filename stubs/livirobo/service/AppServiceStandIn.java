package livirobo.service;

// Stand-in for the maker's app service (version check, product ids, questions, log upload) that
// LiviroboApiImpl calls over HTTP. Not the maker's code: a small local server on this machine, on
// a free port; start() publishes its address in the system property livirobo.service.url.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import json.JsonHelper;

public final class AppServiceStandIn {

    public static final String URL_PROPERTY = "livirobo.service.url";

    private static HttpServer server;

    /** Latest version the service reports; null answers "no data". */
    private static volatile Object latestVersion;
    private static volatile Object pids;
    private static final List<String> requests = new ArrayList<>();
    private static final List<String> logs = new ArrayList<>();

    private AppServiceStandIn() {
    }

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/app/", AppServiceStandIn::handle);
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(URL_PROPERTY, url);
        return url;
    }

    public static void setLatestVersion(Object versionBean) {
        latestVersion = versionBean;
    }

    public static void setPids(Object pidsBean) {
        pids = pidsBean;
    }

    /** Paths with query of the requests received so far. */
    public static synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    public static synchronized List<String> getLogs() {
        return new ArrayList<>(logs);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        synchronized (AppServiceStandIn.class) {
            requests.add(path + (query == null ? "" : "?" + query));
            if (path.equals("/app/log")) logs.add(body);
        }
        Object data;
        switch (path) {
            case "/app/version":
                data = latestVersion;
                break;
            case "/app/pids":
                data = pids;
                break;
            case "/app/log":
                data = Boolean.TRUE;
                break;
            default:
                data = null;
        }
        Map<String, Object> answer = new ConcurrentHashMap<>();
        answer.put("code", 0);
        answer.put("msg", "ok");
        if (data != null) answer.put("data", data);
        byte[] bytes = JsonHelper.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

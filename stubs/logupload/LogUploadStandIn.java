package logupload;

// Stand-in for the maker's log-upload endpoint that the settings screen's UploadTask posts to.
// Not the maker's code: a small local server on this machine, on a free port; start() publishes
// its address in the system property log.upload.url, which the app reads before its written
// default.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LogUploadStandIn {

    public static final String URL_PROPERTY = "log.upload.url";

    /** One received upload: its headers of interest and the files of its multipart body. */
    public static final class Upload {
        public final String product;
        public final String sn;
        public final List<String> fileNames = new ArrayList<>();
        public final List<String> contents = new ArrayList<>();

        Upload(String product, String sn) {
            this.product = product;
            this.sn = sn;
        }
    }

    private static HttpServer server;
    private static final List<Upload> uploads = new ArrayList<>();
    private static final Pattern PART = Pattern.compile(
            "filename=\"([^\"]*)\"\r\nContent-Type:[^\r\n]*\r\n\r\n(.*?)\r\n--", Pattern.DOTALL);

    private LogUploadStandIn() {
    }

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/log/upload", LogUploadStandIn::handle);
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/log/upload";
        System.setProperty(URL_PROPERTY, url);
        return url;
    }

    public static synchronized List<Upload> getUploads() {
        return new ArrayList<>(uploads);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Upload upload = new Upload(exchange.getRequestHeaders().getFirst("Product"),
                exchange.getRequestHeaders().getFirst("Sn"));
        Matcher m = PART.matcher(body);
        while (m.find()) {
            upload.fileNames.add(m.group(1));
            upload.contents.add(m.group(2));
        }
        synchronized (LogUploadStandIn.class) {
            uploads.add(upload);
        }
        byte[] answer = ("{\"success\":true,\"files\":" + upload.fileNames.size() + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}

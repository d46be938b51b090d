/*
 * Stand-in for the vendor cloud's file host (the image host of uploaded avatars, the store of voice packs and
 * their samples). Not the vendor's code: a small HTTPS server on this machine, on a free port, written for this
 * build (see README, stand-ins).
 */
package com.tuya.smart.home.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Serves the files the cloud keeps, by their relative path: the avatars users upload (UserCloud)
 * and the voice packs and samples (VoiceCloud). It starts when the first file is put, and start()
 * publishes its address in the system property image.host.url (where the app completes a relative
 * avatar path). The app fetches voice samples over HTTPS only, so the host
 * speaks HTTPS: start() makes a certificate for 127.0.0.1 with the JDK's keytool, and this
 * process's HTTPS connections trust it, as a phone trusts the vendor's host.
 */
public final class FileHost {
    public static final String IMAGE_PROPERTY = "image.host.url";

    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static HttpsServer server;

    private FileHost() {
    }

    /**
     * Keeps the bytes under the relative path (no leading slash), starting the host if it is not
     * running yet, and answers the file's address.
     */
    static String put(String path, byte[] bytes) {
        files.put(path, bytes);
        try {
            return start() + path;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("the file host could not start", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("the file host could not start", e);
        }
    }

    private static synchronized String start() throws IOException, GeneralSecurityException, InterruptedException {
        if (server == null) {
            String pass = UUID.randomUUID().toString();
            File store = File.createTempFile("filehost", ".p12");
            store.delete();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "host", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1",
                    "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", pass, "-keypass", pass).inheritIO().start();
            if (keytool.waitFor() != 0) throw new IOException("keytool could not make the host's certificate");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, pass.toCharArray());
            }
            store.delete();
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, pass.toCharArray());
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", FileHost::handle);
            server.start();
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        }
        String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(IMAGE_PROPERTY, url);
        return url;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] bytes = files.get(exchange.getRequestURI().getPath().substring(1));
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

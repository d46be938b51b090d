package app.http;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import app.log.Logger2;

/**
 * Static helpers shared by the download code.
 */
class HttpUtils {

    private static final char[] ALPHABET;

    static {
        String data = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        ALPHABET = data.toCharArray();
    }

    /**
     * Null is ignored and close errors are printed and swallowed, so it fits finally blocks where
     * a stream may never have opened.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public static String randomToken() {
        StringBuilder walletId = new StringBuilder();
        Random rdGen = new Random();
        // Length is 30 to 40 inclusive, each character drawn from the 64 in ALPHABET.
        for (int hp = 0, len = rdGen.nextInt(11) + 30; hp < len; hp++) {
            walletId.append(ALPHABET[rdGen.nextInt(ALPHABET.length)]);
        }
        return walletId.toString();
    }

    /**
     * Logs the server's body for an unusable response, taken from the error stream when there is
     * one; null is logged when the body cannot be read.
     */
    public static void logErrorBody(HttpURLConnection connection) {
        InputStream errorStream = connection.getErrorStream();
        String errorBody = errorStream != null ? readStream(errorStream) : readBody(connection);
        Logger2.logErrorMessage(errorBody);

    }

    private static String readStream(InputStream stream) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bufferedReader);
        }
        return null;
    }

    public static String readBody(HttpURLConnection connection) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line breaks, so a multi-line body is joined without separators.
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bufferedReader);
        }
        return null;
    }

    /**
     * key is parsed as the URL. Caching is off, and the same timeout applies to connecting and to
     * each read. No streaming mode is set here: on a GET (downloads, HttpClient) it would make the
     * connection demand a request body; UploadTask sets its own.
     */
    public static HttpURLConnection openConnection2(String key, int timeout) throws IOException {
        URL url = new URL(key);


        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);

        return connection;
    }


}

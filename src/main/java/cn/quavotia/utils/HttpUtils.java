/*
 * Sends one blocking form POST with HttpURLConnection and returns the body as UTF-8 text. On
 * Android it must run off the main thread.
 */
package cn.quavotia.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
    /**
     * Posts a form-encoded body to url with the access token as a query parameter and returns the
     * answer's text.
     */
    public static String post(String url, String accessToken, String param) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "?access_token=" + accessToken).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setDoOutput(true);
        // Writing and closing the body comes first; getInputStream then sends the request and
        // waits for the answer.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(param.getBytes(StandardCharsets.UTF_8));
        }
        // An error status makes getInputStream throw IOException, so the caller gets an exception,
        // not the error text, while finally still disconnects.
        try (InputStream in = connection.getInputStream()) {
            return new String(StorageUtils.readStream(in), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}

/*
 * Rewrites a URL so the request goes to a regional server that carries the original host and port
 * in its path. makeUrlByArea picks the IP and port pair for an area and passes them to makeUrl,
 * which does the rewriting.
 */
package com.brinotia.paint.http;

import android.text.TextUtils;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlMaker {
    /**
     * 广东长宽IP
     */
    private static final String G_IP = "203.0.113.1";
    /**
     * Appended to the chosen IP when the original URL is http; the next constant is used for
     * https.
     */
    private static final String G_HTTP_PORT = ":8000";
    private static final String G_HTTPS_PORT = ":4433";
    /**
     * 上海IP
     */
    private static final String S_IP = "203.0.113.3";
    private static final String S_HTTP_PORT = ":8083";
    private static final String S_HTTPS_PORT = ":8084";
    /**
     * 安徽联通IP
     */
    private static final String A_IP = "203.0.113.2";
    private static final String A_HTTP_PORT = ":8026";
    private static final String A_HTTPS_PORT = ":4433";

    /**
     * Null, ANHUI and any area not matched below all use the Anhui IP and ports.
     */
    public static String makeUrlByArea(String originalUrl, Area area) throws MalformedURLException {
        Log.d("UrlMaker", "makeUrlByArea  area=" + area);
        String ip;
        String httpPort;
        String httpsPort;
        if (area != null && area == Area.GUANGDONG) {
            ip = G_IP;
            httpPort = G_HTTP_PORT;
            httpsPort = G_HTTPS_PORT;
        } else if (area != null && area == Area.SHAGNHAI) {
            ip = S_IP;
            httpPort = S_HTTP_PORT;
            httpsPort = S_HTTPS_PORT;
        } else {
            //安徽
            ip = A_IP;
            httpPort = A_HTTP_PORT;
            httpsPort = A_HTTPS_PORT;
        }
        return makeUrl(originalUrl, ip, httpPort, httpsPort);
    }

    public static String makeUrl(String originalUrl, String newIp, String httpPort, String httpsPort) throws MalformedURLException {
        Log.d("UrlMaker", "makeUrl originalUrl:" + originalUrl + " " + newIp + " " + httpPort + " " + httpsPort);
        URL url = new URL(originalUrl);
        String protocol = url.getProtocol();
        String host = url.getHost();
        // A URL whose host already starts with the new IP is returned unchanged, so running an
        // already rewritten URL through again has no effect.
        if (!host.startsWith(newIp)) {
            int portValue = url.getPort();

            String file = url.getFile();
            // With no explicit port the scheme's default, 80 or 443, goes into the path; a scheme
            // other than http or https gets no port suffix and keeps -1.
            if (portValue == -1) {
                if (protocol.equals("http")) {
                    portValue = 80;
                    newIp += httpPort;
                } else if (protocol.equals("https")) {
                    portValue = 443;
                    newIp += httpsPort;
                }
            } else {
                if (protocol.equals("http")) {
                    newIp += httpPort;
                } else if (protocol.equals("https")) {
                    newIp += httpsPort;
                }
            }
            if (!TextUtils.isEmpty(protocol)) {
                // Every "s" in the scheme is removed, so https becomes http and the rewritten URL
                // always uses plain http to the regional server.
                protocol = protocol.replace("s", "");
            }

            originalUrl = protocol + "://" + newIp + "/" + host + "/" + portValue + "/adjxtag" + file;
            System.out.println(originalUrl);
        }
        return originalUrl;
    }

    public enum Area {
        ANHUI, GUANGDONG, SHAGNHAI
    }
}

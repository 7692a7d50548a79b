package standin;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the update server: GET /update serves the update list (channel -> {channel, version,
 * force, content, url}); POST /update replaces it with the posted JSON. GET /update/apk/NAME serves
 * the APK files that publish() was given.
 */
public class UpdateHandler {
    private static final Type LIST_TYPE = new TypeToken<Map<String, Map<String, Object>>>() {
    }.getType();
    public static final Map<String, Map<String, Object>> updates = new ConcurrentHashMap<>();
    public static final Map<String, byte[]> apks = new ConcurrentHashMap<>();

    static void register(StandInServer server) {
        server.http.createContext("/update", UpdateHandler::handle);
    }

    /** Lists an update of channel whose APK (apkName, apk) this server serves. */
    public static void publish(StandInServer server, String channel, int version, boolean force, String content,
                               String apkName, byte[] apk) {
        apks.put(apkName, apk);
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("channel", channel);
        update.put("version", version);
        update.put("force", force);
        update.put("content", content);
        update.put("url", server.url() + "/update/apk/" + apkName);
        updates.put(channel, update);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/update/apk/")) {
            byte[] apk = apks.get(path.substring("/update/apk/".length()));
            if (apk == null) {
                StandInServer.send(exchange, 404, "text/plain", "not found".getBytes());
            } else {
                StandInServer.send(exchange, 200, "application/vnd.android.package-archive", apk);
            }
        } else if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, Map<String, Object>> posted = StandInServer.GSON.fromJson(
                    new String(StandInServer.body(exchange), "UTF-8"), LIST_TYPE);
            updates.clear();
            updates.putAll(posted);
            StandInServer.sendJson(exchange, 200, updates);
        } else {
            StandInServer.sendJson(exchange, 200, updates);
        }
    }
}

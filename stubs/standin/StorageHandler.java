/*
 * Holds each PUT body and its Content-Type in two maps keyed by the path after /storage/, for GET
 * to send back.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in object storage under /storage/: PUT stores the body under its path, GET serves it.
 */
public class StorageHandler {
    public static final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private static final Map<String, String> types = new ConcurrentHashMap<>();

    static void register(StandInServer server) {
        server.http.createContext("/storage/", StorageHandler::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/storage/".length());
        if ("PUT".equals(exchange.getRequestMethod())) {
            objects.put(path, StandInServer.body(exchange));
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            types.put(path, type == null ? "application/octet-stream" : type);
            StandInServer.send(exchange, 200, "text/plain", new byte[0]);
        } else if (objects.containsKey(path)) {
            StandInServer.send(exchange, 200, types.get(path), objects.get(path));
        } else {
            StandInServer.send(exchange, 404, "text/plain", "not found".getBytes());
        }
    }
}

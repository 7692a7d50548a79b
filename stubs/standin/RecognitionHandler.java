package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

/**
 * Stand-in for the config server's recognition history under /config/recognize (README), kept in
 * memory. GET old?startTime: a page of live entries created before startTime, GET new?startTime:
 * all live entries created after it (both newest first; old also takes name or userId to filter);
 * POST: saves a recognition as a new entry; DELETE /{id}: sets its state to -1 (null for an unknown
 * id); GET explain?name: the name's description and spelling. Also registers the AI service.
 */
public class RecognitionHandler {
    public static final int PAGE_SIZE = 10;
    public static final List<Entry> entries = new CopyOnWriteArrayList<>();
    private static final AtomicLong nextId = new AtomicLong(1);

    /** A saved recognition, as the app's RecognizeResult reads it. */
    public static class Entry {
        public long id;
        public long userId;
        public String userName;
        public String name;
        public double score;
        public String imageUrl;
        public String baikeUrl;
        public String description;
        public String image;
        public String module;
        public int state;
        public Date createTime;
    }

    static void register(StandInServer server) {
        server.http.createContext("/config/recognize", RecognitionHandler::handle);
        AiHandler.register(server);
    }

    /** Saves the entry as live with a new id, created at the given time (in whole seconds, as dates travel). */
    public static Entry add(Entry entry, long createTime) {
        entry.id = nextId.getAndIncrement();
        entry.state = 0;
        entry.createTime = new Date(createTime / 1000 * 1000);
        entries.add(entry);
        return entry;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/config/recognize".length());
        Map<String, String> query = StandInServer.query(exchange);
        String method = exchange.getRequestMethod();
        if ("POST".equals(method) && path.isEmpty()) {
            Entry entry = StandInServer.GSON.fromJson(new String(StandInServer.body(exchange), StandardCharsets.UTF_8), Entry.class);
            StandInServer.sendJson(exchange, 200, add(entry, System.currentTimeMillis()));
        } else if ("DELETE".equals(method)) {
            long id = Long.parseLong(path.substring(1));
            Entry entry = entries.stream().filter(e -> e.id == id).findFirst().orElse(null);
            if (entry != null) {
                entry.state = -1;
            }
            StandInServer.sendJson(exchange, 200, entry);
        } else if ("/old".equals(path) || "/new".equals(path)) {
            boolean old = "/old".equals(path);
            long startTime = Long.parseLong(query.get("startTime"));
            List<Entry> page = entries.stream().filter(e -> e.state >= 0)
                    .filter(e -> old ? e.createTime.getTime() < startTime : e.createTime.getTime() > startTime)
                    .filter(e -> !query.containsKey("name") || query.get("name").equals(e.name))
                    .filter(e -> !query.containsKey("userId") || Long.parseLong(query.get("userId")) == e.userId)
                    .sorted((a, b) -> b.createTime.compareTo(a.createTime))
                    .limit(old ? PAGE_SIZE : Long.MAX_VALUE)
                    .collect(Collectors.toList());
            StandInServer.sendJson(exchange, 200, page);
        } else if ("/explain".equals(path)) {
            StandInServer.sendJson(exchange, 200, AiHandler.explain(query.get("name")));
        } else {
            StandInServer.send(exchange, 404, "text/plain", "not found".getBytes());
        }
    }
}

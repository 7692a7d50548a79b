package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the config server's users under /config/users: POST creates the user, or finds it by
 * its union id, and answers it with its device id; PUT stores the nickname and avatar of the user with
 * the posted device id; DELETE /config/users/{deviceId} removes it. Answers are the user as JSON.
 */
public class UserHandler {
    public static class User {
        public long deviceId;
        public String unionid;
        public String nickname;
        public String headimgurl;
        public String installationId;
        public boolean vip;
        public Date vipExpire;
    }

    /** By device id. */
    public static final Map<Long, User> users = new ConcurrentHashMap<>();
    private static final AtomicLong nextId = new AtomicLong(1);

    static void register(StandInServer server) {
        server.http.createContext("/config/users", UserHandler::handle);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        if ("DELETE".equals(method)) {
            String path = exchange.getRequestURI().getPath();
            answer(exchange, users.remove(Long.parseLong(path.substring(path.lastIndexOf('/') + 1))));
            return;
        }
        User posted = StandInServer.GSON.fromJson(new String(StandInServer.body(exchange), StandardCharsets.UTF_8), User.class);
        if ("POST".equals(method)) {
            User user = users.values().stream().filter(u -> u.unionid != null && u.unionid.equals(posted.unionid))
                    .findFirst().orElse(null);
            if (user == null) {
                user = posted;
                user.deviceId = nextId.getAndIncrement();
                user.vip = false;
                user.vipExpire = null;
                users.put(user.deviceId, user);
            }
            answer(exchange, user);
        } else if ("PUT".equals(method)) {
            User user = users.get(posted.deviceId);
            if (user != null) {
                user.nickname = posted.nickname;
                user.headimgurl = posted.headimgurl;
            }
            answer(exchange, user);
        } else {
            StandInServer.sendJson(exchange, 405, Map.of("error", "method not allowed"));
        }
    }

    private static void answer(HttpExchange exchange, User user) throws IOException {
        if (user == null) {
            StandInServer.sendJson(exchange, 404, Map.of("error", "no such user"));
        } else {
            StandInServer.sendJson(exchange, 200, user);
        }
    }
}

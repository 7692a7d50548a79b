/*
 * Issues and checks access tokens through one shared set: token adds each new token, and classify
 * serves a request only when its access_token is in that set, so a token call must come first;
 * tokens stay in the set until the server stops. Classify checks the token first, then the kind
 * taken from the last path segment, then the Base64 image, and only then scores candidates.
 * Explain reads the same candidate table for the recognition handler.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the AI image service at Token.AI_HOST (README). The token call issues an access
 * token for the client id and secret the app names. The classify call (plant, animal) answers from
 * the posted image's average colour: a coloured picture gets that kind's candidates ordered by how
 * near their colour is, a grey or dark one gets only "not a plant/animal". A bad token or an
 * unreadable image gets an error code.
 */
public class AiHandler {
    private static final String CLIENT_ID = "YOUR_API_KEY";
    private static final String CLIENT_SECRET = "YOUR_SECRET_KEY";
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> KINDS = Map.of("plant", "植物", "animal", "动物");
    /** Per kind: name, spelling, hue of its colour (degrees), description. */
    private static final Map<String, String[][]> CANDIDATES = Map.of(
            "plant", new String[][]{
                    {"玫瑰", "méi gui", "350", "蔷薇科灌木，花多为红色，香气浓郁。"},
                    {"向日葵", "xiàng rì kuí", "50", "菊科一年生草本，金黄的花盘朝着太阳。"},
                    {"绿萝", "lǜ luó", "130", "天南星科常绿藤本，叶片翠绿，常养在室内。"},
                    {"蓝雪花", "lán xuě huā", "210", "白花丹科小灌木，花淡蓝色。"},
                    {"薰衣草", "xūn yī cǎo", "270", "唇形科芳香小灌木，花紫色。"}},
            "animal", new String[][]{
                    {"火烈鸟", "huǒ liè niǎo", "345", "大型涉禽，羽毛粉红，常单脚站立。"},
                    {"金毛犬", "jīn máo quǎn", "35", "中大型犬，毛色金黄，性情温和。"},
                    {"树蛙", "shù wā", "110", "住在树上的蛙，身体多为绿色。"},
                    {"蓝闪蝶", "lán shǎn dié", "215", "大型蝴蝶，翅膀闪着金属蓝光。"}});

    static void register(StandInServer server) {
        server.http.createContext("/oauth/2.0/token", AiHandler::token);
        server.http.createContext("/rest/2.0/image-classify/v1/", AiHandler::classify);
    }

    private static void token(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInServer.query(exchange);
        if ("client_credentials".equals(query.get("grant_type")) && CLIENT_ID.equals(query.get("client_id"))
                && CLIENT_SECRET.equals(query.get("client_secret"))) {
            String token = "24." + UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            StandInServer.sendJson(exchange, 200, Map.of("access_token", token, "expires_in", 2592000));
        } else {
            StandInServer.sendJson(exchange, 401, Map.of("error", "invalid_client", "error_description", "unknown client id"));
        }
    }

    private static void classify(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String kind = path.substring(path.lastIndexOf('/') + 1);
        String image = StandInServer.params(new String(StandInServer.body(exchange), StandardCharsets.UTF_8)).get("image");
        if (!tokens.contains(StandInServer.query(exchange).get("access_token"))) {
            StandInServer.sendJson(exchange, 200, error(110, "Access token invalid or no longer valid"));
            return;
        }
        if (!CANDIDATES.containsKey(kind)) {
            StandInServer.sendJson(exchange, 200, error(3, "Unsupported openapi method"));
            return;
        }
        BufferedImage picture = null;
        try {
            picture = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(image)));
        } catch (Exception ignored) {
            // answered as an unreadable image below
        }
        if (picture == null) {
            StandInServer.sendJson(exchange, 200, error(216201, "image format error"));
            return;
        }
        float[] hsb = averageColour(picture);
        List<Map<String, Object>> result = new ArrayList<>();
        if (hsb[1] < 0.2f || hsb[2] < 0.15f) {
            result.add(match("非" + KINDS.get(kind), 0.9, null));
        } else {
            for (String[] candidate : CANDIDATES.get(kind)) {
                double distance = Math.abs(hsb[0] * 360 - Integer.parseInt(candidate[2]));
                distance = Math.min(distance, 360 - distance);
                result.add(match(candidate[0], Math.round((1 - distance / 180) * 10000) / 10000.0, candidate[3]));
            }
            result.sort((a, b) -> Double.compare((double) b.get("score"), (double) a.get("score")));
        }
        StandInServer.sendJson(exchange, 200, Map.of("log_id", System.nanoTime(), "result", result));
    }

    /** The description and spelling of a name the classify call knows (both null otherwise). */
    static Map<String, String> explain(String name) {
        Map<String, String> explain = new LinkedHashMap<>();
        for (String[][] candidates : CANDIDATES.values()) {
            for (String[] candidate : candidates) {
                if (candidate[0].equals(name)) {
                    explain.put("description", candidate[3]);
                    explain.put("spell", candidate[1]);
                }
            }
        }
        return explain;
    }

    private static float[] averageColour(BufferedImage picture) {
        long r = 0, g = 0, b = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int rgb = picture.getRGB(x, y);
                r += (rgb >> 16) & 0xff;
                g += (rgb >> 8) & 0xff;
                b += rgb & 0xff;
            }
        }
        long pixels = (long) picture.getWidth() * picture.getHeight();
        return Color.RGBtoHSB((int) (r / pixels), (int) (g / pixels), (int) (b / pixels), null);
    }

    private static Map<String, Object> match(String name, double score, String description) {
        Map<String, Object> baike = new LinkedHashMap<>();
        if (description != null) {
            baike.put("description", description);
        }
        return Map.of("name", name, "score", score, "baike_info", baike);
    }

    private static Map<String, Object> error(int code, String message) {
        return Map.of("error_code", code, "error_msg", message);
    }
}

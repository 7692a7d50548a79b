package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in data server, word details under /data/ciyu/detail?ciyu=WORD, from stubs/standin/words.tsv
 * (read from the project directory: word, pinyin, description, "#"-joined synonyms and antonyms,
 * tab-separated). An unknown word gives null.
 */
public class WordHandler {
    static final String FILE = "stubs/standin/words.tsv";

    static void register(StandInServer server) throws IOException {
        Map<String, Map<String, String>> words = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Paths.get(FILE), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t", -1);
            if (f.length < 5) {
                continue;
            }
            Map<String, String> word = new LinkedHashMap<>();
            word.put("ciyu", f[0]);
            word.put("spell", f[1]);
            word.put("description", f[2]);
            word.put("tongyici", f[3]);
            word.put("fanyici", f[4]);
            words.put(f[0], word);
        }
        server.http.createContext("/data/ciyu/detail",
                exchange -> StandInServer.sendJson(exchange, 200, words.get(StandInServer.query(exchange).get("ciyu"))));
    }
}

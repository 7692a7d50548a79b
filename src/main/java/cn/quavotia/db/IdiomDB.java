/*
 * Serves the idiom game's questions by level from a JSON asset. The whole file is parsed with Gson
 * on first use and cached in a static list for the life of the process. Each lookup scans that
 * list and copies the matching questions into a new list.
 */
package cn.quavotia.db;

import android.content.Context;

import cn.quavotia.data.Constant;
import cn.quavotia.game.idiom.IdiomGuess;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The idiom game's questions, shipped with the app in assets/idiom/idioms.json.
 */
public class IdiomDB {
    private static List<IdiomGuess> all;

    /** The questions of one level in their order; empty for an unknown level. */
    public static List<IdiomGuess> findIdiomGuessByLevel(Context context, int level) {
        // A fresh list is made on each call, so callers may change it without touching the cache.
        List<IdiomGuess> result = new ArrayList<>();
        for (IdiomGuess idiom : load(context)) {
            if (idiom.getLevel() == level) {
                result.add(idiom);
            }
        }
        return result;
    }

    private static synchronized List<IdiomGuess> load(Context context) {
        if (all == null) {
            // DATA_CODE names the charset the file is read with.
            try (Reader reader = new InputStreamReader(context.getAssets().open("idiom/idioms.json"), Constant.DATA_CODE)) {
                all = new Gson().fromJson(reader, new TypeToken<List<IdiomGuess>>() {
                }.getType());
            } catch (IOException e) {
                // A missing or unreadable asset becomes an unchecked exception, and the field
                // stays null, so the next call reads the file again.
                throw new IllegalStateException("idiom/idioms.json", e);
            }
        }
        return all;
    }
}

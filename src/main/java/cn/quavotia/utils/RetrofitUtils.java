package cn.quavotia.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the data server and the config server, and the object store's address. The addresses are settings that
 * point at this machine's stand-in server (README).
 */
public class RetrofitUtils {
    public static String DATA_SERVER = "http://127.0.0.1:8765/data/";
    public static String CONFIG_SERVER = "http://127.0.0.1:8765/config/";
    /** The object store: PUT stores a file under a path, GET serves it. */
    public static String STORAGE_SERVER = "http://127.0.0.1:8765/storage/";
    /** Dates travel in Constant.DB_FORMAT's pattern. */
    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public static Retrofit buildDataServer() {
        return build(DATA_SERVER);
    }

    public static Retrofit buildConfigServer(Context context) {
        return build(CONFIG_SERVER);
    }

    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(GSON)).build();
    }
}

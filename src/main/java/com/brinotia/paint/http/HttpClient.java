/*
 * Fetches the update list from AppConfig.updateUrl with xUtils and parses it with Gson into a map
 * of channel to ModelUpdate. Every outcome ends in one HttpCallback call: onSuccess with the map,
 * or onFailure with a code, the exception and its message.
 */
package com.brinotia.paint.http;

import com.brinotia.paint.callback.HttpCallback;
import com.brinotia.paint.config.AppConfig;
import com.brinotia.paint.model.ModelUpdate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

public class HttpClient {
    private static final Gson GSON = new Gson();

    /**
     * Fetches the update list (channel -> ModelUpdate) from AppConfig.updateUrl.
     */
    public static void checkUpdate(final HttpCallback<Map<String, ModelUpdate>> callback) {
        x.http().get(new RequestParams(AppConfig.updateUrl), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Map<String, ModelUpdate> versions;
                try {
                    // The TypeToken keeps the generic map type for Gson; an empty body gives null,
                    // which reaches onSuccess as it is.
                    versions = GSON.fromJson(result, new TypeToken<Map<String, ModelUpdate>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    // Malformed JSON is reported like a network failure, with code -1, and
                    // onSuccess is skipped.
                    callback.onFailure(-1, e, e.getMessage());
                    return;
                }
                callback.onSuccess(versions);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // HTTP errors pass their status code, e.g. 404; other failures, such as no
                // connection, use -1.
                int code = ex instanceof HttpException ? ((HttpException) ex).getCode() : -1;
                callback.onFailure(code, ex, ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.onFailure(-1, cex, cex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }
}

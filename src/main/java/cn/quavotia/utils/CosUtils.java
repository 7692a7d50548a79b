package cn.quavotia.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.quavotia.listener.CallbackListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads pictures to the object store (RetrofitUtils.STORAGE_SERVER).
 */
public class CosUtils {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Compresses the picture at localPath as JPEG and stores it under cosPath (the store's address
     * names the bucket). On the UI thread, the listener then gets the stored URL and 0, or the error
     * and -1.
     */
    public static void compressAndUpload(Activity activity, String bucket, String localPath, String cosPath,
                                         CallbackListener<String> listener) {
        Bitmap bitmap = BitmapFactory.decodeFile(localPath);
        if (bitmap == null) {
            listener.select("cannot read " + localPath, -1);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        String url = RetrofitUtils.STORAGE_SERVER + cosPath;
        Request request = new Request.Builder().url(url)
                .put(RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray())).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(() -> listener.select(String.valueOf(e.getMessage()), -1));
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                boolean ok = response.isSuccessful();
                activity.runOnUiThread(() -> listener.select(ok ? url : "HTTP " + response.code(), ok ? 0 : -1));
            }
        });
    }
}

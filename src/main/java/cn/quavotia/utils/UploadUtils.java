package cn.quavotia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Uploads pictures to the object store (RetrofitUtils.STORAGE_SERVER) under module/name.
 */
public class UploadUtils {

    public interface UploadListener {
        /** Called once on the main thread when the upload is done; data.getData() is the stored URL. */
        void onUploaded(UploadResult data, int progress);
    }

    public static class UploadResult {
        private final String data;

        UploadResult(String data) {
            this.data = data;
        }

        public String getData() {
            return data;
        }
    }

    /**
     * Uploads the picture as a JPEG no larger than maxSize on either side. An empty name gets a
     * new unique one. A failure is reported and the listener is not called.
     */
    public static void uploadImage(Context context, File file, String name, int maxSize, String module, UploadListener listener) {
        String path = module + "/" + (StringUtils.isEmpty(name) ? UUID.randomUUID() + ".jpg" : name);
        new Thread(() -> {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                float scale = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                if (scale < 1f) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
                }
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                String url = RetrofitUtils.STORAGE_SERVER + path;
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("PUT");
                connection.setRequestProperty("Content-Type", "image/jpeg");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(jpeg.toByteArray());
                }
                int code = connection.getResponseCode();
                connection.disconnect();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code);
                }
                new Handler(Looper.getMainLooper()).post(() -> listener.onUploaded(new UploadResult(url), 100));
            } catch (Exception e) {
                CrasheyeUtils.sendException("upload failed: " + path, String.valueOf(e));
            }
        }).start();
    }
}

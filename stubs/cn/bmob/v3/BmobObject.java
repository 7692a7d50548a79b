package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.listener.SaveListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Bmob cloud SDK's BmobObject (README): the cloud is not rebuilt here. A saved
 * object is kept in this process with an assigned id, and the listener hears on the main thread.
 */
public class BmobObject implements Serializable {
    private static final List<BmobObject> saved = new ArrayList<>();
    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void save(final SaveListener<String> listener) {
        synchronized (saved) {
            objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            saved.add(this);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.done(objectId, null);
            }
        });
    }

    /** The saved objects of one type, in the order they were saved. */
    public static <T extends BmobObject> List<T> savedObjects(Class<T> type) {
        List<T> list = new ArrayList<>();
        synchronized (saved) {
            for (BmobObject object : saved) {
                if (type.isInstance(object)) {
                    list.add(type.cast(object));
                }
            }
        }
        return list;
    }
}

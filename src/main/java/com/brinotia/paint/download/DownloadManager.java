/*
 * Runs file downloads through xUtils and records each one as a DownloadInfo row in download.db,
 * looked up by its label. startDownload finds or creates the row, saves it as WAITING and hands it
 * to the DownloadCallback. It keeps the request's Cancelable under the label so that stopDownload
 * and remove can cancel it. The callback then saves state and progress back through update.
 */
package com.brinotia.paint.download;

import android.database.Cursor;

import com.brinotia.paint.util.Logger;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.db.sqlite.ColumnDbType;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads files with xUtils; each download is a row of DownloadInfo, found by its label.
 */
public class DownloadManager {
    private static final String TAG = DownloadManager.class.getSimpleName();
    private static DownloadManager instance;
    private final DbManager db;
    /**
     * A later start under the same label takes over the entry; stopDownload removes it.
     */
    private final Map<String, Callback.Cancelable> tasks = new ConcurrentHashMap<>();

    static {
        // DownloadState is stored as its int value
        ColumnConverterFactory.registerColumnConverter(DownloadState.class, new ColumnConverter<DownloadState>() {
            @Override
            public DownloadState getFieldValue(Cursor cursor, int index) {
                // A null column stays null; any other value maps back through
                // DownloadState.fromValue.
                return cursor.isNull(index) ? null : DownloadState.fromValue(cursor.getInt(index));
            }

            @Override
            public Object fieldValue2DbValue(DownloadState fieldValue) {
                return fieldValue == null ? null : fieldValue.getValue();
            }

            @Override
            public ColumnDbType getColumnDbType() {
                return ColumnDbType.INTEGER;
            }
        });
    }

    private DownloadManager() {
        try {
            // The static block has already run when this executes, so the DownloadState converter
            // is in place before the table is touched.
            db = x.getDb(new DbManager.DaoConfig().setDbName("download.db").setDbVersion(1));
        } catch (DbException e) {
            // Turns a failed open into an unchecked error, so getInstance throws instead of
            // returning a manager without a database.
            throw new IllegalStateException(e);
        }
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** The download of this label, null when there is none. */
    public DownloadInfo getDownloadInfo(String label) {
        try {
            // Reads every row and returns the first whose label matches, so the cost of a lookup
            // grows with the table; a read failure is logged and treated as no download.
            List<DownloadInfo> infos = db.findAll(DownloadInfo.class);
            if (infos != null) {
                for (DownloadInfo info : infos) {
                    if (label.equals(info.getLabel())) {
                        return info;
                    }
                }
            }
            return null;
        } catch (DbException e) {
            Logger.debug(TAG, "getDownloadInfo " + e);
            return null;
        }
    }

    /**
     * Starts (or resumes) the download of url into savePath under label; the callback gets its
     * DownloadInfo. extra: callers pass "", nothing reads it.
     */
    public void startDownload(String url, String label, String savePath, String extra, boolean autoResume,
                              boolean autoRename, DownloadCallback callback) throws DbException {
        // Reusing the row of an earlier download with this label keeps one row per label; its url
        // and path are overwritten.
        DownloadInfo info = getDownloadInfo(label);
        if (info == null) {
            info = new DownloadInfo();
            info.setLabel(label);
        }
        info.setUrl(url);
        info.setFileSavePath(savePath);
        info.setState(DownloadState.WAITING);
        db.saveOrUpdate(info);
        // Must happen before the request starts so that the first callback writes to this row.
        callback.setDownloadInfo(info);

        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(savePath);
        params.setAutoResume(autoResume);
        params.setAutoRename(autoRename);
        // Lets cancel() stop the request without waiting for it to wind down.
        params.setCancelFast(true);
        tasks.put(label, x.http().get(params, callback));
    }

    /**
     * Used by DownloadCallback; a failed write is only logged, since the callbacks can't throw
     * DbException.
     */
    void update(DownloadInfo info) {
        try {
            db.saveOrUpdate(info);
        } catch (DbException e) {
            Logger.debug(TAG, "update " + e);
        }
    }

    public void stopDownload(DownloadInfo info) {
        Callback.Cancelable task = tasks.remove(info.getLabel());
        if (task != null) {
            // xUtils then reports onCancelled, which saves the row as STOPPED.
            task.cancel();
        }
    }

    public void remove(DownloadInfo info) throws DbException {
        stopDownload(info);
        db.delete(info);
    }
}

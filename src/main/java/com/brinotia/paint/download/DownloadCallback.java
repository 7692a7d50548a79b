/*
 * Mirrors xUtils download callbacks into a DownloadInfo row and an UpdateDialog. Each state
 * callback sets the state and saves the row through DownloadManager.update. Loading also moves the
 * progress bar, success and error switch the dialog's state and message, and success hands the
 * file to FileUtil.installApk. DownloadManager.startDownload must run first, since it supplies the
 * saved DownloadInfo through setDownloadInfo.
 */
package com.brinotia.paint.download;

import android.content.Context;

import com.brinotia.paint.MyApplication;
import com.brinotia.paint.util.FileUtil;
import com.brinotia.paint.view.UpdateDialogManager.UpdateDialog;

import org.xutils.common.Callback;

import java.io.File;

/**
 * Carries a download's progress and state into its DownloadInfo and the update dialog; a finished
 * APK goes to the installer.
 */
public class DownloadCallback implements Callback.ProgressCallback<File> {
    private final Context context;
    private DownloadInfo downloadInfo;
    private final UpdateDialog dialog;

    /** context: for the installer; null: the application. */
    public DownloadCallback(Context context, DownloadInfo downloadInfo, UpdateDialog dialog) {
        this.context = context == null ? MyApplication.getInstance() : context;
        this.downloadInfo = downloadInfo;
        this.dialog = dialog;
    }

    /**
     * Called by startDownload so that every later save writes the row it just stored, not the one
     * passed to the constructor.
     */
    void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    private void save(DownloadState state) {
        downloadInfo.setState(state);
        DownloadManager.getInstance().update(downloadInfo);
    }

    @Override
    public void onWaiting() {
        save(DownloadState.WAITING);
    }

    @Override
    public void onStarted() {
        save(DownloadState.STARTED);
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        if (total > 0) {
            // Percent of bytes so far, e.g. 500000 of 2000000 gives 25; when the length is unknown
            // (total 0 or less) the last progress stays.
            downloadInfo.setProgress((int) (current * 100 / total));
        }
        save(DownloadState.STARTED);
        dialog.setProgress(downloadInfo.getProgress());
    }

    @Override
    public void onSuccess(File result) {
        downloadInfo.setFileSavePath(result.getAbsolutePath());
        downloadInfo.setProgress(100);
        save(DownloadState.FINISHED);
        dialog.setState(3);
        dialog.setMessage("下载完成，请安装");
        // Uses the context kept in the constructor; the installer intent carries
        // FLAG_ACTIVITY_NEW_TASK, so the application-context fallback also works.
        FileUtil.installApk(context, result.getAbsolutePath());
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        save(DownloadState.ERROR);
        dialog.setState(2);
        dialog.setMessage("下载失败，请稍后再试");
    }

    @Override
    public void onCancelled(CancelledException cex) {
        save(DownloadState.STOPPED);
    }

    @Override
    public void onFinished() {
    }
}

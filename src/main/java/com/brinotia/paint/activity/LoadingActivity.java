/*
 * Splash screen that holds the user until three things are done: a countdown, a splash ad and an
 * update check. Two flags record the ad and update outcomes. Both the countdown handler and
 * checkEnterMain open MainActivity only once the countdown has reached zero and both flags are
 * set, so whichever finishes last triggers the switch. The update check picks the entry for this
 * build's UMENG_CHANNEL and compares its version with the installed versionCode; if it is newer, a
 * dialog whose state field drives download, cancel and install is shown. onCreate also starts
 * PlayerService and loads the category list.
 */
package com.brinotia.paint.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.paint.MyApplication;
import com.brinotia.paint.R;
import com.brinotia.paint.callback.HttpCallback;
import com.brinotia.paint.config.AppConfig;
import com.brinotia.paint.data.CategoryLoader;
import com.brinotia.paint.download.DownloadCallback;
import com.brinotia.paint.download.DownloadInfo;
import com.brinotia.paint.download.DownloadManager;
import com.brinotia.paint.download.DownloadState;
import com.brinotia.paint.http.HttpClient;
import com.brinotia.paint.http.NetworkUtil;
import com.brinotia.paint.model.ModelUpdate;
import com.brinotia.paint.player.PlayerService;
import com.brinotia.paint.prefs.PrefsUtil;
import com.brinotia.paint.util.AppInit;
import com.brinotia.paint.util.ChannelUtil;
import com.brinotia.paint.util.FileUtil;
import com.brinotia.paint.util.Logger;
import com.brinotia.paint.util.StoragePaths;
import com.brinotia.paint.view.UpdateDialogManager;
import com.brinotia.paint.view.UpdateDialogManager.UpdateDialog;
import com.brinotia.paint.view.UpdateDialogManager.UpdateDialogListener;
import com.brinotia.paint.view.holder.UpdateDialogHolder;
import com.db.android.api.listener.AdListener;
import com.db.android.api.type.SplashAd;

import java.util.Map;

import org.xutils.ex.DbException;

/**
 * 加载画面Activity
 * 显示广告画面
 */
public class LoadingActivity extends BaseActivity {
    private static final String TAG = LoadingActivity.class.getSimpleName();
    // 广告
    private SplashAd splashAd;
    private RelativeLayout qrCodeLayout;
    private ImageView qrCodeImage;
    private TextView countdownText, messageText;
    /**
     * updateChecked starts true and is cleared only in requestUpdate, so the gate waits on the
     * update check once a request is in flight; adFinished starts false and is set only through
     * onAdDone.
     */
    private boolean updateChecked = true, adFinished = false;
    /**
     * Seconds left to show. initView lowers it to 2 when the QR code is hidden, and it goes below
     * zero when the ad or the update check outlasts the countdown.
     */
    private int countdown = 3;
    // Ticks the countdown once a second until update check and ad are done
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2001) {
                if (countdown >= 0) {
                    countdownText.setText(getStringById(R.string.tx_please_wait)
                            + countdown + getStringById(R.string.tx_second));
                } else {
                    countdownText.setText(getStringById(R.string.tx_please_wait));
                }
                // Example with countdown 3 and both flags already set: ticks show 3, 2, 1 and 0 a
                // second apart, and the tick that shows 0 starts MainActivity. If a flag is still
                // unset then, countdown drops to -1 and ticking goes on with the plain wait text.
                // It continues until tryEnterMain or onAdDone finds countdown at or below zero and
                // starts MainActivity itself.
                if (countdown > 0 || !updateChecked || !adFinished) {
                    countdown--;
                    Message countDownMessage = new Message();
                    countDownMessage.what = 2001;
                    countdownHandler.sendMessageDelayed(countDownMessage, 1000);
                } else {
                    startMainActivity();
                }
            }
        }
    };

    /**
     * Reuses a download whose record, stored under this version number, is complete: the dialog
     * goes to state 3, the saved APK is handed to the installer and the record is removed.
     * Otherwise a new download starts into the download directory, and a database error puts the
     * dialog in state 2 with a retry-later message.
     */
    private void startDownload(final ModelUpdate version,
                               DownloadInfo downloadInfo, final UpdateDialog dialog) {
        DownloadCallback downloadCallback = new DownloadCallback(null, downloadInfo,
                dialog);
        if (downloadInfo != null && downloadInfo.getState() != null && downloadInfo.getState().getValue() == DownloadState.FINISHED.getValue()) {
            dialog.setState(3);
            String path = downloadInfo.getFileSavePath();
            FileUtil.installApk(MyApplication.getInstance(), path);
            try {
                DownloadManager.getInstance().remove(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug(TAG, TAG + "checkUpdate-------->startDownload:"
                    + version);
            try {
                // The key is the version number as a string, the same key onSubmit passes to
                // getDownloadInfo to find this record again.
                DownloadManager.getInstance().startDownload(
                        version.getUrl(), version.getVersion() + "",
                        StoragePaths.getDownloadDir()
                                + version.getApkName(), "", true, false,
                        downloadCallback);
            } catch (DbException e) {
                e.printStackTrace();
                dialog.setState(2);
                dialog.setMessage("下载失败，请稍后再试");
            }
        }
    }

    /**
     * Each path ends in tryEnterMain unless an update dialog is shown. A null map, a missing or
     * blank UMENG_CHANNEL, no entry for the channel or no network all skip the update.
     */
    private void handleUpdateResult(Map<String, ModelUpdate> versions) {
        ModelUpdate currentVersion = null;
        if (versions != null) {

            String channel = ChannelUtil.getMetaData(this, "UMENG_CHANNEL");
            if (channel != null && channel.trim().length() > 0) {
                currentVersion = versions.get(channel);
            }
        }
        if (currentVersion == null) {
            tryEnterMain();
            return;
        }

        boolean isNeedUpdate = false;
        ModelUpdate latestVersion = currentVersion;
        if (!NetworkUtil.isConnected(appContext)) {
            Logger.debug(TAG, TAG + "没有网络不检测更新");
            tryEnterMain();
            return;
        }

        // If the package lookup fails, versionCode stays 0, so any server version above 0 counts
        // as newer.
        int versionCode = 0;
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: a channel entry with version 12 against installed versionCode 11 shows the
        // dialog; with 12 installed it goes straight to tryEnterMain.
        isNeedUpdate = (currentVersion.getVersion() > versionCode);
        Logger.debug(TAG, TAG + "versionCode=" + versionCode + " versionName=" + versionName);

        if (isNeedUpdate) {
            UpdateDialogManager.getInstance().show(activity, currentVersion,
                    new UpdateDialogListener() {

                        @Override
                        public void onSubmit(UpdateDialogHolder holder) {
                            UpdateDialog dialog = (UpdateDialog) holder.dialog;
                            DownloadInfo downloadInfo = DownloadManager.getInstance()
                                    .getDownloadInfo("" + latestVersion.getVersion());
                            // state 0: download not started, 1: downloading
                            if (dialog.state == 0) {
                                Logger.debug(
                                        TAG,
                                        TAG + "onSubmit iswifi="
                                                + NetworkUtil.isWifi(activity));
                                // Off wifi the download starts only after the user confirms in an
                                // extra dialog. Declining works like stopping a download: a forced
                                // update exits the app and an optional one continues to the main
                                // screen.
                                if (!NetworkUtil.isWifi(activity)) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            LoadingActivity.this);
                                    builder.setTitle("确认");
                                    builder.setMessage("您现在不是wifi环境");
                                    builder.setPositiveButton("土豪随意",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialogInterface,
                                                        int which) {
                                                    dialog.setState(1);
                                                    dialog.setMessage("下载准备中，请稍后");
                                                    startDownload(latestVersion,
                                                            downloadInfo, dialog);
                                                }
                                            });

                                    builder.setNegativeButton("屌丝下次",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialogInterface,
                                                        int which) {
                                                    dialogInterface.dismiss();
                                                    if (latestVersion.isForce()) {
                                                        exitApp();
                                                    } else {
                                                        tryEnterMain();
                                                    }
                                                }
                                            });
                                    builder.show();
                                } else {
                                    dialog.setState(1);
                                    dialog.setMessage("下载准备中，请稍后");
                                    startDownload(latestVersion, downloadInfo,
                                            dialog);
                                }
                            } else if (dialog.state == 1) {
                                // Pressing again while downloading stops the download; then a
                                // forced update quits the app and an optional one moves on.
                                DownloadManager.getInstance().stopDownload(downloadInfo);
                                dialog.dismiss();
                                if (latestVersion.isForce()) {
                                    exitApp();
                                } else {
                                    tryEnterMain();
                                }
                            } else if (dialog.state == 2) {
                                // In this file, state 2 is set after a failed download start and
                                // state 3 after a finished APK goes to the installer; both just
                                // close the dialog and continue.
                                dialog.dismiss();
                                tryEnterMain();
                            } else if (dialog.state == 3) {
                                dialog.dismiss();
                                tryEnterMain();
                            }
                        }

                        @Override
                        public void onCancel(UpdateDialogHolder holder) {
                            // holder may be null; then no dialog is dismissed, but startup still
                            // continues.
                            if (holder != null) {
                                holder.dialog.dismiss();
                            }
                            tryEnterMain();
                        }
                    });
        } else {
            tryEnterMain();
        }
    }

    private void initView() {
        countdownText = findView(R.id.tv_time);
        AppInit.init(this);
        messageText = findView(R.id.tv_text);
        qrCodeImage = findView(R.id.iv_qrcode);
        qrCodeLayout = findView(R.id.rl_qrcode);
        // Without the QR code the wait is a second shorter, and the QR image shows the logo
        // instead.
        if (!AppConfig.showQrCode) {
            countdown = 2;
            messageText.setText("欢迎来到宝宝学绘画世界");
            qrCodeImage.setImageResource(R.drawable.logo);
        }
    }

    private void initData() {


        // Stored preferences are copied into the global AppConfig flags, which default to true
        // when unset.
        AppConfig.isBgMusic = (Boolean) PrefsUtil.get(this, "is_bgmusic",
                Boolean.class, true);
        AppConfig.vibratorEnabled = (Boolean) PrefsUtil.get(
                this, "is_vibrator", Boolean.class, true);



        // requestUpdate clears updateChecked before the first tick is handled, so the countdown
        // cannot start MainActivity before the update check finishes.
        requestUpdate();
        countdownHandler.sendMessage(countdownHandler
                .obtainMessage(2001));
        CategoryLoader.load(this, "categories.xml");
    }

    private void initAd() {
        splashAd = new SplashAd(this);
        splashAd.setmListener(new AdListener() {

            // A failed ad counts as finished at once and reveals the QR layout; a shown ad hides
            // it and counts as finished only when it is closed or clicked.
            @Override
            public void onAdOpened(boolean isSuccess) {
                Logger.debug(TAG + " initAd onAdOpened isSuccess=" + isSuccess);
                if (isSuccess) {
                    qrCodeLayout.setVisibility(View.GONE);
                } else {
                    qrCodeLayout.setVisibility(View.VISIBLE);
                    onAdDone();
                }

            }

            @Override
            public void onAdCloseed() {
                Logger.debug(TAG + " initAd onAdCloseed ");
                onAdDone();
            }

            @Override
            public void onAdClick() {
                Logger.debug(TAG + " initAd onAdClick ");
                onAdDone();
            }
        });
        splashAd.open(false);

    }

    private void startMainActivity() {
        Intent mainActivityIntent = new Intent(LoadingActivity.this,
                MainActivity.class);
        startActivity(mainActivityIntent);
        // finish removes the splash screen, so Back from MainActivity does not return to it.
        finish();
    }

    private void requestUpdate() {
        // The flag is cleared before the asynchronous request so the gate waits for it; a failed
        // request counts as checked and proceeds to the main screen.
        updateChecked = false;
        HttpClient.checkUpdate(new HttpCallback<Map<String, ModelUpdate>>() {

            @Override
            public void onFailure(int code, Throwable error, String message) {
                tryEnterMain();
            }

            @Override
            public void onSuccess(Map<String, ModelUpdate> result) {
                handleUpdateResult(result);
            }
        });
    }

    /**
     * Marks the update step done from any outcome that lets startup go on, then tries to leave.
     */
    private void tryEnterMain() {
        updateChecked = true;
        checkEnterMain();
    }

    private void onAdDone() {
        adFinished = true;
        checkEnterMain();
    }

    private void checkEnterMain() {
        // isFinishing stops a repeat call from starting MainActivity again once the screen is
        // closing. Removing pending ticks keeps the handler from starting it too.
        if (countdown <= 0 && updateChecked && adFinished && !isFinishing()) {
            countdownHandler.removeMessages(2001);
            startMainActivity();
        }

    }

    /**
     * Used when a forced update is refused: the screen finishes, then System.exit(0) ends the
     * process.
     */
    public void exitApp() {
        finish();
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG + " onCreate begin ***********");
        setContentView(R.layout.activity_loading);
        // initView runs first because the ad callbacks and the countdown in initData use the views
        // it finds.
        initView();
        initAd();
        initData();
        Intent service = new Intent(MyApplication.getInstance(), PlayerService.class);
        startService(service);
        Logger.debug(TAG + " onCreate over ***********");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are dropped so the handler does not update views or start MainActivity
        // after the screen is gone.
        countdownHandler.removeMessages(2001);
        if (splashAd != null) {
            splashAd.onClear();
        }
    }

}

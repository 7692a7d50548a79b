/*
 * Checks the start screen, LoadingActivity, against a local HTTP server whose update list is
 * served at AppConfig.updateUrl. A test publishes entries with UpdateHandler, builds the activity
 * with start(), then calls enterMain, which advances the main looper's clock until the activity
 * finishes and returns the intent it started. The update check runs on real background threads, so
 * tests wait with Wait.until rather than a single idle. setUp must reset the FileProvider cache,
 * start the server, point updateUrl at it and clear the static update list, in that order, before
 * any activity is built; tearDown stops the server.
 */
package com.brinotia.paint.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brinotia.paint.R;
import com.brinotia.paint.callback.HttpCallback;
import com.brinotia.paint.config.AppConfig;
import com.brinotia.paint.data.CategoryRepository;
import com.brinotia.paint.download.DownloadManager;
import com.brinotia.paint.download.DownloadState;
import com.brinotia.paint.http.HttpClient;
import com.brinotia.paint.model.ModelUpdate;
import com.brinotia.paint.player.PlayerService;
import com.brinotia.paint.view.UpdateDialogManager.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.time.Duration;
import java.util.Map;

import standin.StandInServer;
import standin.UpdateHandler;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    /**
     * Body served as each published APK; the install test reads the file back through the content
     * resolver and compares it byte for byte with this.
     */
    private static final byte[] APK = "new apk".getBytes();
    private StandInServer server;
    private LoadingActivity activity;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the roots it found in the first test, but each test gets new data
        // folders, so the cache is cleared before any file URI is made.
        testsupport.FileProviders.reset();
        // Port 0 lets the system choose a free port, so updateUrl can only be built from
        // server.url() after the server has started.
        server = StandInServer.start(0);
        AppConfig.updateUrl = server.url() + "/update";
        // The published updates are kept in a static list, so entries from the previous test would
        // otherwise still be served.
        UpdateHandler.updates.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void start() {
        activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    /** Waits through the splash as the clock runs; returns the screen started next. */
    private Intent enterMain() {
        // Each round moves the clock 200 ms, and Wait.until adds real sleeps, so both the
        // countdown timer and background work can finish; the loop ends once the activity is
        // finishing.
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return activity.isFinishing();
        });
        // Takes the intent off the queue, so a second call after another start sees only the newer
        // screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    private UpdateDialog updateDialog(boolean force) {
        // An entry for another channel with a higher version 9 is published first; the dialog is
        // still expected, so only the "brinotia" entry is compared, and its version 2 counts as
        // newer.
        UpdateHandler.publish(server, "other", 9, false, "", "other.apk", APK);
        UpdateHandler.publish(server, "brinotia", 2, force, "新版本", "paint_2.apk", APK);
        start();
        // The dialog only appears after the background update check returns, so the test polls for
        // it instead of idling once.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void startCountsDownThenOpensMainWithCategoriesAndMusic() {
        start();
        // Right after setup the countdown shows three seconds.
        assertEquals("请稍候3秒", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        // idle runs only tasks that are due now, without moving the clock, so the countdown is not
        // finished yet when the QR panel and PlayerService are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_qrcode).getVisibility());
        assertEquals(PlayerService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        Intent main = enterMain();
        // The category count must be above zero, or the grid comparison below would pass even with
        // nothing loaded.
        int categories = CategoryRepository.getInstance().getCategories().count();
        assertTrue(categories > 0);
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(categories, ((GridView) mainActivity.findViewById(R.id.gv_categories)).getCount());
    }

    @Test
    public void backDuringTheCountdownOpensNothing() {
        // The controller is kept so the activity can be paused, stopped and destroyed after back
        // is pressed.
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        activity = controller.get();
        activity.onBackPressed();
        controller.pause().stop().destroy();
        // Five seconds is past the three-second countdown, so any timer that outlived back and
        // destroy would have started a screen by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void updateOfThisChannelDownloadsTheApkAndAsksToInstall() throws Exception {
        UpdateDialog dialog = updateDialog(false);
        // Off Wi-Fi the download first asks for confirmation, so the AlertDialog's positive button
        // has to be pressed before anything is fetched.
        dialog.submit.performClick();
        // not on Wi-Fi: confirm first
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The install screen is started from the application context, so the application's shadow
        // is polled; peek leaves the intent in the queue for the next line.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(APK, in.readAllBytes());
        }
        // The download is tracked under the version number as a string, here "2".
        assertEquals(DownloadState.FINISHED, DownloadManager.getInstance().getDownloadInfo("2").getState());
        // After the download finishes the dialog's state reads 3, and a further submit click then
        // leads on to the main screen.
        assertEquals(3, dialog.state);
        dialog.submit.performClick();
        assertEquals(MainActivity.class.getName(), enterMain().getComponent().getClassName());
    }

    @Test
    public void cancelledUpdateEntersMain() {
        UpdateDialog dialog = updateDialog(false);
        dialog.cancel.performClick();
        assertEquals(MainActivity.class.getName(), enterMain().getComponent().getClassName());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void forcedUpdateHasNoCancel() {
        // A forced update hides the cancel button, so the dialog cannot be dismissed.
        assertEquals(View.GONE, updateDialog(true).cancel.getVisibility());
    }

    @Test
    public void failedOrOlderUpdateListEntersMainWithoutDialog() {
        // Version 1 is not newer, so even marked forced it gives no dialog.
        UpdateHandler.publish(server, "brinotia", 1, true, "", "paint_1.apk", APK);
        start();
        assertEquals(MainActivity.class.getName(), enterMain().getComponent().getClassName());
        // An unknown path makes the server fail the check; a second start replaces the activity
        // field, so enterMain watches the new activity.
        AppConfig.updateUrl = server.url() + "/missing";
        start();
        assertEquals(MainActivity.class.getName(), enterMain().getComponent().getClassName());
        // After both runs, no dialog of any kind has been shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void checkUpdateFailureCarriesTheHttpCode() {
        AppConfig.updateUrl = server.url() + "/missing";
        // A one-element array lets the anonymous callback write the code; 0 means the callback has
        // not run yet.
        int[] code = {0};
        HttpClient.checkUpdate(new HttpCallback<Map<String, ModelUpdate>>() {
            @Override
            public void onSuccess(Map<String, ModelUpdate> result) {
            }

            @Override
            public void onFailure(int c, Throwable error, String message) {
                code[0] = c;
            }
        });
        Wait.until(() -> code[0] != 0);
        // The server answers the unknown path with 404, and onFailure must pass that status
        // through as its code.
        assertEquals(404, code[0]);
    }
}

/*
 * Exercises the recognition list screen, and the screens it opens, against a StandInServer started
 * fresh for each test. The config, storage and AI hosts all point at that server, and its
 * recognition entries and the recorded Weixin shares are cleared first. Entries are seeded
 * straight into RecognitionHandler with a creation time some minutes in the past, so their order
 * by age is known. Tests drive the UI by clicks and a synthetic pull-up gesture, and feed picked
 * and cropped images back through ShadowActivity.receiveResult. They wait with Wait.until for
 * asynchronous loads before asserting on list contents, dialogs, toasts and stored objects.
 */
package cn.quavotia.ai.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.quavotia.R;
import cn.quavotia.ai.recognition.model.RecognizeResult;
import cn.quavotia.component.dialog.CardShareDialog;
import cn.quavotia.sns.WeixinManager;
import cn.quavotia.sns.model.ShareType;
import cn.quavotia.utils.RetrofitUtils;
import standin.RecognitionHandler;
import standin.StandInServer;
import standin.StorageHandler;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class RecognitionMainListActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        testsupport.FileProviders.reset();
        server = StandInServer.start(0);
        RetrofitUtils.CONFIG_SERVER = server.url() + "/config/";
        RetrofitUtils.STORAGE_SERVER = server.url() + "/storage/";
        Token.AI_HOST = server.url();
        // Both are static collections, so they are cleared here; otherwise entries and shares from
        // an earlier test would change the counts asserted below.
        RecognitionHandler.entries.clear();
        WeixinManager.shared.clear();
        // recognise hands back a file URI in external storage as the picked picture, so the shadow
        // application is granted read access to it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void seed(String name, long userId, int minutesAgo) {
        RecognitionHandler.Entry entry = new RecognitionHandler.Entry();
        entry.name = name;
        entry.userId = userId;
        entry.userName = "user" + userId;
        // minutesAgo * 60000L converts minutes to milliseconds in long arithmetic; for example,
        // seed("n3", 1, 3) stamps the entry 180000 ms before now, so a lower minute count means a
        // newer entry.
        RecognitionHandler.add(entry, System.currentTimeMillis() - minutesAgo * 60000L);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume before it is returned, so
        // its first load has already been started.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.lv_recognize_list);
    }

    /**
     * Reads the adapter items rather than the row views, so rows scrolled off screen are counted
     * too.
     */
    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(activity).getCount(); i++) {
            names.add(((RecognizeResult) list(activity).getItemAtPosition(i)).getName());
        }
        return names;
    }

    private static void pullUp(View view) {
        long now = SystemClock.uptimeMillis();
        // Three events share one timestamp and x=100: down at y=400, a move to y=300 and up at
        // y=100, which makes an upward drag of 300 pixels for the refresh layout to take as a
        // pull-up.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 100}}) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 100, step[1], 0));
        }
    }

    @Test
    public void listLoadsNewestFirstAndLoadsOlderPagesOnPullUpAtItsEnd() {
        // Fifteen entries, from n1 (1 minute old, the newest) to n15 (15 minutes old, the oldest).
        for (int i = 1; i <= 15; i++) {
            seed("n" + i, 1, i);
        }
        RecognitionMainListActivity activity = start(RecognitionMainListActivity.class, null);
        // The first page brings ten entries, n1 to n10, with the newest, n1, on top.
        Wait.until(() -> list(activity).getCount() == 10);
        assertEquals("n1", names(activity).get(0));
        View refresh = activity.findViewById(R.id.smart_refresh_layout);
        // The pull-up is meant to load more at the list's end, so the tenth row is scrolled into
        // view first and the wait confirms that the layout has settled.
        list(activity).setSelection(9);
        Wait.until(() -> list(activity).getLastVisiblePosition() == 9);
        pullUp(refresh);
        // The second page appends the remaining five entries, ending with the oldest, n15, at
        // position 14.
        Wait.until(() -> list(activity).getCount() == 15);
        assertEquals("n15", names(activity).get(14));
    }

    /** Picks a picture, "crops" it by writing the given bytes to the crop file, and returns. */
    private static void recognise(RecognitionMainListActivity activity, byte[] crop) throws Exception {
        activity.findViewById(R.id.btn_recognize_plant).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The first result answers the ACTION_PICK intent with a file URI. The activity then
        // starts a crop intent naming its output file in EXTRA_OUTPUT, and the test writes the
        // bytes there itself because no cropper runs.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        Files.write(picked.toPath(), crop);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent cropper = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", cropper.getAction());
        File cropped = new File(((Uri) cropper.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // mkdirs ensures the write below succeeds even when the output's directory does not exist
        // yet.
        cropped.getParentFile().mkdirs();
        Files.write(cropped.toPath(), crop);
        shadow.receiveResult(cropper, Activity.RESULT_OK, new Intent());
    }

    /**
     * Encodes a 32x32 image of one solid colour as a JPEG through a temp file and returns its
     * bytes; i % 32 and i / 32 walk the columns and rows, so i=33 is pixel (1,1).
     */
    private static byte[] jpeg(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 32 * 32; i++) {
            image.setRGB(i % 32, i / 32, rgb);
        }
        File file = File.createTempFile("pic", ".jpg");
        ImageIO.write(image, "jpg", file);
        return Files.readAllBytes(file.toPath());
    }

    @Test
    public void recognisingAPictureShowsTheCardSavesTheEntryAndSharesTheCard() throws Exception {
        seed("old", 1, 5);
        RecognitionMainListActivity activity = start(RecognitionMainListActivity.class, null);
        Wait.until(() -> list(activity).getCount() == 1);

        // a picture the service cannot read: a toast, no card, nothing saved
        recognise(activity, "not a picture".getBytes());
        // The failure reaches the UI asynchronously, so the test first waits for a toast and only
        // then checks that the latest dialog is not a CardShareDialog.
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog() instanceof CardShareDialog);

        // a green picture: the best plant match on the card, then the new entry on top of the list
        recognise(activity, jpeg(0x28B446));
        // The card dialog appears once the recognition answer arrives, and its title carries the
        // best match's name.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof CardShareDialog);
        CardShareDialog card = (CardShareDialog) ShadowDialog.getLatestDialog();
        assertEquals("绿萝", ((TextView) card.findViewById(R.id.tv_share_title)).getText().toString());
        Wait.until(() -> list(activity).getCount() == 2);
        RecognizeResult saved = (RecognizeResult) list(activity).getItemAtPosition(0);
        assertEquals("绿萝", saved.getName());
        // getRecognizeRawImage holds a full URL under the storage server; removing that prefix
        // leaves the key under which StorageHandler recorded the uploaded picture.
        assertNotNull(StorageHandler.objects.get(saved.getRecognizeRawImage().substring((server.url() + "/storage/").length())));

        card.findViewById(R.id.btn_share_wxfriend).performClick();
        assertEquals(1, WeixinManager.shared.size());
        assertEquals(ShareType.WEIXIN_CIRCLE, WeixinManager.shared.get(0).getType());
        assertNotNull(WeixinManager.shared.get(0).getImage());
        assertFalse(card.isShowing());
    }

    private static View row(Activity activity, int position, int id) {
        ListView list = list(activity);
        // getChildAt counts only the rows laid out on screen, so the adapter position is shifted
        // by the first visible position; the row must be visible, or the lookup fails.
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
    }

    @Test
    public void rowsOpenTheExplanationAndTheFilteredListsAndDeleteWhatTheServerDeleted() {
        // Seeded from newest to oldest: gone (user 9), 绿萝 (user 7), 玫瑰 (user 8) and 绿萝 (user 8);
        // the list starts in that order.
        seed("gone", 9, 1);
        seed("绿萝", 7, 2);
        seed("玫瑰", 8, 3);
        seed("绿萝", 8, 4);
        RecognitionMainListActivity activity = start(RecognitionMainListActivity.class, null);
        // Waits on the laid-out child views rather than the item count, because row() needs at
        // least three rows on screen.
        Wait.until(() -> list(activity).getChildCount() >= 3);

        // the server no longer knows the first entry: its row stays; the second one is deleted
        RecognitionHandler.entries.remove(0);
        // entries.remove(0) drops the first seeded entry, gone, from the server only, before its
        // delete is clicked.
        row(activity, 0, R.id.tv_recognize_delete).performClick();
        row(activity, 1, R.id.tv_recognize_delete).performClick();
        // Of the four rows, only the 绿萝 of user 7 goes, which leaves gone, 玫瑰 and the 绿萝 of user
        // 8.
        Wait.until(() -> list(activity).getCount() == 3);

        // Position 1 is now 玫瑰. Its image opens the card dialog, and the explanation fills in
        // later, so the test waits for it to become visible.
        row(activity, 1, R.id.iv_recognize_image).performClick();
        CardShareDialog explain = (CardShareDialog) ShadowDialog.getLatestDialog();
        TextView explainText = explain.findViewById(R.id.tv_share_explain);
        Wait.until(() -> explainText.getVisibility() == View.VISIBLE);
        assertTrue(explainText.getText().toString().startsWith("蔷薇科"));
        assertEquals("méi gui", ((TextView) explain.findViewById(R.id.tv_share_desc)).getText().toString());
        explain.dismiss();

        // Position 2 is the remaining 绿萝. Its tag starts RecognizeByNameActivity with the name in
        // param_1_, and that screen lists one entry because the other 绿萝 was deleted.
        row(activity, 2, R.id.tv_recognize_tag).performClick();
        Intent byName = shadowOf(activity).getNextStartedActivity();
        assertEquals("绿萝", byName.getStringExtra("param_1_"));
        RecognizeByNameActivity named = start(RecognizeByNameActivity.class, byName);
        Wait.until(() -> list(named).getCount() == 1);

        // Position 1, 玫瑰, belongs to user 8, who also owns the remaining 绿萝; hence the filtered
        // list shows two entries.
        row(activity, 1, R.id.tv_recognize_user).performClick();
        Intent byUser = shadowOf(activity).getNextStartedActivity();
        assertEquals(8L, byUser.getLongExtra("param_1_", 0));
        RecognizeByUserActivity user = start(RecognizeByUserActivity.class, byUser);
        Wait.until(() -> list(user).getCount() == 2);
        // Opening the other screens leaves the main list as it was after the delete.
        assertEquals(List.of("gone", "玫瑰", "绿萝"), names(activity));
    }
}

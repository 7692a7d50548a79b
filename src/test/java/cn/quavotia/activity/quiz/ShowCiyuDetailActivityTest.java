/*
 * Drives ShowCiyuDetailActivity under Robolectric against a StandInServer whose URL replaces
 * RetrofitUtils.DATA_SERVER before any activity is built, so the screen loads its data over HTTP
 * from that server. Each test opens the activity with an intent carrying the word in the
 * "param_1_" extra. It then waits with Wait.until for the title, which is filled asynchronously,
 * before asserting on it. The synonym test follows the click path: clicking a grid item starts a
 * new detail activity, and that intent is opened again to check that the second word loads the
 * same way.
 */
package cn.quavotia.activity.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavotia.R;
import cn.quavotia.utils.RetrofitUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class ShowCiyuDetailActivityTest {
    /**
     * Static and shared by every test in the class; it is started once and stopped once, so
     * DATA_SERVER points at the same server throughout.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        // Set before any test builds an activity, so the requests made during setup() go to the
        // server started just above.
        RetrofitUtils.DATA_SERVER = server.url() + "/data/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static ShowCiyuDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(ShowCiyuDetailActivity.class, intent).setup().get();
    }

    private static Intent word(String word) {
        return new Intent(RuntimeEnvironment.getApplication(), ShowCiyuDetailActivity.class).putExtra("param_1_", word);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The title's characters, each followed by its pinyin. */
    private static String title(ShowCiyuDetailActivity activity) {
        // Each child of the title row contributes two text views, joined into strings such as
        // "高gāo兴xìng"; the row has no children, and the result is empty, until the asynchronous
        // load has added them.
        LinearLayout title = activity.findViewById(R.id.ll_ciyu_title);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < title.getChildCount(); i++) {
            text.append(text(title.getChildAt(i), R.id.show_lesson_name)).append(text(title.getChildAt(i), R.id.show_lesson_desc));
        }
        return text.toString();
    }

    @Test
    public void showsTheWordAndASynonymOpensItsOwnDetails() {
        ShowCiyuDetailActivity activity = open(word("高兴"));
        Wait.until(() -> !title(activity).isEmpty());
        assertEquals("高gāo兴xìng", title(activity));
        assertEquals("形容愉快而兴奋。", text(activity.getWindow().getDecorView(), R.id.tv_ciyu_description));
        GridView synonyms = activity.findViewById(R.id.wcgv_tonyici);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tonyici).getVisibility());
        assertEquals(3, synonyms.getCount());

        // performItemClick needs a row view, so the adapter's view for position 1 is passed with
        // position and id 1; the listener therefore sees the second synonym.
        synonyms.performItemClick(synonyms.getAdapter().getView(1, null, synonyms), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("开心", next.getStringExtra("param_1_"));
        ShowCiyuDetailActivity second = open(next);
        Wait.until(() -> !title(second).isEmpty());
        assertEquals("开kāi心xīn", title(second));
    }

    @Test
    public void anEmptyWordFinishesAtOnce() {
        assertTrue(open(word("")).isFinishing());
    }
}

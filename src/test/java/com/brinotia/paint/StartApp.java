/*
 * Runs the app's start-up path through the JUnit runner rather than checking anything. The splash
 * screen's looper is advanced one simulated second at a time while its timer text is printed. The
 * intent the splash started is then used to build MainActivity, and each cell of the category grid
 * is flattened to text by texts.
 */
package com.brinotia.paint;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.brinotia.paint.activity.LoadingActivity;
import com.brinotia.paint.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.StandInServer;

/**
 * The README's start command (not a test): starts the stand-in server on its default port, opens
 * LoadingActivity, waits through the splash second by second and prints what MainActivity shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT);
        try {
            LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            TextView time = splash.findViewById(R.id.tv_time);
            // Stops after at most 30 rounds, or as soon as the splash finishes. Each round sleeps
            // 200 ms of real time so background work can proceed, then advances the main looper's
            // clock by one second so the timer ticks.
            for (int second = 0; second < 30 && !splash.isFinishing(); second++) {
                System.out.println("splash: " + time.getText());
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup().get();
            GridView grid = main.findViewById(R.id.gv_categories);
            System.out.println("main: " + grid.getCount() + " categories");
            for (int i = 0; i < grid.getCount(); i++) {
                System.out.println("  " + texts(grid.getAdapter().getView(i, null, grid)));
            }
        } finally {
            // finally stops the server even when a step throws, which frees the fixed port for the
            // next run.
            server.stop();
        }
    }

    /**
     * Depth-first over the view tree: a TextView yields its text plus a trailing space, a
     * ViewGroup yields its children's texts joined in order, and any other view yields an empty
     * string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}

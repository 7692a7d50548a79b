/*
 * Polls a condition while the main looper runs and background threads are given real time. Each
 * round idles the main looper, checks the condition, fails once ten seconds have passed, and
 * sleeps 10 ms.
 */
package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds (background threads run for real). */
public class Wait {
    public static void until(BooleanSupplier condition) {
        // The deadline is fixed once, ten seconds of real time from the call.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs only tasks due now without moving the clock, so delayed tasks need idleFor
            // in the condition, as enterMain does.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition met in the last round
            // still passes.
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            try {
                // The pause gives background threads real time to post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with an unchecked exception, since until declares
                // none.
                throw new RuntimeException(e);
            }
        }
    }
}

/*
 * Checks FeedBackActivity's submit path under Robolectric, reading saved records from
 * BmobObject.savedObjects and the latest toast from ShadowToast. A filled form is saved as a
 * Feedback carrying the trimmed description, the contact, the device model, the version and the
 * installation id, and the screen then finishes. With an empty description, the screen only shows
 * a toast, saves nothing and stays open.
 */
package com.brinotia.paint.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import android.widget.*;

import com.brinotia.paint.R;
import com.brinotia.paint.bmob.Feedback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

import cn.bmob.v3.BmobInstallation;
import cn.bmob.v3.BmobObject;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    @Test
    public void feedbackIsSavedWithItsFieldsAndTheScreenCloses() {
        FeedBackActivity screen = Robolectric.setupActivity(FeedBackActivity.class);
        ((EditText) screen.findViewById(R.id.et_description)).setText(" 想画更多动物 ");
        ((EditText) screen.findViewById(R.id.et_contact)).setText("parent@example.com");
        screen.findViewById(R.id.rl_submit).performClick();
        // Saving happens asynchronously, so the test waits for the screen to finish before reading
        // the records.
        Wait.until(screen::isFinishing);
        List<Feedback> saved = BmobObject.savedObjects(Feedback.class);
        // Takes the last saved Feedback, because savedObjects may also hold records saved by the
        // other test.
        Feedback feedback = saved.get(saved.size() - 1);
        // The description was typed with surrounding spaces, and the saved value has them trimmed.
        assertEquals("想画更多动物", feedback.getDescription());
        assertEquals("parent@example.com", feedback.getContact());
        assertEquals(Build.MODEL, feedback.getDevice());
        assertEquals("1.0", feedback.getVersion());
        assertEquals(BmobInstallation.getInstallationId(screen), feedback.getUserId());
        assertEquals(screen.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyDescriptionOnlyToasts() {
        // The count is taken before submitting, so the final comparison holds whatever other tests
        // have already saved.
        int saved = BmobObject.savedObjects(Feedback.class).size();
        FeedBackActivity screen = Robolectric.setupActivity(FeedBackActivity.class);
        screen.findViewById(R.id.rl_submit).performClick();
        // Idles the main looper so any posted work runs before the toast and the unchanged count
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.description_is_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(saved, BmobObject.savedObjects(Feedback.class).size());
    }
}

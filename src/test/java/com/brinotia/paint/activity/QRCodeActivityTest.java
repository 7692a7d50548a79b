/*
 * Checks the share screen's rows, with "com.brinotia.words" registered as installed so that row
 * offers 打开 instead of a download. The rows at index 1 and 2 are checked for their QR dialog,
 * their share intent and their download link; index 0 is only counted.
 */
package com.brinotia.paint.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.PackageInfo;
import android.widget.*;

import com.brinotia.paint.R;
import com.brinotia.paint.view.ShareItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {
    @Test
    public void rowsShowTheirQrCodeShareTheirUrlAndOpenOrDownload() {
        // Installing the package through the shadow PackageManager is what makes the words row see
        // its app as present.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.brinotia.words";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        QRCodeActivity share = Robolectric.setupActivity(QRCodeActivity.class);
        LinearLayout items = share.findViewById(R.id.ll_share_items);
        assertEquals(3, items.getChildCount());
        ShareItemView words = (ShareItemView) items.getChildAt(1);
        ShareItemView math = (ShareItemView) items.getChildAt(2);
        assertEquals("打开", ((Button) words.findViewById(R.id.btn_download)).getText().toString());

        words.findViewById(R.id.btn_qrcode).performClick();
        // The QR button opens a dialog whose image must come from that row's drawable.
        ImageView code = ShadowDialog.getLatestDialog().findViewById(R.id.iv_qrCode);
        assertEquals(R.drawable.qrcode_words, shadowOf(code.getDrawable()).getCreatedFromResId());

        words.findViewById(R.id.btn_share).performClick();
        // Share starts a chooser, so the ACTION_SEND intent is read from its EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://apps.example.com/words"));

        // Math is not installed, so its button opens the APK address directly.
        math.findViewById(R.id.btn_download).performClick();
        assertEquals("https://apps.example.com/math.apk", shadowOf(share).getNextStartedActivity().getDataString());
    }
}

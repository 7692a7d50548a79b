/*
 * Checks how ModelUpdate takes the APK file name from its download address.
 */
package com.brinotia.paint.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ModelUpdateTest {
    private String apkName(String url) {
        return new ModelUpdate("brinotia", 2, false, "", url).getApkName();
    }

    @Test
    public void apkNameIsWhatFollowsTheLastSlashPastTheFirstCharacter() {
        assertEquals("cc_1.0.apk", apkName("http://xxx/bbb/cc_1.0.apk"));
        assertEquals("cc.apk", apkName("cc.apk"));
        // The slash at index 0 is not past the first character, so no slash is found and the whole
        // string is kept.
        assertEquals("/cc.apk", apkName("/cc.apk"));
    }
}

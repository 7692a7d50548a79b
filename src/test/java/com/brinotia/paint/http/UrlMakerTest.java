/*
 * Checks the address rewrite in UrlMaker.makeUrl.
 */
package com.brinotia.paint.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlMakerTest {
    @Test
    public void rewritesHostAndPortIntoThePath() throws Exception {
        assertEquals("http://10.0.0.9:81/example.com/443/adjxtag/a/b.apk?x=1",
                UrlMaker.makeUrl("https://example.com/a/b.apk?x=1", "10.0.0.9", ":80", ":81"));
        // already rewritten: unchanged
        assertEquals("http://10.0.0.9:80/x", UrlMaker.makeUrl("http://10.0.0.9:80/x", "10.0.0.9", ":80", ":81"));
    }
}

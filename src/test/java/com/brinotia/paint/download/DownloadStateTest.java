/*
 * Checks that every DownloadState survives a trip through its int value, and that 7 and -1, which
 * the test treats as unknown, fall back to STOPPED.
 */
package com.brinotia.paint.download;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DownloadStateTest {
    @Test
    public void valuesMapBackAndUnknownOnesAreStopped() {
        for (DownloadState state : DownloadState.values()) {
            assertEquals(state, DownloadState.fromValue(state.getValue()));
        }
        assertEquals(DownloadState.STOPPED, DownloadState.fromValue(7));
        assertEquals(DownloadState.STOPPED, DownloadState.fromValue(-1));
    }
}

/*
 * Lists the states a download can be in, each paired with a fixed integer so a state can be stored
 * as a number and read back.
 */
package com.brinotia.paint.download;

public enum DownloadState {
    WAITING(0), STARTED(1), FINISHED(2), STOPPED(3), ERROR(4);
    private final int value;

    private DownloadState(int value) {
        this.value = value;
    }

    /**
     * Maps 0 to 4 back to their states; any other number, such as 7 or -1, falls through the
     * switch and yields STOPPED.
     */
    public static DownloadState fromValue(int value) {
        DownloadState downloadState = STOPPED;
        switch (value) {
            case 0:
                downloadState = DownloadState.WAITING;
                break;
            case 1:
                downloadState = DownloadState.STARTED;
                break;
            case 2:
                downloadState = DownloadState.FINISHED;
                break;
            case 3:
                downloadState = DownloadState.STOPPED;
                break;
            case 4:
                downloadState = DownloadState.ERROR;
                break;
        }
        return downloadState;
    }

    /**
     * The number that fromValue turns back into this same state.
     */
    public int getValue() {
        return value;
    }
}

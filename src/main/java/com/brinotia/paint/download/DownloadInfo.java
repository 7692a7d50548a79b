/*
 * One download as a row of the download_info table: the xUtils annotations map each field to a
 * column, and DownloadManager and DownloadCallback read and write it through saveOrUpdate.
 */
package com.brinotia.paint.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A download, kept in DownloadManager's table; label names it.
 */
@Table(name = "download_info")
public class DownloadInfo {
    /**
     * Primary key; saveOrUpdate uses it to tell a stored row from a new one.
     */
    @Column(name = "id", isId = true)
    private long id;
    @Column(name = "label")
    private String label;
    @Column(name = "url")
    private String url;
    @Column(name = "fileSavePath")
    private String fileSavePath;
    /**
     * Stored as an int by the converter DownloadManager registers; a new download starts as
     * STOPPED until startDownload marks it WAITING.
     */
    @Column(name = "state")
    private DownloadState state = DownloadState.STOPPED;
    /**
     * Percent from 0 to 100, as DownloadCallback computes it.
     */
    @Column(name = "progress")
    private int progress;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}

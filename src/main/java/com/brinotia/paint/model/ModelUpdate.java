/*
 * Holds one update record: channel, integer version, force flag, content text and download URL,
 * with constants spelling those field names. getApkName derives a file name from the URL.
 */
package com.brinotia.paint.model;

/**
 * 升级策略
 */
public class ModelUpdate {

    public static final String CHANNEL = "channel";
    public static final String VERSION = "version";
    public static final String FORCE = "force";
    public static final String CONTENT = "content";
    public static final String URL = "url";

    private String channel;
    private int version;
    private boolean force;
    private String content;
    private String url;

    /**
     * The no-argument constructor below leaves version 0, force false and the strings null.
     */
    public ModelUpdate(String channel, int version, boolean force, String content, String url) {
        this.channel = channel;
        this.version = version;
        this.force = force;
        this.content = content;
        this.url = url;
    }

    public ModelUpdate() {

    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        // Channel is not included in this text.
        return "ModelUpdate{" +
                "version=" + version +
                ", force=" + force +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public String getApkName() {
        //http://xxx/bbb/cc_1.0.apk
        int lastIndexOfSlash = url.lastIndexOf("/");
        String apkName = url;
        // With no slash, where lastIndexOf returns -1, or a slash only at index 0, the whole URL
        // is returned.
        if (lastIndexOfSlash > 0) {
            apkName = url.substring(lastIndexOfSlash + 1, url.length());
        }
        return apkName;
    }
}

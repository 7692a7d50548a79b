/*
 * Holds a channel and version name pair; two instances are equal only when both strings match.
 */
package com.brinotia.paint.model;

/**
 * 广告策略
 */
public class ModelADStrategy {

    private String channel;
    /**
     * Spells the name of the channel field; VERSION_NAME below does the same for versionName.
     */
    public static final String CHANNEL = "channel";
    private String versionName;
    public static final String VERSION_NAME = "versionName";

    public ModelADStrategy(String channel, String versionName) {
        this.channel = channel;
        this.versionName = versionName;
    }

    public ModelADStrategy() {

    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Both fields must be non-null before equals or hashCode is called, since both dereference
     * them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ModelADStrategy)) return false;

        ModelADStrategy that = (ModelADStrategy) o;

        if (!channel.equals(that.channel)) return false;
        return versionName.equals(that.versionName);
    }

    @Override
    public int hashCode() {
        // Equal objects give the same product of the two hashes, which keeps hashCode consistent
        // with equals.
        return channel.hashCode() * versionName.hashCode();
    }
}

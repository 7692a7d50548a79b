/*
 * A mutable holder for a signed-in user's profile and membership state. Each field has a paired
 * getter and setter, and no check links one field to another.
 */
package cn.quavotia.sns.model;

import java.util.Date;

/**
 * A user as the provider describes it and as the config server keeps it (deviceId is the server's id).
 */
public class LoginUser {
    /**
     * A long, so it reads 0 until setDeviceId is called.
     */
    private long deviceId;
    private String unionid;
    private String nickname;
    private String headimgurl;
    private String installationId;
    /**
     * vip and vipExpire are set separately and nothing here keeps them in step, so a reader that
     * cares about expiry compares vipExpire with the time itself.
     */
    private boolean vip;
    private Date vipExpire;

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public Date getVipExpire() {
        return vipExpire;
    }

    /**
     * The Date reference is stored and later returned as passed, so changing that object later
     * also changes this user's expiry.
     */
    public void setVipExpire(Date vipExpire) {
        this.vipExpire = vipExpire;
    }
}

/*
 * Describes an app a share action can target: its name, package, whether it is installed, two int
 * values for logo and QR code, and share and download URLs. The fields are public and also have
 * getters and setters, so they can be read or written either way.
 */
package com.brinotia.paint.model;

public class ModelShareItem {
    public String appName;//app名称
    public String appPkg;
    public boolean isInstalled;
    public int appLogo;
    public int appQrCode;
    public String shareUrl;
    public String downUrl;

    /**
     * Leaves the strings null, both ints 0 and isInstalled false until setters or direct writes
     * fill them.
     */
    public ModelShareItem(){

    }

    public ModelShareItem(String appName, String appPkg, boolean isInstalled, int appLogo, int appQrCode, String shareUrl, String downUrl) {
        this.appName = appName;
        this.appPkg = appPkg;
        this.isInstalled = isInstalled;
        this.appLogo = appLogo;
        this.appQrCode = appQrCode;
        this.shareUrl = shareUrl;
        this.downUrl = downUrl;
    }

    public int getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(int appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }

    public int getAppQrCode() {
        return appQrCode;
    }

    public void setAppQrCode(int appQrCode) {
        this.appQrCode = appQrCode;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    /**
     * The method and the public field share the name isInstalled; this getter and setInstalled
     * both use that field.
     */
    public boolean isInstalled() {
        return isInstalled;
    }

    public void setInstalled(boolean installed) {
        isInstalled = installed;
    }

    @Override
    public String toString() {
        // Lists all seven fields, quoting the string ones.
        return "ModelShareItem{" +
                "appName='" + appName + '\'' +
                ", appPkg='" + appPkg + '\'' +
                ", isInstalled=" + isInstalled +
                ", appLogo=" + appLogo +
                ", appQrCode=" + appQrCode +
                ", shareUrl='" + shareUrl + '\'' +
                ", downUrl='" + downUrl + '\'' +
                '}';
    }
}

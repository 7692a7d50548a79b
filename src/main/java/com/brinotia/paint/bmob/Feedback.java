/*
 * Holds one feedback message as a BmobObject subclass. It has plain getters and setters over five
 * string fields: contact, description, user id, device and version. None of them is checked or
 * filled in by the class.
 */
package com.brinotia.paint.bmob;

import cn.bmob.v3.BmobObject;

/**
 * A feedback message as saved to the Bmob cloud.
 */
public class Feedback extends BmobObject {
    private String contact;
    private String description;
    /**
     * The user id is kept as text, not as a number.
     */
    private String userId;
    private String device;
    private String version;

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

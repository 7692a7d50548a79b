package com.brinotia.paint.model;

import java.io.Serializable;

/**
 * One painting of a category: its name, the asset path of its icon and of its sound.
 */
public class Painting implements Serializable {

    private String name;
    private String icon;
    private String soundPath;

    public Painting(String name, String icon, String soundPath) {
        this.name = name;
        this.icon = icon;
        this.soundPath = soundPath;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getSoundPath() {
        return soundPath;
    }
}

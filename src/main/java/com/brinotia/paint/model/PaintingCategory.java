package com.brinotia.paint.model;

import java.io.Serializable;

/**
 * One category of the main grid: its name, the asset paths of its icon and sound, and its paintings.
 */
public class PaintingCategory implements Serializable {

    private String name;
    private String icon;
    private String soundPath;
    private Paintings paintings = new Paintings();

    public PaintingCategory(String name, String icon, String soundPath) {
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

    public void add(Painting painting) {
        paintings.add(painting);
    }

    public int count() {
        return paintings.count();
    }

    public Painting get(int i) {
        return paintings.get(i);
    }
}

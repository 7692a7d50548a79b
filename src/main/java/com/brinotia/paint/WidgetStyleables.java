package com.brinotia.paint;

/**
 * The styleable attribute arrays of the app's widgets (res/values/attrs.xml). The widgets read
 * them by index, so each array keeps the order of its attributes there.
 */
public class WidgetStyleables {
    public static class Styleable {
        /** 0 borderRadius, 1 type */
        public static final int[] RoundImageView = R.styleable.RoundImageView;
        /** 0 text size, 1 text colour */
        public static final int[] FocusButton = R.styleable.FocusButton;
        /** 0 type */
        public static final int[] SettingItemView = R.styleable.SettingItemView;
    }
}

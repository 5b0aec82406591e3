package com.wc310.gl.base.quick;

import android.graphics.Bitmap;

/**
 * A row of the simple list menu: its text and icon.
 */
public class MenuItem {
    private CharSequence name;
    private Bitmap icon;

    public MenuItem(CharSequence name, Bitmap icon) {
        this.name = name;
        this.icon = icon;
    }

    public CharSequence getName() {
        return name;
    }

    public Bitmap getIcon() {
        return icon;
    }
}

package com.renvazo.community.widget.popmenu;

import android.graphics.drawable.Drawable;

/**
 * One entry of a {@link PopMenu}: a title and its icon.
 */
public class PopMenuItem {
    private final String title;
    private final Drawable drawable;

    public PopMenuItem(String title, Drawable drawable) {
        this.title = title;
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}

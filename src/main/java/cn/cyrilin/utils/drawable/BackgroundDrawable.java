/*
 * Wraps a drawable but reports zero minimum width and height, so as a background it never forces
 * the view to grow; drawing is left to the wrapped drawable.
 */
package cn.cyrilin.utils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 *  Description: 设置背景的drawable，比如设置ListItem的背景，最小尺寸不限制，让宽高由内容图片决定
 */
public class BackgroundDrawable extends DrawableWrapper {

    public BackgroundDrawable(Drawable wrapped) {
        super(wrapped);
    }

    @Override
    public int getMinimumWidth() {
        return 0;
    }

    @Override
    public int getMinimumHeight() {
        return 0;
    }
}

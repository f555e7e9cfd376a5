/*
 * Same zero minimum size as BackgroundDrawable, but for a GlideDrawable, so an image loaded by
 * Glide can be a background whose size follows the view's content.
 */
package cn.cyrilin.utils.glide;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/**
 *  Description: 设置背景的drawable，比如设置ListItem的背景，最小尺寸不限制，让宽高由内容图片决定
 */
public class GlideBackgroundDrawable extends GlideDrawableWrapper {

    public GlideBackgroundDrawable(GlideDrawable wrapped) {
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

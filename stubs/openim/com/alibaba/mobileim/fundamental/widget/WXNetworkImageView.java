// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / wxlib): only the members the app calls.
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** An image view that shows a picture from a URL, with a placeholder and an error picture. */
public class WXNetworkImageView extends com.alibaba.mobileim.fundamental.widget.image.FeatureImageView {
    private boolean enable = true;
    private int defaultImageResId;
    private int errorImageResId;
    private int defaultWidth;

    public WXNetworkImageView(Context context) {
        super(context);
    }

    public WXNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setDefaultImageResId(int resId) {
        this.defaultImageResId = resId;
    }

    public void setIMErrorImageResId(int resId) {
        this.errorImageResId = resId;
    }

    public void setDefaultWidth(int width) {
        this.defaultWidth = width;
    }

    /** Loads the picture (the placeholder while it comes, the error picture when it fails). */
    public void setIMImageUrl(String url) {
        if (!enable) {
            return;
        }
        if (url == null || url.isEmpty()) {
            if (defaultImageResId != 0) {
                setImageResource(defaultImageResId);
            }
            return;
        }
        com.bumptech.glide.DrawableRequestBuilder<String> request = Glide.with(getContext()).load(url)
                .placeholder(defaultImageResId).error(errorImageResId);
        if (defaultWidth > 0) {
            request = request.override(defaultWidth, defaultWidth);
        }
        request.into(this);
    }
}

/*
 * Supplies each banner page's view, an ImageView that crops its picture to fill the page, and
 * loads a page's image into it through HImageLoader, with the empty-banner drawable as the
 * placeholder.
 */
package com.renvazo.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.NetUtils;

import com.renvazo.common.image.HImageLoader;

/** The plain banner page: a cropped ImageView loading the page's image URL. */
public class BannerImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // String.valueOf turns a null path into the text "null" instead of throwing, so a missing
        // image still goes through the loader and falls back to the placeholder drawable.
        HImageLoader.load(context, NetUtils.urlString(String.valueOf(path), imageView), R.drawable.icon_empty_image_banner, imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}

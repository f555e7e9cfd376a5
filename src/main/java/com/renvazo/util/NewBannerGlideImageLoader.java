/*
 * Supplies banner pages as views. createImageView builds a RelativeLayout holding a rounded
 * CardView that wraps a full-size ImageView. displayImage walks that same nesting to find the
 * ImageView and load the path into it. The two methods must keep the same structure, because
 * displayImage loads only when it finds a RelativeLayout whose first child is a CardView with at
 * least one child; otherwise it does nothing.
 */
package com.renvazo.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.banner.loader.ImageLoaderInterface;
import com.renvazo.common.image.HImageLoader;

public class NewBannerGlideImageLoader implements ImageLoaderInterface<View> {

    /**
     * This flag is read only inside createImageView, so changing it affects views created
     * afterwards, not existing ones.
     */
    public boolean isShadow = false;

    @Override
    public View createImageView(Context context) {
        RelativeLayout rlImage = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.
                LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Insets the card by 10dp on every side within the page.
        layoutParams.setMargins(Utils.dip2px(10), Utils.dip2px(10), Utils.dip2px(10), Utils
                .dip2px(10));

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        CardView cardView = new CardView(context);

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        cardView.addView(imageView, imageParams);
        // With isShadow true the card gets an 8dp elevation; otherwise it is drawn flat, with only
        // the 8dp corner radius.
        float cardViewElevation = isShadow ? Utils.dip2px(8) : 0;

        cardView.setCardElevation(cardViewElevation);
        cardView.setRadius(Utils.dip2px(8));

        rlImage.addView(cardView, layoutParams);

        return rlImage;
    }

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        if (imageView instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) imageView;
            if (relativeLayout.getChildCount() > 0) {
                View cardView = relativeLayout.getChildAt(0);
                if (cardView instanceof CardView) {
                    CardView cardImage = (CardView) cardView;
                    if (cardImage.getChildCount() > 0) {
                        // The card's first child is cast to ImageView outside the try, so only
                        // failures from the path cast to String or from the load itself are caught
                        // and logged.
                        ImageView iconImage = (ImageView) cardImage.getChildAt(0);
                        try {
                            HImageLoader.load(context, NetUtils.urlString((String) path, iconImage), R.drawable.icon_new_empty_image_banner, iconImage);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }
                }

            }
        }

    }
}

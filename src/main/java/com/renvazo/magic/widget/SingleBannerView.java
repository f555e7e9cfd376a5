/*
 * A TopBannerView variant that inflates the banner_content layout and fixes its own height to
 * 41/150 of the screen width, while matching the parent's width.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.R;

public class SingleBannerView extends TopBannerView  {
    public SingleBannerView(Context context) {
        super(context);
    }

    public SingleBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.banner_content, this, true);
        ButterKnife.bind(this, this);
        // With a width of 1080 this gives round(1080 × 41 / 150) = round(295.2) = 295 pixels.
        int realHeight=Math.round(BaseApplication.width*41f/150f);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realHeight));
    }

    public void setNoPadding(){
        setPadding(0,0,0,0);
    }
}

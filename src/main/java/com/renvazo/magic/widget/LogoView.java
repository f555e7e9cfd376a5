/*
 * Inflates the bottom logo layout into this RelativeLayout and binds its image view, in the same
 * way for all three constructors.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;

public class LogoView extends RelativeLayout {

    @BindView(R.id.imageView)
    ImageView imageView;

    public LogoView(Context context) {
        super(context);
        init(null, 0);
    }

    public LogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LogoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(cn.cyrilin.base.R.layout.view_home_bottom_logo, this);

        // bind(this, this) searches this view's inflated children for imageView, so it must come
        // after the inflate call.
        ButterKnife.bind(this, this);
    }
}

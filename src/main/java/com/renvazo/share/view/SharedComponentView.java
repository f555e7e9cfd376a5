/*
 * A white, vertical LinearLayout that inflates the share layout into itself and forwards taps on
 * the cancel button and the four share entries to an OnItemClickListener. Every constructor goes
 * through init, so views built in code or from XML get the same layout, binding, and bottom
 * padding from Utils.dip2px(12.0F). Unlike the dialog, no handler dismisses anything, and with no
 * listener set, taps do nothing.
 */
package com.renvazo.share.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.Utils;

import com.renvazo.share.R;
import com.renvazo.share.view.listener.OnItemClickListener;

/**
 * 分享的View
 */

public class SharedComponentView extends LinearLayout {


    private OnItemClickListener mSharedItemClickListener;

    public SharedComponentView(Context context) {
        super(context);
        init(context);
    }


    public SharedComponentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SharedComponentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21 onward, hence the
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SharedComponentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's views as children, which
        // ButterKnife.bind(this) then searches. Binding before inflation would find no views.
        LayoutInflater.from(context).inflate(R.layout.layout_share_component, this);
        ButterKnife.bind(this);
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, 0, 0, Utils.dip2px(12.0F));
    }


    /**
     * May be called at any time; each tap reads the current listener, and null turns taps into
     * no-ops.
     */
    public void setItemClick(OnItemClickListener mSharedItemClickListener) {
        this.mSharedItemClickListener = mSharedItemClickListener;
    }

    /**
     * Cancel only reports to the listener; hiding or removing this view is left to the listener.
     */
    @OnClick(R.id.cancel)
    void cancel() {
        if (mSharedItemClickListener != null) {
            mSharedItemClickListener.cancel();
        }
    }

    @OnClick(R.id.share_qq)
    void qqShare() {
        if (mSharedItemClickListener != null) {
            mSharedItemClickListener.qq();
        }
    }

    @OnClick(R.id.share_timeline)
    void weChatTimeLineShare() {
        if (mSharedItemClickListener != null) {
            mSharedItemClickListener.timeLine();
        }
    }

    @OnClick(R.id.share_weixin)
    void weChatShare() {
        if (mSharedItemClickListener != null) {
            mSharedItemClickListener.weChat();
        }
    }

    @OnClick(R.id.share_weibo)
    void weiBoShare() {
        if (mSharedItemClickListener != null) {
            mSharedItemClickListener.weiBo();
        }
    }


}

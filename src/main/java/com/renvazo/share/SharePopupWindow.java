/*
 * Shows a popup share bar with WeChat, WeChat timeline, Weibo and QQ entries and a cancel button.
 * The constructor inflates the bar, binds its views and click handlers through ButterKnife, and
 * installs touch listeners that dismiss the popup. show() runs preShow to set the size, background
 * and focus, then displays the popup at the top-left of the anchor's window. Each share click
 * first calls the matching method on the optional listener and then dismisses the popup.
 * setShowType can narrow the visible entries to those named in a type string.
 */
package com.renvazo.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.StringUtil;

/**
 * Description :分享PopWindow
 */
public class SharePopupWindow extends PopupWindow {

    @BindView(R.id.share_weixin)
    TextView shareWeixin;

    @BindView(R.id.share_weibo)
    TextView shareWeibo;

    @BindView(R.id.share_timeline)
    TextView shareTimeline;

    @BindView(R.id.share_qq)
    TextView shareQq;

    @BindView(R.id.share_tool_bar)
    LinearLayout shareToolBar;

    @BindView(R.id.cancel)
    TextView cancel;

    /**
     * Optional; while it is null, a share click only dismisses the popup.
     */
    private OnShareItemClickListener mOnShareItemClickListener;

    View mRootView;

    public interface OnShareItemClickListener {
        /**
         * 点击微信
         */
        void onClickWeChat();

        /**
         * 点击微信朋友圈
         */
        void onClickWeChatTimeLine();

        /**
         * 点击微博
         */
        void onClickWeiBo();

        /**
         * 点击QQ
         */
        void onClickQQ();
    }

    public SharePopupWindow(Activity activity) {
        super(activity);
        // A touch outside the popup dismisses it and is consumed; all other events are passed on
        // untouched.
        setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        LayoutInflater mInflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = mInflater.inflate(R.layout.share_toolbar, null);

        setContentView(mRootView);

        // Binding has to follow inflation because views are looked up inside mRootView, and it
        // also wires the @OnClick methods below.
        ButterKnife.bind(this, mRootView);
        // A touch that reaches the root view itself dismisses the popup; returning false leaves
        // the event unconsumed.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return false;
            }
        });
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.share_qq)
    void qqShare() {
        // The listener is notified before dismissal, so it runs while the popup is still showing.
        if (mOnShareItemClickListener != null)
            mOnShareItemClickListener.onClickQQ();

        cancel();
    }

    @OnClick(R.id.share_timeline)
    void weChatTimeLineShare() {
        if (mOnShareItemClickListener != null)
            mOnShareItemClickListener.onClickWeChatTimeLine();
        // same as cancel
        cancel();
    }

    @OnClick(R.id.share_weixin)
    void weChatShare() {
        if (mOnShareItemClickListener != null)
            mOnShareItemClickListener.onClickWeChat();
        // same as cancel
        cancel();
    }

    @OnClick(R.id.share_weibo)
    void weiBoShare() {
        if (mOnShareItemClickListener != null)
            mOnShareItemClickListener.onClickWeiBo();
        // same as cancel
        cancel();
    }


    void preShow() {
        if (mRootView == null) {
            throw new IllegalStateException("setContentView was not called with a" +
                    " view to display.");
        }
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is taken from BaseApplication.height rather than from the measured content.
        setHeight(BaseApplication.height);

        setBackgroundDrawable(new ColorDrawable(mRootView.getContext().getResources
                ().getColor(R.color.bg_popupwindow_sort)));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);

        // 设置弹窗内容区域
        setContentView(mRootView);
    }

    public void show(View v) {
        // An anchor without a window token is not attached to a window, so the method returns
        // without showing anything.
        if (v.getWindowToken() == null) {
            return;
        }
        preShow();
        int[] l = new int[2];
        v.getLocationOnScreen(l);
        mRootView.measure(0, 0);


        // Gravity 0 with zero offsets places the popup at the top-left of the anchor's window, at
        // full width and the preShow height.
        this.showAtLocation(v, 0, 0, 0);
    }

    public void setOnShareItemClickListener(OnShareItemClickListener mOnShareItemClickListener) {
        this.mOnShareItemClickListener = mOnShareItemClickListener;
    }

    /**
     * Example: "weixin,tencentQQ" is uppercased to "WEIXIN,TENCENTQQ", which leaves only the
     * WeChat and QQ entries visible. A plain "qq" matches nothing, and a null or empty type
     * returns early with the current visibility unchanged.
     */
    public void setShowType(String type){
        if(StringUtil.isEmpty(type)) return;

        shareQq.setVisibility(View.GONE);
        shareWeibo.setVisibility(View.GONE);
        shareWeixin.setVisibility(View.GONE);
        shareTimeline.setVisibility(View.GONE);

        type = type.toUpperCase();

        if (type.contains("weixin".toUpperCase())){
            shareWeixin.setVisibility(View.VISIBLE);
        }
        if (type.contains("timeline".toUpperCase())){
            shareTimeline.setVisibility(View.VISIBLE);
        }
        if (type.contains("tencentQQ".toUpperCase())){
            shareQq.setVisibility(View.VISIBLE);
        }
        if (type.contains("weibo".toUpperCase())){
            shareWeibo.setVisibility(View.VISIBLE);
        }
    }
}

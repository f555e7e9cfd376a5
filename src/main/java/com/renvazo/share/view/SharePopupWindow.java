/*
 * Shows a full-screen popup of share buttons (WeChat, WeChat timeline, QQ, Weibo) plus a cancel
 * button. The constructor inflates share_toolbar, binds the annotated views and sets up touch
 * dismissal. setShareData decides which buttons are visible, and show sizes and places the popup
 * against an anchor view. Each share click is passed to the OnShareItemClickListener if one is
 * set; cancel and touches on the root or outside the popup dismiss it.
 */
package com.renvazo.share.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.share.R;
import com.renvazo.share.R2;
import com.renvazo.share.model.ShareEntity;

import java.util.HashMap;
import java.util.Map;

public class SharePopupWindow extends PopupWindow {
    @BindView(R2.id.share_weixin)
    TextView shareWeixin;
    @BindView(R2.id.share_weibo)
    TextView shareWeibo;
    @BindView(R2.id.share_timeline)
    TextView shareTimeline;
    @BindView(R2.id.share_qq)
    TextView shareQq;
    @BindView(R2.id.share_tool_bar)
    LinearLayout shareToolBar;
    @BindView(R2.id.cancel)
    TextView cancel;

    /***
     * 弹出框的根布局 share_toolbar
     */
    View mRootView;

    /**
     * Receiver for share clicks; may stay null, in which case share buttons do nothing.
     */
    private OnShareItemClickListener mOnShareItemClickListener;

    public SharePopupWindow(Activity context) {
        super(context);
        // enable touch interceptor
        setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The root is inflated without a parent and becomes the content view.
        mRootView = inflater.inflate(R.layout.share_toolbar, null);

        // 自定义 PopUpWindow 中的布局
        setContentView(mRootView);

        // Binding must follow inflation, because the @BindView fields are looked up inside
        // mRootView.
        ButterKnife.bind(this, mRootView);

        // Any touch on the root dismisses the popup; returning false still lets the event reach
        // the views that receive it after this listener, so a button can act before the popup
        // closes.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

    }

    @OnClick(R2.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R2.id.share_qq)
    void qqShare() {
        // Each share handler follows this pattern: with no listener set, the click is ignored.
        if (mOnShareItemClickListener != null) {
            mOnShareItemClickListener.onClickQQ();
        }
    }

    @OnClick(R2.id.share_timeline)
    void weChatTimeLineShare() {
        if (mOnShareItemClickListener != null) {
            mOnShareItemClickListener.onClickWeChatTimeLine();
        }
    }

    @OnClick(R2.id.share_weixin)
    void weChatShare() {
        if (mOnShareItemClickListener != null) {
            mOnShareItemClickListener.onClickWeChat();
        }
    }

    @OnClick(R2.id.share_weibo)
    void weiBoShare() {
        if (mOnShareItemClickListener != null) {
            mOnShareItemClickListener.onClickWeiBo();
        }
    }


    /**
     * Reapplies size, background, focus and touch flags before each show; throws if there is no
     * content view.
     */
    void preShow() {
        if (mRootView == null)
            throw new IllegalStateException(
                    "setContentView was not called with a view to display.");
        // Width and height both fill the parent, so the popup covers the screen and the bar is
        // positioned through yPos in show.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 主要为了点击 pop up window 外面区域 pop up window 能够dismiss
        ColorDrawable dw = new ColorDrawable(mRootView.getContext().getResources().getColor(R.color.bg_popupwindow_sort));
        setBackgroundDrawable(dw);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // 设置自定义的布局文件
        setContentView(mRootView);
    }

    /***
     * 显示弹出框的方法
     *
     * @param anchor
     */
    public void show(View anchor, boolean needOffset) {
        // Returns without showing when the anchor is not attached to a window, since a popup
        // cannot be shown against a view with no window token.
        if (anchor.getWindowToken() == null)
            return;
        // 显示之前初始化弹出框设置
        preShow();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // The measured height is needed below to place the content above a reference line.
        mRootView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // With needOffset the reference is BaseApplication.height; otherwise it is the anchor's
        // top on screen. Example: anchor top 800 and measured height 300 give yPos 500, so the
        // content ends where the anchor begins; with needOffset and a height of 1920 the result is
        // 1620.
        int yRealPos = needOffset ? BaseApplication.height : location[1];
        int yPos = yRealPos - mRootView.getMeasuredHeight();
        // Always placed at the left edge of the screen.
        int xPos = 0;
        showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    public void setShareData(HashMap<String, ShareEntity> data) {

        // Every button is hidden first, so a button shown by an earlier call disappears when its
        // key is missing now; null or empty data leaves all four hidden.
        shareQq.setVisibility(View.GONE);
        shareWeibo.setVisibility(View.GONE);
        shareWeixin.setVisibility(View.GONE);
        shareTimeline.setVisibility(View.GONE);

        if (data == null || data.isEmpty()) {
            return;
        }

        for (Map.Entry<String, ShareEntity> d : data.entrySet()) {
            // An empty key is skipped, and the loop goes on with the remaining entries.
            if (StringUtil.isEmpty(d.getKey())) {
                continue;
            }
            ShareEntity entity = d.getValue();
            // Keys are matched case-sensitively: "QQ" shows the QQ button, while "qq" falls
            // through to the default branch and shows nothing.
            switch (d.getKey()) {
                case "QQ":
                    shareQq.setVisibility(View.VISIBLE);
                    break;
                case "weibo":
                    shareWeibo.setVisibility(View.VISIBLE);
                    break;
                // A single "weixin" key enables both WeChat buttons, friend and timeline.
                case "weixin":
                    shareWeixin.setVisibility(View.VISIBLE);
                    shareTimeline.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    public interface OnShareItemClickListener {
        void onClickQQ();

        void onClickWeChatTimeLine();

        void onClickWeChat();

        void onClickWeiBo();
    }

    public void setOnShareItemClickListener(OnShareItemClickListener onShareItemClickListener) {
        this.mOnShareItemClickListener = onShareItemClickListener;
    }

}

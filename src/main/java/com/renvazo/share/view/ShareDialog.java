/*
 * Shows a share sheet anchored to the bottom of the screen, with WeChat, Moments, QQ and Weibo
 * entries, and reports which entry was tapped through OnShareItemClickListener. Callers set the
 * type string, share data and listener before the dialog is shown. onCreateDialog builds the
 * window, binds the views, applies the type filter and then the data filter, so when data is set
 * its key-based result replaces the type-based one. The hideWechat flag is applied after both.
 * Each entry tap notifies the listener, if one is set, and then dismisses the dialog.
 */
package com.renvazo.share.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.share.model.ShareEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 分享数据
 */
public class ShareDialog extends DialogFragment {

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
     * Keyed share entries; only the keys "weixin", "weibo" and "QQ" change which entries are
     * shown. The map is read only while the dialog's views are set up, so it must be set before
     * the dialog is created.
     */
    private HashMap<String, ShareEntity> mShowData;
    /**
     * Filter string matched in showByType by substring, ignoring case; null or empty shows all
     * four entries.
     */
    private String mShowType;
    /**
     * 分享向接口点击事件
     */
    private OnShareItemClickListener mOnShareItemClickListener;
    /**
     * When true, WeChat and Moments are hidden after both filters run. Only hideWechat(boolean)
     * sets it, and nothing sets it back to false.
     */
    private boolean hideWechat = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Builds a plain Dialog rather than a fragment view, so the layout is attached here and
        // the views are bound against the dialog.
        Dialog dialog = new Dialog(getActivity(), com.renvazo.share.R.style.DialogShare);
        // Android requires window features to be requested before content is set; requesting one
        // after setContentView throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置Content前设定
        dialog.setContentView(com.renvazo.share.R.layout.dialog_share_box);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // 设置窗口底部的划入
        lp.gravity = Gravity.BOTTOM;

        // 宽度持平
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Wrapped height keeps the sheet only as tall as its visible entries.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Changes to lp take effect only once they are written back to the window.
        window.setAttributes(lp);

        // 点击外边可取消
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Binding must follow setContentView so the views exist, and it must precede showByType
        // and showByData because both dereference the bound fields.
        ButterKnife.bind(this, dialog);
        // The type filter runs first; if share data is set, showByData hides everything again and
        // its keys alone decide. Example: type "weibo" with data key "QQ" ends with only QQ
        // visible.
        showByType(mShowType);
        if (mShowData != null) {
            showByData(mShowData);
        }
        // Runs last, so it overrides both filters.
        if (hideWechat) {
            shareWeixin.setVisibility(View.GONE);
            shareTimeline.setVisibility(View.GONE);
        }
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showByType(mShowType);
        showByData(mShowData);
        if (hideWechat) {
            shareWeixin.setVisibility(View.GONE);
            shareTimeline.setVisibility(View.GONE);
        }
    }

    /**
     * Every entry starts hidden and only recognised keys turn entries on. The keys are matched
     * exactly and are case-sensitive: "weixin" shows both WeChat and Moments, "weibo" shows Weibo,
     * and "QQ" shows QQ. Unknown keys are ignored. An empty or null key is skipped, and the loop
     * goes on with the remaining entries.
     */
    private void showByData(HashMap<String, ShareEntity> data) {
        shareQq.setVisibility(View.GONE);
        shareWeibo.setVisibility(View.GONE);
        shareWeixin.setVisibility(View.GONE);
        shareTimeline.setVisibility(View.GONE);
        if (data == null || data.isEmpty()) {
            return;
        }
        Set<Map.Entry<String, ShareEntity>> entrys = data.entrySet();

        for (Map.Entry<String, ShareEntity> entry : entrys) {
            if (StringUtil.isEmpty(entry.getKey()))
                continue;

            switch (entry.getKey()) {
                case "weixin":
                    shareWeixin.setVisibility(View.VISIBLE);
                    shareTimeline.setVisibility(View.VISIBLE);
                    break;
                case "weibo":
                    shareWeibo.setVisibility(View.VISIBLE);
                    break;
                case "QQ":
                    shareQq.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * A null or empty type shows all four entries. Otherwise every entry starts hidden, and an
     * entry is shown when the uppercased type contains its uppercased token, so case is ignored
     * and any separator works. Example: "weixin|tencentqq" becomes "WEIXIN|TENCENTQQ" and shows
     * WeChat and QQ. A plain "qq" shows nothing, because the QQ token is "tencentQQ".
     */
    private void showByType(String type) {
        if (StringUtil.isEmpty(type)) {
            shareQq.setVisibility(View.VISIBLE);
            shareWeibo.setVisibility(View.VISIBLE);
            shareWeixin.setVisibility(View.VISIBLE);
            shareTimeline.setVisibility(View.VISIBLE);
            return;
        }
        shareQq.setVisibility(View.GONE);
        shareWeibo.setVisibility(View.GONE);
        shareWeixin.setVisibility(View.GONE);
        shareTimeline.setVisibility(View.GONE);
        String rt = type.toUpperCase();
        if (rt.contains("weixin".toUpperCase())) {
            shareWeixin.setVisibility(View.VISIBLE);

        }
        if (rt.contains("timeline".toUpperCase())) {
            shareTimeline.setVisibility(View.VISIBLE);

        }
        if (rt.contains("tencentQQ".toUpperCase())) {
            shareQq.setVisibility(View.VISIBLE);

        }
        if (rt.contains("weibo".toUpperCase())) {
            shareWeibo.setVisibility(View.VISIBLE);

        }
    }


    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    /**
     * Each entry handler notifies the listener if one is set and then dismisses through cancel(),
     * so the dialog closes even when there is no listener.
     */
    @OnClick(R.id.share_qq)
    void qqShare() {
        if (mOnShareItemClickListener != null) {
            mOnShareItemClickListener.onClickQQ();
        }
        cancel();
    }

    @OnClick(R.id.share_timeline)
    void weChatTimeLineShare() {
        if (mOnShareItemClickListener != null) {
            mOnShareItemClickListener.onClickWeChatTimeLine();
        }
        cancel();
    }

    @OnClick(R.id.share_weixin)
    void weChatShare() {
        if (mOnShareItemClickListener != null) {
            mOnShareItemClickListener.onClickWeChat();
        }
        cancel();
    }

    @OnClick(R.id.share_weibo)
    void weiBoShare() {
        if (mOnShareItemClickListener != null) {
            mOnShareItemClickListener.onClickWeiBo();
        }
        cancel();
    }


    /**
     * Only stores the type; it is applied when the dialog's views are built, so calling this on a
     * dialog already showing does not refresh its entries.
     */
    public void setShowType(String type) {
        LogUtils.i("setShowType:" + type);
        mShowType = type;
    }

    public void setShareData(HashMap<String, ShareEntity> showData) {
        LogUtils.e("setShareData");
        mShowData = showData;
    }

    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        mOnShareItemClickListener = listener;
    }

    public interface OnShareItemClickListener {
        /**
         * 点击微信好友
         */
        void onClickWeChat();

        /**
         * 点击微信朋友圈
         */
        void onClickWeChatTimeLine();

        /**
         * 点击QQ好友
         */
        void onClickQQ();

        /**
         * 点击微博
         */
        void onClickWeiBo();
    }

    /**
     * Calls super.show only when the fragment is neither added nor visible, so repeat calls on a
     * showing instance are ignored. Any exception from showing is logged by its message and
     * swallowed, so the caller never sees an error.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if (!this.isAdded() && !this.isVisible()) {
                super.show(manager, tag);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public void hideWechat(boolean hideWechat) {
        if (!hideWechat)
            this.hideWechat = true;
    }

}

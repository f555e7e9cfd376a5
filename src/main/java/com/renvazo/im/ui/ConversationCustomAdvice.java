/*
 * Customizes the chat and conversation-list screens by overriding the page-UI hooks of the IM kit.
 * The conversation list gets its own title bar with a back button, a fixed title and skin colors,
 * plus its own empty-state view, and the no-network warning is hidden. Product messages are found
 * by parsing the message content as JSON into ProductItem, and they get comment-style bubbles.
 * getCustomConversationListTitle stores the fragment in mFragment before it calls changeSkin,
 * which reads mFragment to reach the host window, so changeSkin depends on that order.
 */
package com.renvazo.im.ui;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrilin.base.utils.SettingsSkinConfig;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationTitleBarAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomEmptyViewInConversationUIAdvice;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.renvazo.im.GsonUtils;
import com.renvazo.im.R;
import com.renvazo.im.model.ProductItem;
import com.orhanobut.logger.Logger;

/**
 * 聊天界面UI定制
 */
public class ConversationCustomAdvice extends IMChattingPageUI implements
        CustomConversationTitleBarAdvice, CustomEmptyViewInConversationUIAdvice {
    /**
     * Set by changeSkin from the inflated title view; while it is null, no action bar color is
     * applied.
     */
    private ViewGroup actionBar;
    /**
     * Fragment from the most recent title-bar request; changeSkin dereferences it, so it must be
     * assigned first.
     */
    private Fragment mFragment;

    public ConversationCustomAdvice(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public void setCustomTitleProgressBar(Fragment conversationFragment, View customTitleProgress, boolean isToShow) {

    }

    @Override
    public boolean needHideNullNetWarn(Fragment conversationFragment) {
        // Returning true for every fragment hides the kit's no-network warning on this page.
        return true;
    }

    @Override
    public boolean needHideTitleView(Fragment conversationFragment) {
        return false;
    }

    /**
     * 设置消息气泡样式
     */
    @Override
    public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean isMySend) {
        // Content may be plain text, not JSON; any exception from parsing or from reading the
        // parsed field is swallowed, and the default bubble is used.
        String content = message.getMessageBody().getContent();
        try {
            if (!TextUtils.isEmpty(content)) {
                ProductItem productItem = GsonUtils.parseJsonWithGson2Pojo(content, ProductItem.class);
                //检测是自定义消息样式
                if ("kIMManagerCustomizeMessageTypeProductMessage".equals(productItem.kIMManagerCustomizeMessageType)) {
                    // Sent messages get aliwx_comment_r_bg and received ones get
                    // aliwx_comment_l_bg.
                    return isMySend ? R.drawable.aliwx_comment_r_bg : R.drawable.aliwx_comment_l_bg;
                }
            }
        } catch (Exception e) {
        }
        // Reached for empty content, non-product message types and parse failures alike.
        return super.getMsgBackgroundResId(conversation, message, isMySend);
    }

    /**
     * 自定义会话列表自定义title
     */
    @Override
    public View getCustomConversationListTitle(final Fragment conversationFragment, Context context, LayoutInflater inflater) {
        // Kept so that changeSkin can reach the host activity's window.
        mFragment = conversationFragment;
        View customTitleView = inflater.inflate(R.layout.chat_action_bar, null);
        customTitleView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole host activity rather than only leaving the fragment.
                conversationFragment.getActivity().finish();
            }
        });
        TextView title = (TextView) customTitleView.findViewById(R.id.customtitle);
        title.setText("我的消息");
        // Must run after mFragment is assigned above, or changeSkin's window access fails.
        changeSkin(customTitleView);
        return customTitleView;
    }


    /**
     * 自定义的emptyview，即当会话列表为空时显示的View
     */
    @Override
    public View getCustomEmptyViewInConversationUI(Context context) {
        // Inflated without a parent; the kit places the returned view itself.
        View emptyview = View.inflate(context, R.layout.default_state, null);

        ImageView iv_default_state = (ImageView) emptyview.findViewById(R.id.iv_default_state);
        TextView tv_default_state = (TextView) emptyview.findViewById(R.id.tv_default_state);

        iv_default_state.setImageResource(R.drawable.icon_no_xiaoxi);
        tv_default_state.setText("没有新聊天消息");
        return emptyview;
    }
    /**
     * 修改会话列表实际皮肤
     *
     * @param customTitleView 标题栏View
     */
    protected void changeSkin(View customTitleView) {
        try {
            // A missing id gives null, which the null check at the end skips; a view that is not a
            // ViewGroup throws ClassCastException, which is logged and leaves actionBar holding
            // its earlier value.
            actionBar = (ViewGroup) customTitleView.findViewById(R.id.action_bar);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = mFragment.getActivity().getWindow();
            // Clearing translucent status and enabling system bar background drawing lets the
            // explicit status bar color set below take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //开启沉浸模式 flag    即全屏,使内容显示在“状态栏"和"虚拟按键"下
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//1280

            // setStatusBarColor exists only from Lollipop, so it is nested inside the KitKat
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mFragment.getActivity().getWindow().setStatusBarColor(SettingsSkinConfig.getStatusBarColor());
            }
        }
        // The bar color comes from the current skin configuration, so it follows skin changes each
        // time a title is built.
        if (actionBar != null)
            actionBar.setBackgroundColor(SettingsSkinConfig.getActionBarColor());
    }

}

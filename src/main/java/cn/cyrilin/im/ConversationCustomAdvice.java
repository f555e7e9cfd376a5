/*
 * Customizes the IM SDK conversation-list screen. It gives the list a themed title bar reading
 * 我的消息, with a back button that finishes the Activity, shows a placeholder view when the list is
 * empty, and hides the null-network warning. getCustomConversationListTitle stores the fragment
 * before calling changeSkin. changeSkin uses that fragment to reach the window and takes the
 * status bar and action bar colours from SettingsSkinConfig.
 */
package cn.cyrilin.im;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.SettingsSkinConfig;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationTitleBarAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomEmptyViewInConversationUIAdvice;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.orhanobut.logger.Logger;

public class ConversationCustomAdvice extends BaseAdvice implements CustomConversationTitleBarAdvice, CustomEmptyViewInConversationUIAdvice {

    /**
     * action_bar view found by changeSkin and recoloured by updateActionBarBackGround; it stays
     * null when not found.
     */
    private ViewGroup actionBar;
    private int mActionBarHeight;
    /**
     * Set by getCustomConversationListTitle; changeSkin gets the Activity window from it, so the
     * title must be built first.
     */
    private Fragment mFragment;

    public ConversationCustomAdvice(Pointcut pointcut) {
        super(pointcut);
    }


    @Override
    public void setCustomTitleProgressBar(Fragment fragment, View view, boolean showProgress) {

    }

    @Override
    public boolean needHideNullNetWarn(Fragment fragment) {
        return true;
    }

    @Override
    public boolean needHideTitleView(Fragment fragment) {
        return false;
    }

    @Override
    public View getCustomConversationListTitle(final Fragment fragment, Context ctx, LayoutInflater inflater) {
        mFragment = fragment;
        View view = inflater.inflate(R.layout.chat_action_bar, null);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                fragment.getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        ((TextView) view.findViewById(R.id.customtitle)).setText("我的消息");

        changeSkin(view);
        return view;
    }

    /**
     * The empty list shows default_state with the no-message icon and the 没有新聊天消息 text.
     */
    @Override
    public View getCustomEmptyViewInConversationUI(Context context) {
        View view = View.inflate(context, R.layout.default_state, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_default_state);
        TextView tv = (TextView) view.findViewById(R.id.tv_default_state);
        iv.setImageResource(R.drawable.icon_no_xiaoxi);
        tv.setText("没有新聊天消息");
        return view;
    }

    /**
     * Applies the same theming as the chat title. A failed action_bar cast is logged and leaves
     * actionBar as it was. API 19+ adjusts the status bar flags, API 21+ sets the status bar
     * colour, and then the action bar colour is applied.
     */
    protected void changeSkin(View view) {
        try {

            actionBar = (ViewGroup) view.findViewById(R.id.action_bar);

        } catch (Exception e) {
            Logger.e(e.toString());
        }


        if (Build.VERSION.SDK_INT >= 19) {
            Window window;
            window = mFragment.getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (Build.VERSION.SDK_INT >= 21) {
                mFragment.getActivity().getWindow().setStatusBarColor(SettingsSkinConfig.getStatusBarColor());
            }

        }
        updateActionBarBackGround();
    }


    /**
     * Skipped while actionBar is null.
     */
    protected void updateActionBarBackGround() {
        if (actionBar != null) {
            actionBar.setBackgroundColor(SettingsSkinConfig.getActionBarColor());
        }
    }
}

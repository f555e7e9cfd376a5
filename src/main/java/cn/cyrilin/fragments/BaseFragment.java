/*
 * Base for fragments that stay registered on the default EventBus from onCreate to onDestroy,
 * color an action bar from the skin settings, and recolor it when a skin-update message arrives.
 * Call changeSkin with the fragment's root view first, because it stores the action bar that
 * updateActionBarBackGround and the event handler use. An imgFunction click logs a stat event and
 * opens the message screen.
 */
package cn.cyrilin.fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.my.MessageEvent;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.MessageJumpUtil;
import cn.cyrilin.base.utils.SettingsSkinConfig;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.common.stat.BaseStatFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends BaseStatFragment {

    /**
     * Marked optional so layouts without a notice view still bind; the field then stays null.
     */
    @Nullable
    @Bind(R.id.notice)
    View notice;

    /**
     * Set by changeSkin from the action_bar view. Until then, or if the layout has no such view,
     * it is null and color updates are skipped.
     */
    protected ViewGroup actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; without that, the bus would keep a reference to the
        // destroyed fragment and keep delivering events to it.
        EventBus.getDefault().register(this);
    }

    /**
     * 进入消息中心页
     *
     * @param imgFunction
     */
    @Nullable
    @OnClick(R.id.imgFunction)
    protected void openMessage(View imgFunction) {
        AppClickAgent.onEvent(getActivity(), "200064");
        MessageJumpUtil.jumpToMessage(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any exception while dismissing the progress indicator is only logged, so view teardown
        // still finishes.
        try {
            Utils.dismissProgress();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    protected boolean isNetOk() {
        return Utils.getNetState(getActivity());
    }

    protected void changeSkin(View view) {
        actionBar = (ViewGroup) view.findViewById(R.id.action_bar);
        updateActionBarBackGround();

        // From KitKat on, content is laid out under the status bar, so the colored action bar
        // shows behind it. Before KitKat only the color is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The transparent status bar color exists only from Lollipop; on KitKat the layout
            // flags alone apply.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            updateActionBarBackGround();
        } else {
            updateActionBarBackGround();
        }
    }

    protected void updateActionBarBackGround() {
        if (actionBar != null) {
            actionBar.setBackgroundColor(SettingsSkinConfig.getActionBarColor());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only the skin-update message recolors the bar; any other message on the bus is ignored.
        if (messageEvent != null && messageEvent.getMessage().equals("_action_update_skin")) {
            updateActionBarBackGround();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

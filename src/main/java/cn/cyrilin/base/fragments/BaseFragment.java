/*
 * Abstract fragment base that stays registered with the default EventBus from onCreate to
 * onDestroy. It styles the status bar and finds the action bar in changeSkin, and it repaints that
 * bar with the SettingsSkinConfig color when a "_action_update_skin" message arrives. Subclasses
 * must call changeSkin with their root view, because actionBar is null until then and both the
 * repaint and the message button in onResume depend on it. It also clears any progress dialog when
 * the view goes away and marks itself destroyed on detach.
 */
package cn.cyrilin.base.fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import cn.cyrilin.R;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.MessageJumpUtil;
import cn.cyrilin.base.utils.SettingsSkinConfig;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.common.stat.BaseStatFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends BaseStatFragment {
    /**
     * Set in onDetach; volatile makes that write visible to checks made on other threads.
     */
    protected volatile boolean isDestoryed = false;

    @Nullable
    @BindView(R.color.qn_2d7eca)
    View notice;

    private View mImgFunctionFrag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; onMessageEvent is the subscriber that register
        // looks for.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If changeSkin has not yet set actionBar, the lookup throws and the exception is
        // swallowed, leaving the message button unwired.
        try {
            mImgFunctionFrag = actionBar.findViewById(cn.cyrilin.base.R.id.imgFunction);
            if (mImgFunctionFrag != null) {
                mImgFunctionFrag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records a click statistic before opening the message screen.
                        AppClickAgent.onEvent(getActivity(), "200064");
                        MessageJumpUtil.jumpToMessage(getActivity());
                    }
                });
            }
        } catch (Exception e){

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Dismisses any progress dialog shown through Utils so it does not outlive the view;
            // failures are only logged.
            Utils.dismissProgress();
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage());
        }
    }

    protected boolean isNetOk() {
        return Utils.getNetState(getActivity());
    }

    protected ViewGroup actionBar;

    /**
     * Must be given the fragment's root view; its action_bar child becomes actionBar for later
     * repaints and the onResume button lookup.
     */
    protected void changeSkin(View view) {
        try {
            actionBar = (ViewGroup) view.findViewById(cn.cyrilin.base.R.id.action_bar);
        }catch (Exception e){}

        // From KitKat the content is laid out under the status bar, and from Lollipop the bar is
        // also made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getActivity().getWindow();
            // Clearing the translucent flag and adding the draw-backgrounds flag are both needed
            // for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //状态栏透明和间距处理
            window
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }

        }
        // Applies the current skin color at once so the bar matches before any update event
        // arrives.
        updateActionBarBackGround();
    }

    protected void updateActionBarBackGround() {
        // No-op when changeSkin was not called or found no action_bar view.
        if (actionBar != null){
            actionBar.setBackgroundColor(SettingsSkinConfig.getActionBarColor());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Calling equalsIgnoreCase on the literal tolerates a null message, and the match ignores
        // case.
        if (messageEvent != null && "_action_update_skin".equalsIgnoreCase(messageEvent.getMessage())) {
            updateActionBarBackGround();

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Set before destruction so code running later can see the fragment is gone.
        isDestoryed = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops skin events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}

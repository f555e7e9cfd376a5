package cn.cyrilin.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseMainActivity;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.domain.TabBarDataEntity;
import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.SettingsSkinConfig;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.home.fragment.HomeFragment;
import cn.cyrilin.home.listener.MainActivityListener;
import cn.cyrilin.net.model.TabBarResponse;
import cn.cyrilin.service.ScreenShotService;
import cn.cyrilin.view.home.TabBar;

import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvazo.base.activity.BaseActivity;
import com.renvazo.base.message.model.MessageSummary;
import com.renvazo.base.model.NoticeEvent;
import com.renvazo.community.fragment.CommunityFragment;
import com.renvazo.home.net.HomeRequest;
import com.renvazo.im.MainMessageFragment;
import com.renvazo.message.service.MessageBoxService;
import com.renvazo.order.fragment.OrdersFragment;
import com.renvazo.permission.PermissionHelper;
import com.renvazo.profile.fragment.ProfileFragment;
import com.renvazo.widget.model.TabBarSkinConfig;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import common.retrofit.RTHttpClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.client.Response;

/**
 * The main screen: the bottom tab bar (home 0, community 1, messages 2, orders 3, mine 4) over the
 * tab fragments. Opened with the extras "tab_index" and "order_index" (JumpUtil.launchHome, the
 * "app/main" route); a "url" extra (Banner HOME_INDEX) is opened on top of it.
 */
public class MainActivity extends BaseActivity implements MainActivityListener {

    /** The live main screen, or null when none is created. */
    public static MainActivity INSTANCE;

    private TabBar mTabBar;
    private View mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        INSTANCE = this;
        BaseMainActivity.setInstance(this);
        setContentView(R.layout.activity_main);
        mTabBar = findViewById(R.id.main_tab_bar);
        mLoadingView = findViewById(R.id.main_loading);

        SparseArray<Fragment> fragments = new SparseArray<>();
        fragments.put(R.id.rb_home, new HomeFragment());
        fragments.put(R.id.rb_sns, new CommunityFragment());
        fragments.put(R.id.rb_car, new MainMessageFragment());
        fragments.put(R.id.rb_order, new OrdersFragment());
        fragments.put(R.id.rb_mine, new ProfileFragment());
        mTabBar.setFragmentManager(fragments, R.id.main_container, getSupportFragmentManager());

        showTab(getIntent());
        loadBottomBar();
        // What runs while the main page is up: the screenshot share offer, the hot-fix patch
        // check and the message box summaries.
        ScreenShotService.start(this);
        HRouter.action(Utils.action("action/app/checkUpdate/patch"));
        MessageBoxService.startActionMessageBox(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(intent);
    }

    private void showTab(Intent intent) {
        if (intent == null) {
            return;
        }
        mTabBar.setCheckedByIndex(intent.getIntExtra("tab_index", 0), intent.getIntExtra("order_index", -1));
        String url = intent.getStringExtra("url");
        if (StringUtil.isNotEmpty(url)) {
            intent.removeExtra("url");
            JumpUtil.jumpToParseUri(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTabBar.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (INSTANCE == this) {
            INSTANCE = null;
        }
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    /** Asked by the home page's location tip: request the permission again, start locating once granted. */
    public void requestLocationPermission() {
        PermissionHelper.requestLocation(this, new PermissionHelper.RequestPermissionCallback() {
            @Override
            public void onGranted() {
                HRouter.action(Utils.action("location/LocationServiceStartAction"));
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /** True while the home list is scrolled away: the checked home tab shows the go-top icon. */
    public void setHomeImageStyle(boolean goTop) {
        mTabBar.setHomeImageStyle(goTop);
    }

    /**
     * Refreshes the dots of the tab bar: the mine tab shows one while the cached message box has
     * an unread entry; the message box itself is refreshed for a logged-in user.
     */
    public void updateNotice() {
        if (Settings.isNotLoggedIn()) {
            mTabBar.setNoticePointVisible(R.id.rb_mine, false);
            return;
        }
        mTabBar.setNoticePointVisible(R.id.rb_mine, hasUnreadMessage());
        HRouter.action(Utils.action("action/messageBox"));
    }

    private boolean hasUnreadMessage() {
        String data = ExpandSettings.queryMessageBoxData();
        if (StringUtil.isEmpty(data)) {
            return false;
        }
        try {
            List<MessageSummary> list = new Gson().fromJson(data, new TypeToken<List<MessageSummary>>() {
            }.getType());
            if (list != null) {
                for (MessageSummary summary : list) {
                    if (summary != null && summary.hasUnread) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeEvent(NoticeEvent event) {
        updateNotice();
    }

    /** The magic config's "tabbarSkin" widget (AppConfigKit) arrived. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabBarSkin(TabBarSkinConfig config) {
        mTabBar.updateSkin();
    }

    /** Runs what was waiting for a log-in (JumpUtil's needLogin links), once. */
    @Override
    protected void loginSuccess() {
        super.loginSuccess();
        BaseMainActivity.LoginSuccessCallBack callBack = BaseMainActivity.getCallBack();
        if (callBack != null) {
            BaseMainActivity.setCallBack(null);
            callBack.onSuccess();
        }
        updateNotice();
    }

    /**
     * The activity tab bar (POST /skin/getBottomBar): while its time window is open and no magic
     * config skin is set, its pictures skin the tabs it names.
     */
    private void loadBottomBar() {
        RTHttpClient.create(HomeRequest.class, Config.ROOT_V3_URL).getTabBarInfo(NetUtils.getCommonMap(),
                new AbstractCallback<TabBarResponse>() {
                    @Override
                    public void ok(TabBarResponse model, Response response) {
                        if (isDestroyed || model.data == null || SettingsSkinConfig.getConfig() != null) {
                            return;
                        }
                        TabBarDataEntity data = model.data;
                        long now = System.currentTimeMillis();
                        if (!data.activity || now < data.startTime || (data.endTime > 0 && now > data.endTime)) {
                            return;
                        }
                        Map<String, String> skin = new LinkedHashMap<>();
                        skin.put("bottomBackGround", data.bottomBackGround);
                        skin.put("tab_0_select", data.homeSelectedPic);
                        skin.put("tab_0_unselect", data.homeUnselectedPic);
                        skin.put("tab_1_select", data.communitySelectedPic);
                        skin.put("tab_1_unselect", data.communityUnselectedPic);
                        skin.put("tab_3_select", data.orderSelectedPic);
                        skin.put("tab_3_unselect", data.orderUnselectedPic);
                        skin.put("tab_4_select", data.mineSelectedPic);
                        skin.put("tab_4_unselect", data.mineUnselectedPic);
                        Gson gson = new Gson();
                        SettingsSkinConfig.setSkinConfig(gson.fromJson(gson.toJson(skin), TabBarSkinConfig.class));
                        mTabBar.updateSkin();
                    }
                });
    }
}

/*
 * Runs the settings screen. It shows rows that depend on login state, the cache size and the app
 * version status, and sends each row tap to another screen, a web page, the app store, sharing,
 * cache clearing or logout. Views and click handlers are bound through ButterKnife annotations,
 * and the wiring lives in SettingsActivity_ViewBinding. initViewData prepares the share payload,
 * and onResume refreshes the rows, the cache size and a silent update check each time the screen
 * returns. Update checks go through the presenter, which calls back updateRefreshUpdateInfo or its
 * failure variant, and only a check the user started may open the update dialog.
 */
package com.renvazo.profile.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.DataCleanManager;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.SpTempUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.config.model.VersionUpdateBean;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.profile.R;
import com.renvazo.profile.R2;
import com.renvazo.profile.model.UserRealNameAuthData;
import com.renvazo.profile.presenter.SettingPresenter;
import com.renvazo.profile.presenter.contact.SettingContact;
import com.renvazo.profile.service.impl.UserInfoServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.share.ShareManager;
import com.renvazo.share.model.ShareInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 */
public class SettingsActivity extends SuperBaseActivity<SettingContact.Presenter>
        implements SettingContact.View {
    /**
     * Intent extra that tells the pay settings screen whether the user has a pay password.
     * errorCall writes the same key as a literal, so the two must change together.
     */
    private static final String EXTRA_HAS_SET_PAY_PWD = "has_set_pay_pwd";

    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.set_qa)
    View set_qa;
    @BindView(R2.id.set_helpCenter)
    View set_helpCenter;
    @BindView(R2.id.about)
    View about;
    @BindView(R2.id.vote_us)
    View voteUs;
    @BindView(R2.id.clear_cache)
    View clearCache;
    @BindView(R2.id.check_update)
    View checkUpdate;
    @BindView(R2.id.check_update_notice)
    TextView tvCheckUpdateNotice;
    @BindView(R2.id.check_update_new_indicator)
    TextView check_update_new_indicator;
    @BindView(R2.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R2.id.log_out)
    TextView logoutButton;
    @BindView(R2.id.profile_info_safety)
    LinearLayout profileInfoSafe;
    @BindView(R2.id.pay_setting)
    LinearLayout paySetting;
    /**
     * Built on the first update prompt and reused after that, so its text, buttons and force
     * behaviour come from the first version and flag passed to showUpdateAlertDialog.
     */
    private MaterialDialog updateDialog;
    /**
     * Holds the fixed share payload set up in initViewData, which shareFriends hands to share()
     * together with the about row view.
     */
    private ShareManager mShareManager;

    /**
     * Starts the screen with no extras. It expects an Activity context, since the intent carries
     * no FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int setContentViewId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        title.setText(R.string.settings);
        // Tapping the title opens the host configuration route only when Utils.isDebugging() is
        // true.
        if (Utils.isDebugging()) {
            title.setOnClickListener(v -> HRouter.open(this, Utils.open("app/host/config")));
        }
    }

    @Override
    protected SettingPresenter initInject() {
        return new SettingPresenter(this);
    }

    @Override
    protected void initViewData() {
        // The share title, description, page and image are all fixed here, so every share from
        // this screen sends the same content.
        mShareManager = new ShareManager(this);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle("我正在使用“小鹿家”，推荐给你。");
        shareInfo.setDescription("小鹿一下，马上变美！");
        shareInfo.setShareH5Url("https://a.app.qq.com/o/simple.jsp?pkgname=cn.cyrilin");
        shareInfo.setImageUrl("http://download.vendor.example/upload/android-package/app-icon.png");
        mShareManager.setShareInfo(shareInfo);
    }

    @Override
    protected void setViewListener() {
        // When logged out this uses INVISIBLE rather than GONE, so the button keeps its space in
        // the layout. onResume re-checks the other login-dependent rows, but this button is set
        // only here.
        logoutButton.setVisibility(Settings.isLoggedIn() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.common.stat.AppClickAgent.onPageStart(this);
        // Login state can change while another screen is on top, so these rows are re-checked on
        // every resume. When logged out they are hidden with GONE.
        profileInfoSafe.setVisibility(Settings.isLoggedIn() ? View.VISIBLE : View.GONE);
        paySetting.setVisibility(Settings.isLoggedIn() ? View.VISIBLE : View.GONE);
        // The notice and red dot are cleared before the silent check, so an old result is not
        // shown until the presenter callback fills them in again.
        tvCheckUpdateNotice.setText("");
        check_update_new_indicator.setVisibility(View.GONE);
        showCacheSize();
        // false marks a background check, so updateRefreshUpdateInfo only updates the notice and
        // the dot, with no dialog and no toast.
        mPresenter.refreshUpdateInfo(false);
    }

    /**
     * If reading the size throws, the stack trace is printed and the label keeps its previous text
     * and visibility.
     */
    private void showCacheSize() {
        try {
            tvCacheSize.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
            tvCacheSize.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R2.id.pay_setting)
    void paySetting() {
        // Payment settings open only after the real-name auth request answers, either through
        // doNext or through errorCall.
        requestUserRealNameAuth();
    }

    @OnClick(R2.id.notifi_config)
    void pushConfig() {
        Intent intent = new Intent(this, NotificationConfigActivity.class);
        startActivity(intent);
    }

    @OnClick(R2.id.profile_info_safety)
    void profileInfoSafety() {
        HRouter.open(this, "hljclient://app/my/profile_info_safety");
    }

    @OnClick(R2.id.my_address)
    void myAddress() {
        // Logged-out users are sent to the login prompt instead of the address list.
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(this);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("address_mode", 10);
            HRouter.open(this, Utils.open("app/address/list"), bundle);
        }
    }

    @OnClick(R2.id.about)
    void aboutUs() {
        Intent intent = new Intent(this, AboutRenvazoActivity.class);
        startActivity(intent);
    }

    @OnClick(R2.id.check_update)
    void checkUpdate() {
        // true marks a check the user started, which may show the update dialog or a
        // latest-version toast.
        mPresenter.refreshUpdateInfo(true);
    }

    @OnClick(R2.id.set_qa)
    void setQa() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_share", false);
        bundle.putString("url", "https://p.vendor.example/l/186");
        HRouter.open(this, Utils.open("app/activity/webView"), bundle);
    }

    @OnClick(R2.id.set_helpCenter)
    void setHelpCenter() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_share", false);
        bundle.putString("title", "帮助中心");
        bundle.putString("url", "https://p.vendor.example/l/497");
        HRouter.open(this, Utils.open("app/activity/webView"), bundle);
    }

    @OnClick(R2.id.vote_us)
    void noteUs() {
        AppClickAgent.onEvent(BaseApplication.getInstance(), "200049");
        // The market: scheme opens the store listing for this package. If no app handles it,
        // startActivity throws ActivityNotFoundException, which becomes a toast instead of a
        // crash.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(this, "打开市场失败");
        }
    }

    @OnClick(R2.id.clear_cache)
    void clearCache() {
        // The done toast appears only if clearing does not throw. In both cases the size label is
        // read again afterwards to show what is left.
        try {
            AppClickAgent.onEvent(BaseApplication.getInstance(), "200050");
            DataCleanManager.clearAllCache(getApplicationContext());
            ToastUtil.show(BaseApplication.getInstance(), "清理完毕");
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        showCacheSize();
    }

    @OnClick(R2.id.log_out)
    void logOut() {
        AppClickAgent.onEvent(this, "200046");
        // Nothing is cleared until the user confirms. Cancel just closes the dialog.
        new MaterialDialog.Builder(this)
                .title(R.string.confirm_log_off)
                .positiveText(android.R.string.ok)
                .positiveColor(ContextCompat.getColor(this, R.color.dialog_color))
                .negativeText(android.R.string.cancel)
                .negativeColor(ContextCompat.getColor(this, R.color.dialog_color))
                .onPositive((dialog, action) -> {
                    //清除信息
                    HRouter.action("haction://action/im/logout/qiyuChat");
                    // The push logoff action gets the common request parameters from NetUtils.
                    Map<String, String> params = NetUtils.getCommonMap();
                    HRouter.action(Utils.action("action/push/logoff"), params);
                    MobclickAgent.onEvent(SettingsActivity.this, "quit");
                    mPresenter.logOut();
                    // The presenter is asked to log out before the local session is wiped by
                    // Settings.logout().
                    Settings.logout();
                    // The local "logged_out" broadcast lets other in-app receivers react before
                    // this screen finishes.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("logged_out"));
                    ToastUtil.show("退出成功");
                    finish();
                })
                .onNegative((dialog, action) -> dialog.dismiss())
                .show();
    }

    /**
     * A null version does nothing. In forced mode the dialog cannot be closed with back or an
     * outside tap, does not close itself on a button press, and has no cancel button, so
     * downloading is the only choice.
     */
    public void showUpdateAlertDialog(final VersionUpdateBean version, boolean mForceUpdate) {
        if (version == null) {
            return;
        }
        if (updateDialog == null) {
            // A null or empty description becomes "", so content() always gets a string.
            if (TextUtils.isEmpty(version.update_desc)) {
                version.update_desc = "";
            }

            MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                    .title(R.string.update_tip_title)
                    .content(version.update_desc)
                    .positiveText(R.string.update_tipe_ok)
                    .positiveColorRes(R.color.dialog_color)
                    .onPositive((dialog, which) -> {
                        // Every confirm starts the download. In forced mode the dialog is shown
                        // again, so it stays in front while the download runs.
                        mPresenter.apkDownloadAndInstall(version);
                        if (!mForceUpdate) {
                            dialog.dismiss();
                        } else {
                            dialog.show();
                        }
                    })
                    .onNegative((dialog, which) -> {
                        // Only a non-forced cancel records this version as ignored. The negative
                        // button exists only when not forced, so this branch is the normal case.
                        if (!mForceUpdate) {
                            ExpandSettings.saveIgnoreVersion(version.version);
                        }
                        dialog.dismiss();
                    })
                    .cancelable(!mForceUpdate)
                    .autoDismiss(!mForceUpdate);
            if (!mForceUpdate) {
                //非强制升级允许用户取消
                builder.negativeText(R.string.cancel)
                        .negativeColorRes(R.color.dialog_color);
            }
            updateDialog = builder.build();
        }
        // The cached dialog is shown only if it is not already visible, so repeated checks never
        // stack dialogs.
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }

    @Override
    public void showError(String errorInfo) {
        ToastUtil.show(this, errorInfo);
    }

    @Override
    public void updateLogOutStatus() {

    }

    @Override
    public void updatePushStatus() {

    }

    @OnClick(R2.id.share_friends)
    public void shareFriends() {
        // about becomes null once the view binding is cleared, and then the tap is ignored.
        if (about != null) {
            mShareManager.share(about);
        }
    }

    @Override
    public void updatePushState(int state) {
        Settings.setPushStatus(state);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callbacks in requestUserRealNameAuth read this flag and skip UI work once the
        // activity is destroyed.
        isDestroyed = true;
    }

    /**
     * Presenter callback. isFoucsReflush is true for a check the user started (checkUpdate) and
     * false for the onResume check.
     */
    @Override
    public void updateRefreshUpdateInfo(VersionUpdateBean version, boolean isFoucsReflush) {
        if (version != null) {
            // The response is saved before the version tests, so it is stored even when no update
            // is found.
            SpTempUtils.saveUpdateInfo(version);
            SpTempUtils.saveLastUpdateInfo(version);
            // The update counts as forced only when check_result is exactly "2". For example, "2"
            // is forced, while "1", "" or null are not.
            boolean mForceUpdate = StringUtil.isNotEmpty(version.check_result)
                    && version.check_result.equals("2");
            // A new version needs both the server's is_update flag and
            // Utils.isServerVersionUpdate. In that case the new-update flag is stored and the dot
            // and notice are shown on every check.
            if (version.is_update && Utils.isServerVersionUpdate(version)) {
                //检测到新版本，显示红点提示
                ExpandSettings.setKey_has_view_new_update(true);

                if (isFoucsReflush) {
                    showUpdateAlertDialog(version, mForceUpdate);
                }
                check_update_new_indicator.setVisibility(View.VISIBLE);
                // The notice joins the found-version text with the server version, for example
                // that text followed by version.version.
                tvCheckUpdateNotice.setText(getResources().getString(R.string.find_new_version) + version.version);
            } else {
                // Up to date, or no new version reported. The toast appears only for a check the
                // user started, and the notice shows the installed version name.
                if (isFoucsReflush) {
                    ToastUtil.showShort(this, "已是最新版本");
                }
                check_update_new_indicator.setVisibility(View.GONE);
                tvCheckUpdateNotice.setText(getResources().getString(R.string.is_newest_version) + Utils.getVersionName());
            }
        } else {
            // A null response is treated like being up to date.
            if (isFoucsReflush) {
                ToastUtil.showShort(this, "已是最新版本");
            }
            check_update_new_indicator.setVisibility(View.GONE);
            tvCheckUpdateNotice.setText(getResources().getString(R.string.is_newest_version) + Utils.getVersionName());
        }
    }

    @Override
    public void updateRefreshUpdateInfoFailure() {
        // A failed check looks the same as being up to date, and shows no toast even when the user
        // started it.
        check_update_new_indicator.setVisibility(View.GONE);
        tvCheckUpdateNotice.setText(getResources().getString(R.string.is_newest_version) + Utils.getVersionName());
    }

    private void requestUserRealNameAuth() {
        // The progress indicator shown here is closed in onComplete, unless the activity is
        // already destroyed.
        Utils.showEmptyProgress(this);
        HashMap<String, String> params = new HashMap<>();
        RxSubscriber<UserRealNameAuthData> userRealNameAuthDataRxSubscriber = new RxSubscriber<UserRealNameAuthData>() {
            @Override
            protected void onComplete() {
                if (SettingsActivity.this.isDestroyed) {
                    return;
                }
                Utils.dismissProgress();
            }

            @Override
            protected void doNext(UserRealNameAuthData data) {
                if (SettingsActivity.this.isDestroyed) {
                    return;
                }
                // With null data nothing opens, and the progress is still closed by onComplete.
                if (data == null) {
                    return;
                }
                // 当用户身份失效时，拦截并开启登录
                if (!Settings.isLoggedIn()) {
                    JumpUtil.askLogIn(SettingsActivity.this);
                } else {
                    Bundle bundle = new Bundle();
                    // passwordFlag 0 is passed as not set; any other value as "has set".
                    bundle.putBoolean(EXTRA_HAS_SET_PAY_PWD, data.passwordFlag != 0);
                    HRouter.open(SettingsActivity.this, Utils.open("app/profile/activity/paySetting"), bundle);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (SettingsActivity.this.isDestroyed) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("has_set_pay_pwd", true);
                HRouter.open(SettingsActivity.this, Utils.open("app/profile/activity/paySetting"), bundle);
            }
        };

        // The request is sent with empty parameters, and its subscription is handed to
        // addSubscribe.
        addSubscribe(new UserInfoServiceImpl().getUserRealNameAuthInfo(params).subscribe(userRealNameAuthDataRxSubscriber));
    }
}

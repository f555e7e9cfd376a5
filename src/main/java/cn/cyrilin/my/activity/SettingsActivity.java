/*
 * Runs the settings screen: a push notification switch, links to the about and recruitment web
 * pages and to the app market, cache clearing, an update check and logout. onCreate binds the
 * views, makes this activity the click listener and seeds the switch from the locally cached push
 * state before getPushStatus asks the server; onResume recomputes the login-dependent layout and
 * silently refreshes the version line. Push changes are sent to the server first, and the switch,
 * isPushEnabled and the cached Settings value are set from the callback. Logout clears server,
 * push, IM and local session state before the screen finishes.
 */
package cn.cyrilin.my.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.WebViewNavbarActivity;
import cn.cyrilin.base.BaseApplication;
import com.renvazo.im.ImSettings;
import com.renvazo.im.ImUtils;
import cn.cyrilin.model.CheckVersionUpdateResponse;
import cn.cyrilin.my.model.PushStatusResponse;
import cn.cyrilin.my.net.LoginLogoutRequest;
import cn.cyrilin.my.net.UserSettingRequest;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.net.model.BaseResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.push.net.JPushBindUploadTask;
import cn.cyrilin.tasks.CheckUpdateTask;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.DataCleanManager;
import cn.cyrilin.base.utils.DebugUtils;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.FraudMetrixUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.SpTempUtils;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.WebViewURLUtil;
import cn.cyrilin.widget.switchbutton.SwitchButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Launches the screen with an explicit intent and no extras; a non-activity context would need
     * FLAG_ACTIVITY_NEW_TASK, which is not added here.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.push_layout)
    View pushLayout;
    @Bind(R.id.push_switch)
    SwitchButton pushSwitch;
    @Bind(R.id.recruit)
    View recruit;
    @Bind(R.id.about)
    View about;
    @Bind(R.id.vote_us)
    View voteUs;
    @Bind(R.id.clear_cache)
    View clearCache;

    @Bind(R.id.check_update)
    View checkUpdate;

    @Bind(R.id.check_update_notice)
    TextView tvCheckUpdateNotice;

    @Bind(R.id.check_update_new_indicator)
    TextView check_update_new_indicator;

    @Bind(R.id.tv_cache_size)
    TextView tvCacheSize;

    @Bind(R.id.log_out)
    TextView logoutButton;

    /**
     * Created once per activity instance and shared by getPushStatus and setPushStatus.
     */
    UserSettingRequest userSettingRequest = RTHttpClient.create(UserSettingRequest.class);

    /**
     * Written by both push callbacks; setPushStatus derives the cached 1/0 value from it.
     */
    private boolean isPushEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must run before any bound field is touched below, otherwise those fields are still null.
        ButterKnife.bind(this);

        title.setText(R.string.settings);
        // Only in debug builds does tapping the title reset the configured URL through DebugUtils.
        if (Utils.isDebugging()) {
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugUtils du = new DebugUtils();
                    du.resetUrl();
                }
            });
        }
        // INVISIBLE rather than GONE keeps the button's space in the layout while logged out.
        logoutButton.setVisibility(Settings.isLoggedIn() ? View.VISIBLE : View.INVISIBLE);
        logoutButton.setOnClickListener(this);
        voteUs.setOnClickListener(this);
        clearCache.setOnClickListener(this);
        recruit.setOnClickListener(this);
        about.setOnClickListener(this);
        checkUpdate.setOnClickListener(this);
        // Cached value 1 means on; any other value shows the switch off until the server reply
        // arrives.
        pushSwitch.setChecked(Settings.getPushStatus() == 1);
        // Returning true for every event consumes the touch, so the SwitchButton never toggles
        // itself; its checked state changes only through setChecked in the push callbacks, and a
        // request is sent once per finger lift.
        pushSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setPushStatus();
                }
                return true;
            }
        });

        // Does nothing when logged out, leaving the switch at the cached value.
        getPushStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppClickAgent.onPageStart(this);

        // Checked on every resume because the login state can change while this screen is in the
        // background.
        if (Settings.isLoggedIn()) {
            pushLayout.setVisibility(View.VISIBLE);
        } else {
            pushLayout.setVisibility(View.GONE);
        }
        //初始化版本信息
        tvCheckUpdateNotice.setText("");
        check_update_new_indicator.setVisibility(View.GONE);
        refreshUpdateInfo(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // All six clickable views share this listener and are told apart by their resource ids.
        switch (v.getId()) {
            case R.id.about:
                MobclickAgent.onEvent(this, "aboutUsV2");
                Intent intent = new Intent(this, WebViewNavbarActivity.class);
                intent.putExtra("is_share", true);
                // The about link is passed through encodeUrl before loading, while the recruitment
                // link below is passed as returned by H5URL.
                intent.putExtra("url", WebViewURLUtil.Companion.encodeUrl(H5URL.about(), false));
                intent.putExtra("title", getString(R.string.about_us));
                startActivity(intent);
                break;
            case R.id.check_update:
                refreshUpdateInfo(true);
                break;
            case R.id.recruit:
                MobclickAgent.onEvent(this, "joinUsV2");
                Intent intent1 = new Intent(this, WebViewNavbarActivity.class);
                intent1.putExtra("is_share", true);
                intent1.putExtra("title", getString(R.string.recruitment));
                intent1.putExtra("url", H5URL.recruiturl());
                startActivity(intent1);
                break;
            case R.id.vote_us:
                AppClickAgent.onEvent(BaseApplication.getInstance(), "200049");
                // The market URI names this app's own package; the catch covers devices with no
                // app that can handle it.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "打开市场失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.clear_cache:
                try {
                    AppClickAgent.onEvent(BaseApplication.getInstance(), "200050");
                    // The size is measured before clearing so the toast can report how much was
                    // freed; any exception is only logged and no toast appears.
                    String size = DataCleanManager.getTotalCacheSize(getApplicationContext());
                    DataCleanManager.clearAllCache(getApplicationContext());
                    ToastUtil.show(BaseApplication.getInstance(), String.format("成功清除%s缓存", size));
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
                break;
            case R.id.log_out:
                AppClickAgent.onEvent(this, "200046");
                // Logout happens only after the user confirms in this dialog; cancelling leaves
                // everything unchanged.
                new MaterialDialog.Builder(this)
                        .title(R.string.confirm_log_off)
                        .positiveText(android.R.string.ok)
                        .positiveColor(getResources().getColor(R.color.dialog_color))
                        .negativeText(android.R.string.cancel)
                        .negativeColor(getResources().getColor(R.color.dialog_color))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                JPushBindUploadTask.logoffJPushId();
                                MobclickAgent.onEvent(SettingsActivity.this, "quit");
                                // logout() reads the token and city from Settings while building
                                // its request, so it runs before Settings.logout().
                                logout();
                                Settings.logout();
                                // The local broadcast lets other in-process components react to
                                // the session ending.
                                LocalBroadcastManager.getInstance(SettingsActivity.this)
                                        .sendBroadcast(new Intent("logged_out"));
                                ImUtils.getInstance().logoutIM();
                                ImSettings.clear();
                                finish();
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Insertion order is kept, and a later put replaces an earlier value for the same key, so
        // the explicit device_id and the fraud parameters win over any equal key from the device
        // info.
        Map<String, String> parameters = new LinkedHashMap<>(2);
        parameters.put("city", Settings.getCurrentCityCode());
        parameters.putAll(Utils.getDeviceInfo());
        parameters.put("req_time", Long.toString(System.currentTimeMillis()));
        parameters.put("device_id", android.provider.Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
        parameters.putAll(FraudMetrixUtil.getFraudParams());
        LoginLogoutRequest loginLogoutRequest = RTHttpClient.create(LoginLogoutRequest.class,Config.ROOT_V3_URL);
        // The empty ok body means the reply is not used; the dialog callback continues with local
        // cleanup without waiting for it.
        loginLogoutRequest.logOut(parameters,Settings.getToken(), new AbstractCallback<BaseResponse>() {
            @Override
            public void ok(BaseResponse baseResponse, Response response) {

            }
        });
    }

    /**
     * showToast is true only for a tap on the check-update row, which may then open the update
     * dialog or show a toast; the onResume call only updates the notice text and indicator.
     */
    private void refreshUpdateInfo(final boolean showToast) {

        CheckUpdateTask.checkVersionUpdateRequest(new AbstractCallback<CheckVersionUpdateResponse>() {
            @Override
            public void ok(CheckVersionUpdateResponse checkVersionUpdateResponse, Response response) {
                if (checkVersionUpdateResponse.data != null) {
                    CheckVersionUpdateResponse.VersionUpdateBean result =
                            checkVersionUpdateResponse.data;

                    // Both stores receive the same response before any decision is made.
                    SpTempUtils.saveUpdateInfo(result);
                    SpTempUtils.saveLastUpdateInfo(result);
                    // Only a check_result of exactly "2" makes the update forced; "1", null or an
                    // empty string leave force false.
                    boolean force = false;
                    if (!TextUtils.isEmpty(result.check_result)) {
                        if (result.check_result.equals("2")) {
                            force = true;
                        }
                    }
                    // An update is offered only when the server flags it and its version is also
                    // newer than the installed one; either check failing falls through to the
                    // up-to-date display.
                    if (result.is_update && CheckUpdateTask.isServerVersionLargerThanCurrent(result)) {
                        // Records in ExpandSettings that a newer version has been seen.
                        ExpandSettings.setKey_has_view_new_update(true);
                        if (showToast) {
                            showUpdateAlertDialog(result, force);
                        }
                        check_update_new_indicator.setVisibility(View.VISIBLE);
                        tvCheckUpdateNotice.setText(getResources().getString(R.string.find_new_version) +
                                result.version);
                    } else {
                        if (showToast) {
                            Toast.makeText(SettingsActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                        check_update_new_indicator.setVisibility(View.GONE);
                        tvCheckUpdateNotice.setText(getResources().getString(R.string.is_newest_version)
                                + Utils.getVersionName());
                    }
                } else {
                    if (showToast) {
                        Toast.makeText(SettingsActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                    check_update_new_indicator.setVisibility(View.GONE);
                    tvCheckUpdateNotice.setText(getResources().getString(R.string.is_newest_version)
                            + Utils.getVersionName());
                }


            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                if (showToast) {
                    Toast.makeText(SettingsActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
                check_update_new_indicator.setVisibility(View.GONE);
                tvCheckUpdateNotice.setText(getResources().getString(R.string.is_newest_version)
                        + Utils.getVersionName());
            }
        });

    }

    /**
     * Only logged-in users are queried; the reply overwrites the switch, the field and the cached
     * status together.
     */
    private void getPushStatus() {
        if (Settings.isLoggedIn()) {
            Map<String, String> params = NetUtils.getCommonMap();
            params.put("user_id", Settings.getUserId());
            params.put("token", Settings.getToken());
            userSettingRequest.getPushStatus(params, new AbstractCallback<PushStatusResponse>() {
                @Override
                public void ok(PushStatusResponse result, Response response) {
                    isPushEnabled = result.data.push_state == 1;
                    pushSwitch.setChecked(result.data.push_state == 1);
                    Settings.setPushStatus(result.data.push_state);
                }
            });
        }
    }

    /**
     * Called on each finger lift from the switch; the request asks for the opposite of what the
     * switch currently shows.
     */
    private void setPushStatus() {
        if (Settings.isLoggedIn()) {
            Utils.showEmptyProgress(this);
            // Example: switch off, so enable is true and push_state "1" is sent; on success 1 is
            // cached and the switch is checked.
            final boolean enable = !pushSwitch.isChecked();
            Map<String, String> params = NetUtils.getCommonMap();
            params.put("user_id", Settings.getUserId());
            params.put("token", Settings.getToken());
            params.put("push_state", pushSwitch.isChecked() ? "0" : "1");
            userSettingRequest.setPushStatus(params, new AbstractCallback<BaseResponse>() {
                @Override
                public void ok(BaseResponse baseResponse, Response response) {
                    Utils.dismissProgress();
                    Toast.makeText(BaseApplication.getInstance(), R.string.set_push_status_success, Toast.LENGTH_SHORT).show();
                    // Sets the tracked state to the requested one instead of reading the response.
                    isPushEnabled = enable;
                    Settings.setPushStatus(isPushEnabled ? 1 : 0);
                    // The switch is set from the value just stored in Settings, so the screen
                    // shows the cached state.
                    pushSwitch.setChecked(Settings.getPushStatus() == 1);
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    Toast.makeText(BaseApplication.getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    // On failure the switch keeps the state it had before the tap.
                    pushSwitch.setChecked(!enable);
                }
            });
        }
    }

    /**
     * 自定义提醒覆盖层更新弹出窗
     */
    private MaterialDialog updateDialog;

    public void showUpdateAlertDialog(final CheckVersionUpdateResponse.VersionUpdateBean data, final boolean force) {
        if (data != null) {
            if (updateDialog == null) {
                // A null or empty description is replaced by an empty string before it becomes the
                // dialog content.
                if (TextUtils.isEmpty(data.update_desc)) {
                    data.update_desc = "";
                }
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                        .title(BaseApplication.getInstance().getResources().getString(R.string
                                .update_tip_title))
                        .content(data.update_desc)
                        .positiveText(R.string.update_tipe_ok)
                        .positiveColorRes(R.color.dialog_color)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // In forced mode the dialog is shown again after starting the
                                // download, so it stays up.
                                CheckUpdateTask.downloadApk(data);
                                if (!force) {
                                    dialog.dismiss();
                                } else {
                                    dialog.show();
                                }
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                                // Only a non-forced update is remembered as ignored; in practice
                                // the cancel button exists only then.
                                if (!force) {
                                    ExpandSettings.saveIgnoreVersion(data.version);
                                }
                                dialog.dismiss();
                            }
                        })
                        .cancelable(!force)
                        .autoDismiss(!force);
                if (!force) {
                    builder.negativeText(R.string.cancel).negativeColorRes(R.color.dialog_color);
                }
                updateDialog = builder.build();
            }
            if (!updateDialog.isShowing()) {
                updateDialog.show();
            }
        }
    }
}

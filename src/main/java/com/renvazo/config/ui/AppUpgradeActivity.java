/*
 * A translucent activity that exists only to host one dialog, chosen from its intent extras. The
 * order of checks is: unsupported-version prompt, then WeChat follow prompt, then calendar
 * permission prompt; with none of these it finishes at once. Each dialog finishes the activity
 * when it closes. The exception is the upgrade button without a URL, which keeps the activity
 * alive until an EventBus VersionUpdateBean reaches upgradeEvent. finish is overridden to drop the
 * exit animation.
 */
package com.renvazo.config.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.utils.ABUpdateUtil;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.config.model.VersionUpdateBean;
import com.renvazo.base.config.model.WeChatFollowEntity;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.config.R;
import com.renvazo.config.presenter.AppUpgradePresenter;
import com.renvazo.config.presenter.contact.AppUpgradeContact;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提示用户升级界面
 */
public class AppUpgradeActivity extends SuperBaseActivity<AppUpgradePresenter> implements AppUpgradeContact.View {

    /**
     * Set when the in-app upgrade check is fired, so the dismiss listener does not finish the
     * activity before upgradeEvent arrives.
     */
    private boolean isUpgrade = false;
    /**
     * Intent extra key. Any non-empty value triggers the calendar permission dialog.
     */
    private String AlertCalendarAuth = "alert_calendar_auth";
    /**
     * 设置窗口背景等样式，返回界面的布局id
     *
     * @return xml id
     */
    @Override
    public int setContentViewId() {
        //设置背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Makes the whole window 80% opaque so the screen underneath shows through around the
        // dialog.
        getWindow().getAttributes().alpha = 0.8f;
        // setStatusBarColor exists only from API 21.
        if(Build.VERSION.SDK_INT >= 21){
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        return R.layout.activity_app_upgrade;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        // The extra only needs to be non-empty. The message and URL come from the separate "msg"
        // and "url" extras.
        if(StringUtil.isNotEmpty(getIntent().getStringExtra("app_version_un_support"))){
            alertUpgradeDialog(getIntent().getStringExtra("msg"),getIntent().getStringExtra("url"));
        }else{
            WeChatFollowEntity weChatFollowEntity = getIntent().getParcelableExtra("app_we_chat_follow_entity");
            if(weChatFollowEntity != null){
                alertWeChatFollow(weChatFollowEntity, getIntent().getStringExtra("app_we_chat_follow_entity_bi"));
            }else{
                if(StringUtil.isNotEmpty(getIntent().getStringExtra(AlertCalendarAuth))){
                    alertCalendarAuth();
                }else {
                    // No known extra was present, so there is nothing to show and the empty
                    // activity closes.
                    finish();
                }
            }
        }
    }

    private void alertCalendarAuth() {
        new MaterialDialog.Builder(this)
                .title("没有日历访问权限")
                .content("为了更好的提醒您服务时间，请授权日历访问权限，示例应用的已预约订单可同步至系统日历中")
                .positiveText("去授权")
                .positiveColor(ContextCompat.getColor(this, cn.cyrilin.base.R.color.t3))
                .negativeText("取消")
                .negativeColor(ContextCompat.getColor(this, cn.cyrilin.base.R.color.t3))
                .onPositive((dialog, which) -> {
                    AppClickAgent.onEvent(this,"b-order_list.calendar.$","scm=确定");
                    // go to settings
                    try {
                        // Opens this app's system settings page, where the user can grant calendar
                        // access. A failure to launch it is swallowed and the dialog still closes.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    dialog.dismiss();
                    finish();
                })
                .onNegative((dialog, which) -> {
                    AppClickAgent.onEvent(this,"b-order_list.calendar.$","scm=取消");
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

    private void alertWeChatFollow(final WeChatFollowEntity entity, final String bi){
        // bi is sent as an event when the dialog is shown, and bi plus one is sent when WeChat is
        // opened.
        if(StringUtil.isNotEmpty(bi)){
            AppClickAgent.onEvent(this, bi);
        }
        String message = entity.message;
        if(StringUtil.isEmpty(message)){
            // Default text used when the entity has no message of its own.
            message = "已经复制“示例应用”到剪切板，在微信搜索公众号中粘贴即可";
        }
        new MaterialDialog.Builder(this)
                .content(message)
                .backgroundColor(Color.WHITE)
                .contentColorRes(R.color.t1a)
                .positiveColorRes(R.color.dialog_color)
                .negativeColorRes(R.color.dialog_color)
                .positiveText("打开微信")
                .negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        openWeChat(entity.id);
                        uploadBiEvent(bi);
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                        finish();
                    }
                })
                .dismissListener(dialog -> {
                    dialog.dismiss();
                    finish();
                })
                .cancelable(true)
                .show();

    }

    private void uploadBiEvent(String bi) {
        if(StringUtil.isNotEmpty(bi)){
            try {
                //上报的事件id为原id加1
                AppClickAgent.onEvent(this, String.valueOf(Long.valueOf(bi).longValue() + 1));
            } catch (Exception e) {
            }
        }
    }

    private void openWeChat(String id) {
        // Copies the entity id to the clipboard (or the app name when the id is empty) before
        // launching WeChat's launcher activity, so the user can paste it into search.
        if(checkWeChatInstall()){
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("text", StringUtil.isEmpty(id) ? "示例应用" : id);
            cmb.setPrimaryClip(clipData);
            //打开微信
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        }else{
            ToastUtil.show(this, "未安装微信");
        }
    }

    private boolean checkWeChatInstall() {
        // Scans every installed package with flags 0 and looks for an exact package-name match.
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
        if(packages == null){
            return false;
        }
        for (PackageInfo packageInfo : packages) {
            if("com.tencent.mm".equals(packageInfo.packageName)){
                return true;
            }
        }
        return false;
    }

    private void alertUpgradeDialog(String msg, String updateUrl) {
        AppClickAgent.onEvent(this,"b-system-update");
        if(StringUtil.isEmpty(msg)){
            msg = "请升级到最新版,该版本不支持此功能";
        }
        // A one-element array, because the lambdas need an effectively final variable they can
        // still change. It lets the dismiss listener tell an upgrade tap from a cancel.
        final boolean[] upgradeChosen = {false};
        new MaterialDialog.Builder(this)
                .content(msg)
                .backgroundColor(Color.WHITE)
                .titleColorRes(R.color.t1a)
                .contentColorRes(R.color.t66)
                .positiveColorRes(R.color.dialog_color)
                .negativeColorRes(R.color.dialog_color)
                .positiveText("升级")
                .negativeText("取消")
                .onPositive((dialog, which) -> {
                    AppClickAgent.onEvent(this,"b-system-update.ok.$");
                    upgradeChosen[0] = true;
                    dialog.dismiss();
                    // With a URL, the page opens in the in-app web view and the activity then
                    // finishes on dismissal. Without one, the in-app upgrade check runs instead.
                    if (StringUtil.isNotEmpty(updateUrl)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", updateUrl);
                        HRouter.open(this, Utils.open("app/activity/webView"), bundle);
                    } else {
                        isUpgrade = true;
                        // The progress stays up until upgradeEvent dismisses it.
                        Utils.showEmptyProgress(this);
                        // Triggers the upgrade check action with updateApp set to "true". The
                        // result is expected back as a VersionUpdateBean event.
                        HRouter.action(Utils.action("action/app/upgrade/check"), new HashMap<String, String>() {{
                            put("updateApp", Boolean.valueOf(true).toString());
                        }});
                    }
                }).dismissListener(dialog -> {
                    // This runs on every dismissal, including after the upgrade button; the
                    // cancel event is sent only when upgrade was not chosen.
                    if (!upgradeChosen[0]) {
                        AppClickAgent.onEvent(this,"b-system-update.cancel.$");
                    }
                    dialog.dismiss();
                    if(!isUpgrade){
                        finish();
                    }
                })
                .cancelable(true)
                .show();
    }

    @Override
    protected AppUpgradePresenter initInject() {
        return new AppUpgradePresenter(this);
    }

    /**
     * 初始化数据UI
     */
    @Override
    protected void initViewData() {

    }

    /**
     * dataHandle
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void setViewListener() {

    }

    @Override
    public void updateAppUpgradeViewData(VersionUpdateBean updateInfo) {

    }

    @Override
    public void showError(String errorMsg) {

    }

    /**
     * 开始下载app
     */
    private void startDownloadApp(final VersionUpdateBean data) {
        // Follows the same choice as CheckUpdateTask.downloadApk: the APK URL first, then
        // update_url, then the default page. It also always shows the toast and closes this
        // activity.
        if(data != null && StringUtil.isNotEmpty(data.apk_url)) {
            ABUpdateUtil.download(data.apk_url, "示例应用", data.update_desc, BaseApplication.getInstance());
        }else{
            if(data == null || TextUtils.isEmpty(data.update_url)){
                data.update_url = "https://download.example/app/down.html";
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(data.update_url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().startActivity(intent);
        }
        ToastUtil.show(this, "已开始下载安装包，请返回桌面查看");
        finish();
    }

    /**
     * 事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upgradeEvent(VersionUpdateBean upgradeBean) {
        // The progress from the upgrade button is dismissed whatever the event contains.
        Utils.dismissProgress();
        // Only a bean with a non-empty apk_url leads to a download. Anything else is reported as
        // no new version and closes the activity.
        if(upgradeBean != null && !StringUtil.isEmpty(upgradeBean.apk_url)) {
            startDownloadApp(upgradeBean);
        }else{
            ToastUtil.show(this, "未检测到新版本");
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the translucent activity disappear without a
        // transition.
        overridePendingTransition(0, 0);
    }

}

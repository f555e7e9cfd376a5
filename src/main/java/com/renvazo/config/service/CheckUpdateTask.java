/*
 * Checks the server for a newer app version and, when one exists, shows a single cached upgrade
 * dialog on the given activity. A network call through AppConfigService delivers a
 * VersionUpdateBean to doNext, which sets the shared force flag, saves the bean and decides
 * whether to show the dialog. The force value read when the dialog is first built fixes whether it
 * can be cancelled and whether it has a cancel button. The confirm button starts the download
 * through downloadApp, and foreUpdate can show the forced dialog again after it has been closed.
 */
package com.renvazo.config.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.R;
import cn.cyrilin.utils.ABUpdateUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.SpTempUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renvazo.base.config.model.VersionUpdateBean;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

public class CheckUpdateTask {
    private Activity mActivity;
    /**
     * Built once on the first showUpdateAlertDialog call and reused afterwards, so later beans do
     * not change its text or buttons.
     */
    private MaterialDialog updateDialog;
    /**
     * True only for a mandatory upgrade: the server result is "2" and the server version is newer.
     * The dialog callbacks and foreUpdate read it.
     */
    private boolean force;

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public CheckUpdateTask(Activity activity) {
        this.mActivity = activity;
    }

    public void checkUpdateAndShowDialog() {
        checkVersionUpdateRequest();
    }

    public void checkVersionUpdateRequest(){
        new AppConfigService().checkVersionUpgrade(new RxSubscriber<VersionUpdateBean>() {
            @Override
            protected void doNext(VersionUpdateBean o) {
                if(o != null){
                    // Any check_result other than exactly "2", including null or empty, makes the
                    // upgrade optional.
                    force = StringUtil.isNotEmpty(o.check_result) && o.check_result.equals("2");
                    force = force && isServerVersionUpdate(o);
                    // Activity.isDestroyed exists only from API 17, so on older devices the result
                    // is always handled.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                        // An activity that is already gone cannot host a dialog, so the result is
                        // dropped, but force has already been updated.
                        if(mActivity.isDestroyed()){
                            return;
                        }
                    }
                    // Saved before the version comparison, so the latest server info is stored
                    // even when no dialog appears.
                    SpTempUtils.saveUpdateInfo(o);
                    if(isServerVersionUpdate(o)){
                        // A newer version alone is not enough: the server must also flag it with
                        // is_update, or the upgrade must be forced.
                        if(o.is_update || force){
                            ExpandSettings.setKey_has_view_new_update(false);
                            if(mActivity != null){
                                showUpdateAlertDialog(o);
                            }
                        }
                    }
                }
            }

            @Override
            protected void onComplete() {
            }

            @Override
            public void errorCall(RxException rxException) {
                LogUtils.e(rxException.getMessage());
            }
        });
    }

    /**
     * 判断版本是否有新版本
     */
    public static boolean isServerVersionUpdate(VersionUpdateBean mData) {
        // Passes the installed version name and the server's version string to
        // Utils.checkAppVersion and returns its answer unchanged.
        return Utils.checkAppVersion(Utils.getVersionName(), mData.version);
    }

    /**
     * 显示升级对话框
     */
    public void showUpdateAlertDialog(final VersionUpdateBean data) {
        if (data == null) return;
        // Only the first call builds the dialog, so the callbacks keep the first bean even if a
        // later call passes another.
        if (updateDialog == null) {
            // Writes "" back into the bean so the dialog content is never null.
            if (TextUtils.isEmpty(data.update_desc)) {
                data.update_desc = "";
            }
            MaterialDialog.Builder builder = new MaterialDialog.Builder(mActivity)
                    .title(BaseApplication.getInstance().getResources().getString(R.string.update_tip_title))
                    .content(data.update_desc)
                    .positiveText(R.string.update_tipe_ok)
                    .positiveColorRes(R.color.dialog_color)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            //确定更新
                            downloadApk(data);
                            // The toast appears whether the APK download started or a browser page
                            // was opened.
                            ToastUtil.show(BaseApplication.getInstance(), "已开始下载安装包，请返回桌面查看");
                            //强制更新，点确定不关闭弹框
                            if (!force) {
                                dialog.dismiss();
                            } else {
                                dialog.show();
                            }
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            //点击取消关闭弹框
                            if (!force) {
                                //不是强制更新 这里记录 设置已忽略的版本
                                ExpandSettings.saveIgnoreVersion(data.version);
                            }
                            dialog.dismiss();
                        }
                    })
                    .cancelable(!force)
                    .autoDismiss(false);
            // A forced dialog gets no cancel button and cannot be cancelled, which leaves confirm
            // as the only way out.
            if (!force) {
                builder.negativeText(R.string.cancel)
                        .negativeColorRes(R.color.dialog_color);
            }

            updateDialog = builder.build();
        }

        // Keeps the same dialog from being shown twice when the check runs again while it is open.
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }

    /**
     * Downloads the APK when the bean has apk_url. Otherwise it opens update_url in a viewer,
     * falling back to a fixed download page. A null bean also takes the fallback.
     */
    public static void downloadApk(final VersionUpdateBean data) {
        final Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        if(data != null && !TextUtils.isEmpty(data.apk_url)){
            ABUpdateUtil.download(data.apk_url, "示例应用", data.update_desc, BaseApplication.getInstance());
        }else{
            //没有apk地址时打开下载页面，地址为空则使用默认下载页
            String updateUrl = data == null ? null : data.update_url;
            if(TextUtils.isEmpty(updateUrl)){
                updateUrl = "https://download.example/app/down.html";
                // Stores the fallback page on the bean so later readers of update_url see the page
                // that was opened.
                if(data != null){
                    data.update_url = updateUrl;
                }
            }
            intent.setData(Uri.parse(updateUrl));
            // Needed because the activity is started from the application context, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().startActivity(intent);
        }
    }

    //强制更新时重新显示弹框
    public void foreUpdate(){
        // Does nothing unless the last result was forced and the dialog has already been built.
        if(force == true){
            if(updateDialog != null && !updateDialog.isShowing()){
                updateDialog.show();
            }
        }
    }
}

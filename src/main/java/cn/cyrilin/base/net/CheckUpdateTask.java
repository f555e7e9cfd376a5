/*
 * Checks for a newer app version and prompts the user to update. checkUpdateAndShowDialog hands
 * Baidu channels to BDAutoUpdateSDK and otherwise sends the version request. Its callback decides
 * whether the update is forced, stores the update info and, when the server version is newer,
 * shows a MaterialDialog bound to the held Activity. The dialog is built once and reused. force is
 * read both when the dialog is built and on each button press, so setForce after building changes
 * button behaviour but not the dialog's cancelability. foreUpdate re-shows the dialog while a
 * forced update is pending.
 */
package cn.cyrilin.base.net;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.R;
import cn.cyrilin.base.net.service.ArtisanRequest;
import cn.cyrilin.utils.ABUpdateUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.SpTempUtils;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.net.model.CheckVersionUpdateResponse;
import cn.cyrilin.net.model.VersionUpdateBean;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;

import common.retrofit.RTHttpClient;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CheckUpdateTask {
    /**
     * Hosts the dialog and is used for the destroyed-state check; the static helpers use the
     * application instance instead.
     */
    private Activity mActivity;

    public CheckUpdateTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * 检查新版本
     */
    public static void checkVersionUpdateRequest(final AbstractCallback<CheckVersionUpdateResponse> cb) {
        ArtisanRequest reqService = RTHttpClient.create(ArtisanRequest.class);

        // Adds the user's mobile, a fixed client value and the build channel to the shared request
        // parameters; the result arrives on cb.
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("mobile", Settings.getMobile());
        params.put("client", "1");
        params.put("channel", Utils.getChannel());

        reqService.checkVersionUpgrade(params, cb);
    }

    /**
     * With an apk_url, the package is fetched through ABUpdateUtil. Otherwise update_url, or a
     * fixed fallback page when that is empty, is opened in an external viewer, and the fallback is
     * written back into data so later reads see it. NEW_TASK is needed because the activity is
     * started from the application context.
     */
    public static void downloadApk(VersionUpdateBean data){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        if (data != null && !TextUtils.isEmpty(data.apk_url)){
            ABUpdateUtil.download(data.apk_url, "示例应用", data.update_desc, BaseApplication.getInstance());
        }else{
            String updateUrl = data != null ? data.update_url : null;
            if (TextUtils.isEmpty(updateUrl)){
                updateUrl = "https://www.appdownload.example/app/down.html";
                if (data != null) {
                    data.update_url = updateUrl;
                }
            }
            intent.setData(Uri.parse(updateUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().startActivity(intent);
        }
    }

    /**
     * data must be non-null. Returns whatever Utils.checkAppVersion reports for the installed
     * version name against data.version.
     */
    public static boolean isServerVersionUpdate(VersionUpdateBean data) {
        String current_version = Utils.getVersionName();
        String update_version = data.version;

        return Utils.checkAppVersion(current_version, update_version);
    }

    private MaterialDialog updateDialog;
    private boolean force;

    public void showUpdateAlertDialog(final VersionUpdateBean data) {

        if (data == null ) {
            return;
        }

        // The dialog is created only on the first call, so later calls with different data reuse
        // the first content and button setup.
        if (updateDialog == null) {
            // A null or empty description becomes empty text in the dialog.
            if (TextUtils.isEmpty(data.update_desc)) {
                data.update_desc = "";
            }

            MaterialDialog.Builder builder = new MaterialDialog.Builder(mActivity)
                    .title(BaseApplication.getInstance().getResources().getString(R.string.update_tip_title))
                    .content(data.update_desc)
                    .positiveText(R.string.update_tipe_ok).positiveColorRes(R.color.dialog_color)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            downloadApk(data);
                            ToastUtil.show(BaseApplication.getInstance(), "已开始下载安装包，请返回桌面查看");
                            // In a forced update the dialog is shown again after the download
                            // starts, leaving the user no way past it.
                            if (!force) {
                                dialog.dismiss();
                            } else {
                                dialog.show();
                            }
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            // Only an optional update records the version as ignored. The negative
                            // button is added only when not forced, so this branch normally runs
                            // with force false.
                            if (!force) {
                                ExpandSettings.saveIgnoreVersion(data.version);
                            }
                            dialog.dismiss();
                        }
                    }).cancelable(!force).autoDismiss(!force);
            if (!force)
                builder.negativeText(R.string.cancel).negativeColorRes(R.color.dialog_color);

            updateDialog = builder.build();
        }

        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void checkUpdateAndShowDialog() {
        String channel = Utils.getChannel();
        //百度渠道单独处理
        if (Utils.isBdChannel(channel)) {
            BDAutoUpdateSDK.uiUpdateAction(mActivity, new UICheckUpdateCallback() {
                @Override
                public void onCheckComplete() {

                }

            });
        } else {
            checkVersionUpdateRequest();
        }
    }

    private void checkVersionUpdateRequest() {
        checkVersionUpdateRequest(new AbstractCallback<CheckVersionUpdateResponse>() {
            @Override
            public void ok(CheckVersionUpdateResponse checkVersionUpdateResponse, Response response) {
                if (checkVersionUpdateResponse.data != null) {
                    VersionUpdateBean updateBean = checkVersionUpdateResponse.data;
                    // Forced only when check_result is "2" and the server version is actually
                    // newer than the installed one.
                    force = StringUtil.isNotEmpty(updateBean.check_result) && updateBean.check_result.equals("2");
                    force = force && isServerVersionUpdate(updateBean);
                    // isDestroyed exists only from API 17, so older devices skip the check and
                    // always continue.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !mActivity.isDestroyed()) {
                        SpTempUtils.saveUpdateInfo(updateBean);
                        // 设置有新版本状态并有新版本的情况下才提示软件更新
                        if (isServerVersionUpdate(updateBean) && (updateBean.is_update || force)) {
                            ExpandSettings.setKey_has_view_new_update(false);
                            if (mActivity != null) {
                                showUpdateAlertDialog(updateBean);
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Keeps the inherited failure handling and also logs the full error.
                super.failure(error);
                LogUtils.e(error.toString());
            }
        });
    }

    /**
     * Re-shows the already built dialog, and only while force is set. Before the first
     * showUpdateAlertDialog there is nothing to show.
     */
    public void foreUpdate() {
        if (force) {
            if (updateDialog != null && !updateDialog.isShowing()) {
                updateDialog.show();
            }
        }
    }
}

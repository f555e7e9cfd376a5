/*
 * Checks for a newer app version and, when the server asks for one, shows an update dialog tied to
 * one activity. checkUpdateAndShowDialog picks a path by channel. One channel family uses the
 * update SDK's own UI. The others query the app's server, save the reply, compare versions and
 * show the dialog. The force flag comes from each server reply and controls both how the dialog is
 * built and how its buttons act, so it must be set before showUpdateAlertDialog first runs.
 * downloadApk either hands an APK link to the in-app downloader or opens a web page.
 */
package cn.cyrilin.tasks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.model.CheckVersionUpdateResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.server.ConfigRequest;
import cn.cyrilin.utils.ABUpdateUtil;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.SpTempUtils;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;

import common.retrofit.RTHttpClient;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CheckUpdateTask {
    private Activity mActivity;
    private MaterialDialog updateDialog;
    private boolean force; // 是否是强制升级

    public CheckUpdateTask(Activity activity) {
        mActivity = activity;
    }

    public static void checkVersionUpdateRequest(AbstractCallback<CheckVersionUpdateResponse> callback) {
        ConfigRequest request = RTHttpClient.create(ConfigRequest.class);
        // The request identifies the device by its ANDROID_ID and sends client "1" with the
        // channel and the stored mobile number. The reply goes to the callback unfiltered.
        Map<String, String> param = NetUtils.getCommonMap();
        param.put("mobile", Settings.getMobile());
        param.put("client", "1");
        param.put("channel", Utils.getChannel());
        param.put("device_id", android.provider.Settings.Secure.getString(
                BaseApplication.getInstance().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
        request.checkVersionUpgrade(param, callback);
    }

    public static void downloadApk(final CheckVersionUpdateResponse.VersionUpdateBean data) {

        Intent viewIntent = new Intent();
        viewIntent.setAction("android.intent.action.VIEW");

        // A non-empty apk_url wins and is downloaded in-app with update_desc as the description;
        // otherwise the update page opens through a view intent.
        if (data != null && !TextUtils.isEmpty(data.apk_url)) {

            ABUpdateUtil.download(data.apk_url, "示例应用", data.update_desc, BaseApplication.getInstance());

        } else {

            String updateUrl = data != null ? data.update_url : null;
            // With no update_url, a built-in page is used and written back into data, so later
            // uses of the same bean see it.
            if (TextUtils.isEmpty(updateUrl)) {
                updateUrl = "https://www.app-download.example/app/down.html";
                if (data != null) {
                    data.update_url = updateUrl;
                }
            }

            viewIntent.setData(Uri.parse(updateUrl));
            // The activity is started from the application context, which requires the new-task
            // flag.
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            BaseApplication.getInstance().startActivity(viewIntent);
        }
    }

    /**
     * Passes the running version name and the server version to Utils.checkAppVersion, so data
     * must be non-null.
     */
    public static boolean isServerVersionUpdate(CheckVersionUpdateResponse.VersionUpdateBean data) {
        String currentVersion = Utils.getVersionName();
        String updateVersion = data.version;
        return Utils.checkAppVersion(currentVersion, updateVersion);
    }

    public static boolean isServerVersionLargerThanCurrent(CheckVersionUpdateResponse.VersionUpdateBean data) {
        String currentVersion = Utils.getVersionName();
        // Copies the current version into a new string, then runs the same comparison as
        // isServerVersionUpdate.
        String lastUpdateVersion = "" + currentVersion;
        String updateVersion = data.version;
        return Utils.checkAppVersion(lastUpdateVersion, updateVersion);
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    /**
     * 版本更新检查，对于百度渠道 直接使用百度版本更新检查， 其他渠道请求自己的服务端
     */
    public void checkUpdateAndShowDialog() {
        String channel = Utils.getChannel();
        LogUtils.i("channel:" + channel);
        if (Utils.isBdChannel(channel)) {
                // The SDK runs the whole check and dialog itself, and the completion callback does
                // nothing, so force and updateDialog stay untouched on this path.
                BDAutoUpdateSDK.uiUpdateAction(mActivity,new UICheckUpdateCallback() {
                    @Override
                    public void onCheckComplete() {
                    }
                });

        } else {
            checkVersionUpdateRequest();
        }
    }

    /**
     * 检查版本更新
     */
    private void checkVersionUpdateRequest() {
        CheckUpdateTask.checkVersionUpdateRequest(new AbstractCallback<CheckVersionUpdateResponse>() {
            @Override
            public void ok(CheckVersionUpdateResponse checkVersionUpdateResponse, Response response) {
                if (checkVersionUpdateResponse.data != null) {
                    CheckVersionUpdateResponse.VersionUpdateBean data = checkVersionUpdateResponse.data;

                    // The update is forced only when check_result is exactly "2": "2" gives true,
                    // while "1", null or "" give false.
                    force = !TextUtils.isEmpty(data.check_result) && data.check_result.equals("2");

                    // isDestroyed exists only from API 17, so older devices skip this check and go
                    // on to show the dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        //only works on 4.2+ but it's ok since this API is for 17+ as well
                        if (mActivity.isDestroyed()) {
                            return;
                        }
                    }


                    // The reply is saved before the version check, so it is stored even when no
                    // dialog follows.
                    SpTempUtils.saveUpdateInfo(data);

                    if (isServerVersionUpdate(data)) {
                        // A newer version with neither is_update nor force shows nothing.
                        // Otherwise the has-viewed-update flag is reset before the dialog appears.
                        if (data.is_update || force) {
                            ExpandSettings.setKey_has_view_new_update(false);
                        } else {
                            return;
                        }

                        if (mActivity != null) {
                            showUpdateAlertDialog(data);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                LogUtils.e(error.toString());
            }
        });
    }

    public void showUpdateAlertDialog(final CheckVersionUpdateResponse.VersionUpdateBean data) {
        if (data != null) {
            // The dialog is built once per task and reused, so a later reply with different text
            // or a different force value still shows the first build.
            if (updateDialog == null) {
                // An empty update_desc is set to "" before it is passed as the dialog content.
                if (TextUtils.isEmpty(data.update_desc)) {
                    data.update_desc = "";
                }

                MaterialDialog.Builder builder = new MaterialDialog.Builder(mActivity).
                        title(BaseApplication.getInstance().getResources().getString(R.string.update_tip_title))
                        .content(data.update_desc)
                        .positiveText(R.string.update_tipe_ok)
                        .positiveColorRes(R.color.dialog_color)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                downloadApk(data);
                                ToastUtil.show(BaseApplication.getInstance(), "已开始下载安装包，请返回桌面查看");
                                // A forced dialog doesn't auto-dismiss, and showing it again keeps
                                // it on screen after the download starts.
                                if (!force) {
                                    dialog.dismiss();
                                } else {
                                    dialog.show();
                                }
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                                // Only an optional update has a negative button, and pressing it
                                // saves that version as ignored.
                                if (!force) {
                                    ExpandSettings.saveIgnoreVersion(data.version);
                                }
                                dialog.dismiss();
                            }
                        })
                        .cancelable(!force)
                        .autoDismiss(!force);
                if (!force) {
                    builder.negativeText(R.string.cancel)
                            .negativeColorRes(R.color.dialog_color);
                }
                updateDialog = builder.build();
            }
            if (!updateDialog.isShowing()) {
                updateDialog.show();
            }
        }
    }

    // 强制更新时重新弹出更新提示
    public void foreUpdate() {
        // Lets the screen bring a forced dialog back after it was hidden; an optional dialog is
        // left alone.
        if (force && updateDialog != null && !updateDialog.isShowing()) {
            updateDialog.show();
        }
    }

}

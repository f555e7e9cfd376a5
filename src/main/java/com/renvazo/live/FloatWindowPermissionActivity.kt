/*
 * Checks that the app may draw overlays before the live float window is shown. On API 23 and
 * above, loadData calls Settings.canDrawOverlays. If permission is granted it shows the window at
 * once; if not, it opens a dialog that either gives up or sends the user to the system
 * overlay-permission screen. The permission is checked again in onActivityResult. finishSelfWithOK
 * reports success through LiveFloatWindow.internalShow, and finishSelfWithFail reports failure
 * through LiveFloatWindow.showFlowWindowFail. Below API 23 the activity shows a toast and fails.
 */
package com.renvazo.live

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import cn.cyrilin.base.R
import com.renvazo.base.toast.ToastUtil
import com.renvazo.commons.core.component.BaseActivity

class FloatWindowPermissionActivity: BaseActivity(){
    override fun loadData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                showFloatWindow()
            } else {
                showRequestPermissionAlert()
            }
        } else {
            ToastUtil.show("系统版本过低，暂不支持小窗")
            finishSelfWithFail()
        }
    }

    private fun showRequestPermissionAlert() {
        // setCancelable(false) makes the user pick a button, and both buttons end the flow: "取消"
        // fails and "开启" opens the permission screen.
        AlertDialog.Builder(this).setTitle("提示")
            .setMessage("直播小窗需要在应用设置中开启悬浮窗权限，是否前往开启权限？")
            .setNegativeButton(
                "取消"
            ) { _, _ -> finishSelfWithFail() }
            .setPositiveButton(
                "开启"
            ) { _, _ -> startOpenPermission() }
            .setCancelable(false).show()
    }

    private fun startOpenPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + packageName)
            )
            // The request code and the result code are never read. The grant is judged by calling
            // canDrawOverlays again when control returns.
            startActivityForResult(intent, 100)
            return
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.base_live_float_permission
    }

    override fun initViewData() {

    }

    override fun setViewListener() {
    }

    override fun preferredStatusBarStyle(): Int {
        return 3
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This is the only point after the settings screen where the activity decides the
            // outcome, so both branches end it.
            if (Settings.canDrawOverlays(this)) {
                showFloatWindow()
            } else {
                finishSelfWithFail()
            }
        }
    }

    private fun finishSelfWithOK() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun finishSelfWithFail() {
        LiveFloatWindow.showFlowWindowFail()
        finish()
    }

    private fun showFloatWindow() {
        // The activity finishes before the window is shown. internalShow gets applicationContext,
        // so the window does not depend on this finishing activity.
        finishSelfWithOK()
        LiveFloatWindow.internalShow(applicationContext)
    }

    override fun initBundleData(savedInstanceState: Bundle?) {

    }

}

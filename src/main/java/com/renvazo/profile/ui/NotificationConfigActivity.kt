/*
 * Mirrors whether message push is enabled in one switch; tapping the switch opens the app's system
 * settings rather than toggling anything here.
 */
package com.renvazo.profile.ui

import android.os.Bundle
import android.widget.Switch

import cn.cyrilin.base.utils.Utils

import com.renvazo.commons.core.component.BaseActivity
import com.renvazo.profile.R

class NotificationConfigActivity : BaseActivity() {
    override fun setViewListener() {
        findViewById<Switch>(R.id.switcher).setOnClickListener { Utils.openAppSettings(this) }
    }

    override fun initViewData() {
        findViewById<Switch>(R.id.switcher).isChecked = Utils.isMsgPushOpened()
    }

    /**
     * Re-reads the push state on every resume, so a change made in system settings shows once the
     * user comes back.
     */
    override fun onResume() {
        super.onResume()
        findViewById<Switch>(R.id.switcher).isChecked = Utils.isMsgPushOpened()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notification_config

    }

    override fun loadData() {

    }

    override fun initBundleData(bundle: Bundle?) {

    }
}

/*
 * Acts as a see-through stop for forum push messages: it draws no content of its own, shows a
 * PushMsgOpenDialog and finishes as soon as the dialog is dismissed.
 */
package com.renvazo.community.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View

import com.renvazo.base.activity.SuperSimpleBaseActivity
import com.renvazo.community.R
import com.renvazo.community.widget.PushMsgOpenDialog

/**
 * 功能：论坛发来的推送 中转类
 */
class BbsPushOpenActivity : SuperSimpleBaseActivity() {

    override fun setContentViewId(): Int {
        // Makes the window background transparent and the whole window 80% opaque; statusBarColor
        // only exists from API 21.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.attributes.alpha = 0.8f
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = Color.TRANSPARENT
        }
        return R.layout.activity_bbs_push_open
    }


    override protected fun initBundleData(savedInstanceState: Bundle?) {

    }

    override protected fun initViewData() {
    }

    override protected fun setViewListener() {
        val msgDialog = PushMsgOpenDialog()
        // Back presses and outside touches cannot dismiss the dialog.
        msgDialog.isCancelable = false
        // Finishing here means no empty translucent window stays behind after the dialog closes.
        msgDialog.setOnDismissListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        msgDialog.show(supportFragmentManager, "PushMsgOpenDialog")
    }

}

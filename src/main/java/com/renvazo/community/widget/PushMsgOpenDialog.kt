/*
 * Dialog asking the user to turn on push messages. Each of the two buttons logs a click event,
 * dismisses the dialog and then calls the listener given to setOnDismissListener with a null view.
 * The open button also opens the app settings page between dismissing and calling the listener.
 * onStart sizes the window to four fifths of the screen width.
 */
package com.renvazo.community.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment

import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.Utils

import com.common.stat.AppClickAgent
import com.renvazo.community.R

class PushMsgOpenDialog : DialogFragment() {
    /**
     * lateinit: if setOnDismissListener was not called (e.g. after recreation), a tap only
     * dismisses the dialog.
     */
    private lateinit var mIItemClickListener: View.OnClickListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val v = inflater.inflate(R.layout.im_dialog_push_open, container, false)

        // Close path: logs its event key, dismisses the dialog, then notifies the listener if one
        // was set.
        v.findViewById<View>(R.id.close_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                AppClickAgent.onEvent(activity, "open-push.faild.$")
                dismiss()
                if (::mIItemClickListener.isInitialized) mIItemClickListener.onClick(null)
            }
        })
        v.findViewById<View>(R.id.open_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                AppClickAgent.onEvent(activity, "open-push.success.$")
                dismiss()
                Utils.openAppSettings(activity)
                if (::mIItemClickListener.isInitialized) mIItemClickListener.onClick(null)
            }
        })
        return v
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // A screen 1080 pixels wide gives 864; integer division truncates, so 1081 also gives
            // 864.
            val width = DeviceUtil.getScreenWidth() * 4 / 5
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog.window!!.setLayout(width, height)
        }
    }

    /**
     * The listener runs only when one of the two buttons is tapped, and it receives a null View; a
     * dismissal by any other means does not call it.
     */
    fun setOnDismissListener(iItemClickListener: View.OnClickListener) {
        mIItemClickListener = iItemClickListener
    }
}

package com.renvazo.live.chatroom.view

import android.app.ProgressDialog
import android.content.Context

/** The one progress dialog of the live screens (entering a room, starting a stream). */
object DialogMaker {
    private var progressDialog: ProgressDialog? = null

    @JvmStatic
    fun showProgressDialog(context: Context, message: String?) {
        dismissProgressDialog()
        progressDialog = ProgressDialog.show(context, null, message, true, false)
    }

    @JvmStatic
    fun dismissProgressDialog() {
        val dialog = progressDialog ?: return
        progressDialog = null
        if (dialog.isShowing) {
            try {
                dialog.dismiss()
            } catch (e: IllegalArgumentException) {
                // its window already left with its activity
            }
        }
    }
}

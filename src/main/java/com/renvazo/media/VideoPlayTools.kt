/*
 * Gates video playback off Wi-Fi. needShowPlayAlert is true only when the device is not on Wi-Fi
 * and the saved cellular-autoplay flag is still unset. showPlayAlert asks the user before playing.
 * Confirming runs the caller's action and, if the ignore option was toggled on, saves the flag so
 * later checks return false.
 */
package com.renvazo.media

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.cyrilin.base.R
import cn.cyrilin.base.utils.Utils
import com.renvazo.util.show2

object VideoPlayTools {

    fun needShowPlayAlert() = !Utils.isWifi() && !MediaPref.autoPlayVideoOnCellularNetwork()

    fun showPlayAlert(
        context: Context,
        confirmAction: () -> Unit,
        cancelAction: (() -> Unit)?
    ) {
        val playAlertView =
            View.inflate(context, R.layout.media_preview_video_play_alert, null)
        playAlertView.findViewById<TextView>(R.id.alertIgnore).setOnClickListener {
            // The view's selected state serves as the checkbox value, and it is read only when
            // confirm is pressed, so cancelling never saves it.
            it.isSelected = it.isSelected.not()
        }
        val builder = AlertDialog.Builder(context)
            .setTitle("提示")
            .setPositiveButton("确定") { _, _ ->
                confirmAction()

                if (playAlertView.findViewById<TextView>(R.id.alertIgnore).isSelected) {
                    MediaPref.saveAutoPlayVideoOnCellular()
                }
            }
            .setNegativeButton("取消") { _, _ ->
                cancelAction?.invoke()
            }
            .setView(playAlertView)
        builder.show2()
    }

}

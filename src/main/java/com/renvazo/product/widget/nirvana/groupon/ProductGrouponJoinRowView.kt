/*
 * Shows one group-buy entry as a row: the avatar, a count of missing members with the number in
 * red, a join or invite label, and a countdown to the end time refreshed every 100 ms. Each
 * fillData cancels the previous timer before it starts a new one. A null entry makes the row
 * invisible, but the row still takes up its space. Detaching the view cancels the timer.
 */
package com.renvazo.product.widget.nirvana.groupon

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import cn.cyrilin.base.utils.NetUtils

import com.renvazo.base.product.model.ProductSubGrouponInfo
import com.renvazo.common.image.HImageLoader
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.product.R

import kotlinx.android.synthetic.main.product_nirvana_widget_groupon_join_row.view.*

class ProductGrouponJoinRowView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private var mTimer: InnerCountDownTimer? = null

    init {
        FrameLayout.inflate(context, R.layout.product_nirvana_widget_groupon_join_row, this)
    }

    fun fillData(groupon: ProductSubGrouponInfo?) {
        stopCountDown()
        // INVISIBLE rather than GONE keeps the row's space when there is no entry, and the
        // previous timer is already cancelled.
        visibility = if (groupon != null) View.VISIBLE else View.INVISIBLE
        if (groupon != null) {
            val avatarUrl = groupon.headUrl?.run { firstOrNull() }
            HImageLoader.loadCircle(context, NetUtils.url(avatarUrl), R.drawable.img_head_default, userAvatar)

            val remainCount = "还差${groupon.missNum}人拼团成功"
            // The pattern \\d+ picks out the missing count so that only the number is painted red.
            grouponRemainCount.text = SpanUtils.Builder(remainCount,"\\d+")
                    .setColor(0xFFF34444.toInt())
                    .build()

            startCountDown(groupon.endTime - System.currentTimeMillis())

            joinAction.text = if (groupon.meJoined()) "邀请好友" else "去参团"
        }
    }

    private fun startCountDown(remainMillis: Long) {
        // This does not cancel an existing timer. It relies on fillData calling stopCountDown
        // first, so that only one timer writes grouponCloseTime.
        mTimer = InnerCountDownTimer(remainMillis)
        mTimer!!.start()
    }

    private fun stopCountDown() {
        mTimer?.cancel()
    }

    private inner class InnerCountDownTimer(millisInFuture: Long) : CountDownTimer(millisInFuture, 100) {

        override fun onFinish() {
            grouponCloseTime.text =
                    "剩余00:00:00"
        }

        override fun onTick(millisUntilFinished: Long) {
            // For example, 59,999 ms gives 0 hours, 0 minutes, 59 seconds and tenths digit 9,
            // shown as 00:00:59.9.
            val hours = millisUntilFinished / (60 * 60 * 1000)
            val minutes = millisUntilFinished % (60 * 60 * 1000) / (60 * 1000)
            val seconds = millisUntilFinished % (60 * 1000) / 1000
            val milliseconds = millisUntilFinished % 1000 / 100

            grouponCloseTime.text = "剩余${String.format("%02d:%02d:%02d.%d", hours, minutes, seconds, milliseconds)}"
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopCountDown()
    }
}

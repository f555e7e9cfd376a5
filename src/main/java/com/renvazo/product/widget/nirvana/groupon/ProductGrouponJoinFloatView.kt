/*
 * Shows one group-buy entry as a floating bar that stays hidden until show(true) is called. The
 * bar holds the avatar, a count of missing members with the number in red, a join or invite label,
 * and a countdown to the entry's end time refreshed every 100 ms. fillData stores the entry, and
 * both show and the click handler later read it. show does nothing until an entry is set, and it
 * starts or stops the timer only when the visibility actually changes. Detaching the view cancels
 * the timer.
 */
package com.renvazo.product.widget.nirvana.groupon

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings

import com.renvazo.base.product.model.ProductSubGrouponInfo
import com.renvazo.common.image.HImageLoader
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.product.R

import kotlinx.android.synthetic.main.product_nirvana_widget_groupon_join_float.view.*

class ProductGrouponJoinFloatView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private var mGroupon: ProductSubGrouponInfo? = null
    private var mTimer: InnerCountDownTimer? = null

    init {
        FrameLayout.inflate(context, R.layout.product_nirvana_widget_groupon_join_float, this)
        visibility = View.GONE
    }

    fun fillData(groupon: ProductSubGrouponInfo?) {
        mGroupon = groupon
        if (groupon != null) {
            val avatarUrl = groupon.headUrl?.run { firstOrNull() }
            HImageLoader.loadCircle(context, NetUtils.url(avatarUrl), R.drawable.img_head_default, userAvatar)

            val remainCount = "还差${groupon.missNum}人拼团成功，"
            // The pattern \\d+ picks out the digits of the missing count, so only the number is
            // painted red.
            grouponRemainCount.text = SpanUtils.Builder(remainCount, "\\d+")
                    .setColor(0xFFF34444.toInt())
                    .build()
            joinAction.text = if (groupon.meJoined()) "邀请好友" else "去参团"
            // New data restarts the countdown only while the bar is visible; when hidden, the
            // countdown starts on the next show(true).
            if (visibility == View.VISIBLE) {
                startCountDown(groupon.endTime - System.currentTimeMillis())
            }
        }
    }

    fun setJoinAction(action: (ProductSubGrouponInfo) -> Unit) {
        setOnClickListener {
            // A logged-out user gets the login prompt, and the action is not run.
            if (Settings.isNotLoggedIn()) {
                JumpUtil.askLogIn()
                return@setOnClickListener
            }
            mGroupon?.let { action(it) }
        }
    }

    fun show(show: Boolean) {
        if (mGroupon == null) {
            return
        }
        if (show && visibility == View.GONE) {
            visibility = View.VISIBLE
            startCountDown(mGroupon!!.endTime - System.currentTimeMillis())
        } else if (!show && visibility == View.VISIBLE) {
            visibility = View.GONE
            stopCountDown()
        }
    }

    private fun startCountDown(remainMillis: Long) {
        // Any running timer is cancelled first, so two timers never write the same label.
        stopCountDown()
        mTimer = InnerCountDownTimer(remainMillis)
        mTimer!!.start()
    }

    private fun stopCountDown() {
        mTimer?.cancel()
    }

    private inner class InnerCountDownTimer(millisInFuture: Long) : CountDownTimer(millisInFuture, 100) {

        override fun onFinish() {
            // The finished label leaves out the tenths digit that onTick adds. An end time already
            // in the past gives a duration of zero or less, which CountDownTimer finishes at once.
            grouponCloseTime.text =
                    "剩余00:00:00"
        }

        override fun onTick(millisUntilFinished: Long) {
            // For example, 3,723,450 ms gives 1 hour, 2 minutes, 3 seconds and tenths digit 4,
            // shown as 01:02:03.4.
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

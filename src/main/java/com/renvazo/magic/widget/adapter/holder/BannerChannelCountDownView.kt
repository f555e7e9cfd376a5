/*
 * Shows an hours:minutes:seconds countdown for a flash-sale entry, driven by an Android
 * CountDownTimer. setData cancels any running timer, reads the remaining seconds from the bound
 * content and passes them to setTargetTime. setTargetTime turns them into an absolute deadline
 * kept on the content's seckillInfo, so a later rebind of the same object resumes from that
 * deadline instead of restarting. Each tick refreshes that deadline and writes zero-padded digits
 * into three TextViews through setTimeText. destroyTimer must be called when the view is detached
 * or rebound, so that no timer keeps writing to it.
 */
package com.renvazo.magic.widget.adapter.holder

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.R

import com.renvazo.widget.model.ChannelConfigContent

class BannerChannelCountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Content last bound; its seckillInfo holds the shared deadline in epoch milliseconds.
     */
    private var mData: ChannelConfigContent? = null
    private var countdownTimer: CountDownTimer? = null

    init {
        inflate(context, R.layout.home_banner_channel_count_down_view, this)
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setData(data: ChannelConfigContent?) {
        destroyTimer()
        mData = data
        val count = data?.secKillCount()?.toLong() ?: 0L
        if (count <= 0) {
            setTimeText("00", "00", "00")
        }
        // This call does nothing when count is zero or negative, because setTargetTime ignores
        // values that are not positive, leaving the zeros just shown.
        setTargetTime(count)
    }

    fun setTargetTime(targetTime: Long) {
        if (targetTime > 0) {
            countdownTimer?.cancel()
            val seckillInfo = mData?.seckillInfo
            var maxTime = 0L
            if (seckillInfo != null) {
                val currentTime = System.currentTimeMillis()
                // Reuse a stored deadline if one exists, otherwise derive it from the given seconds
                if (seckillInfo.targetTime > 0) {
                    maxTime = seckillInfo.targetTime - currentTime
                } else {
                    seckillInfo.targetTime = currentTime + targetTime * 1000
                    maxTime = targetTime * 1000
                }
            }
            // A deadline already passed, or a missing seckillInfo, leaves zero here, so the timer
            // finishes at once and onFinish shows zeros.
            if (maxTime < 0) {
                maxTime = 0
            }

            countdownTimer = object : CountDownTimer(maxTime, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    if (millisUntilFinished <= 0) {
                        setTimeText("00", "00", "00")
                        return
                    }
                    mData?.let {
                        if (it.seckillInfo != null) {
                            val currentTime = System.currentTimeMillis()
                            // Re-anchors the deadline to now plus the time left, keeping it
                            // current for the next rebind.
                            it.seckillInfo?.targetTime = currentTime + millisUntilFinished
                        }
                    }
                    // Example: 3,725,000 ms gives 1 h, 2 min and 5 s, shown as 01, 02 and 05;
                    // hours are not wrapped at 24.
                    val hour = (millisUntilFinished / (60L * 60 * 1000)).let {
                        "${if (it < 10L) "0" else ""}$it"
                    }
                    val minute = (millisUntilFinished / 1000 % (60L * 60) / 60).let {
                        "${if (it < 10L) "0" else ""}$it"
                    }
                    val second = (millisUntilFinished / 1000 % 60L).let {
                        "${if (it < 10L) "0" else ""}$it"
                    }
                    setTimeText(hour, minute, second)
                }

                override fun onFinish() {
                    setTimeText("00", "00", "00")
                    countdownTimer!!.cancel()
                }
            }
            countdownTimer!!.start()
        }

    }

    internal fun setTimeText(h: String, m: String, s: String) {
        findViewById<TextView>(R.id.hour).text = h
        findViewById<TextView>(R.id.minute).text = m
        findViewById<TextView>(R.id.second).text = s
    }

    fun destroyTimer() {
        countdownTimer?.let {
            it.cancel()
            countdownTimer = null
        }
    }

}

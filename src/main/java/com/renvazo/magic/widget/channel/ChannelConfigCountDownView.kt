/*
 * Shows a title and an HH:MM:SS countdown in a horizontal row, driven by a CountDownTimer that
 * ticks each second. setData cancels any running timer, stores the content and starts a new
 * countdown. The end moment is kept in the content's seckillInfo.targetTime, so rebinding the same
 * content resumes from that stored absolute time instead of restarting from targetTime seconds.
 * destroyTimer cancels the timer and drops it.
 */
package com.renvazo.magic.widget.channel

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.R

import com.renvazo.widget.model.ChannelConfigContent

class ChannelConfigCountDownView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var countdownTimer: CountDownTimer? = null
    private var mData: ChannelConfigContent? = null

    init {
        inflate(context, R.layout.channel_config_count_down_view, this)
        orientation = HORIZONTAL
    }

    /**
     * targetTime is in seconds. A value of zero or less shows 00:00:00 and starts no timer.
     */
    fun setData(data: ChannelConfigContent, title: String, targetTime: Long) {
        destroyTimer()
        this.mData = data
        val countDownText = findViewById<TextView>(R.id.mCountDownText)
        countDownText.text = title
        if (targetTime <= 0) {
            setTimeText("00", "00", "00")
        }
        setTargetTime(targetTime)
    }

    /**
     * If seckillInfo already holds an end time in millis, the remaining time comes from it.
     * Otherwise targetTime is converted to millis and the end time is stored: for example, 90
     * gives 90000 ms and stores now + 90000. With no seckillInfo the duration stays 0.
     */
    fun setTargetTime(targetTime: Long) {
        if (targetTime > 0) {
            countdownTimer?.cancel()
            var mTargetTime = 0L
            val seckillInfo = mData?.seckillInfo
            if (seckillInfo != null) {
                val currentTime = System.currentTimeMillis()
                if (seckillInfo.targetTime > 0) {
                    mTargetTime = seckillInfo.targetTime - currentTime
                } else {
                    mTargetTime = targetTime * 1000
                    seckillInfo.targetTime = currentTime + mTargetTime
                }
            }

            // An end time in the past gives a negative remainder, which is clamped so the timer
            // finishes at once.
            if (mTargetTime < 0) {
                mTargetTime = 0L
            }

            countdownTimer = object : CountDownTimer(mTargetTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    if (millisUntilFinished <= 0) {
                        setTimeText("00", "00", "00")
                    } else {
                        // Refreshing the stored end time on every tick keeps it in line with the
                        // displayed value.
                        this@ChannelConfigCountDownView.mData?.seckillInfo?.let {
                            it.targetTime = System.currentTimeMillis() + millisUntilFinished
                        }
                        // For example, 3,725,000 ms gives hour 1, minute 3725 % 3600 / 60 = 2 and
                        // seconds 3725 % 60 = 5, shown as 01:02:05. Hours are not capped, so 100
                        // or more show three digits.
                        val hour = millisUntilFinished / (60 * 60) / 1000
                        val hourText = if (hour < 10) "0$hour" else "$hour"
                        val minute = (millisUntilFinished / 1000) % (60 * 60) / 60
                        val minuteText = if (minute < 10) "0$minute" else "$minute"
                        val seconds = (millisUntilFinished / 1000) % 60
                        val secondsText = if (seconds < 10) "0$seconds" else "$seconds"
                        setTimeText(hourText, minuteText, secondsText)
                    }
                }

                override fun onFinish() {
                    setTimeText("00", "00", "00")
                    countdownTimer?.cancel()
                }
            }
            countdownTimer?.start()
        }
    }

    private fun setTimeText(hour: String, minute: String, seconds: String) {
        val countDownTime = findViewById<TextView>(R.id.mCountDownTime)
        countDownTime.text = "$hour:$minute:$seconds"
    }

    fun destroyTimer() {
        if (countdownTimer != null) {
            countdownTimer!!.cancel()
            countdownTimer = null
        }
    }
}

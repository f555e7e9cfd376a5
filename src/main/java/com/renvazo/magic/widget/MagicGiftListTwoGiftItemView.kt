/*
 * Shows one gift privilege as a clickable row. The background depends on the gold-card flag. For
 * coupons, the face value is shown either as a discount or as a price. The text is either a live
 * expiry countdown in mRightDesc, or static text placed in mRightDesc or in the gold-card box. The
 * countdown works like the one-privilege view: setTargetTime records an absolute end on the
 * elapsedRealtime clock, detaching cancels the timer, and attaching resumes it with the time left
 * or runs the finish handler. setData binds an entity, first clearing any earlier countdown, and
 * sets up the click that asks for login or opens the gold-card page or the gift URL.
 */
package com.renvazo.magic.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.HRouter
import com.renvazo.base.exts.shapes
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.util.goneOrVisible
import com.renvazo.util.visibleOrGone
import com.renvazo.widget.model.GiftListRightEntity

/**
 * <pre>
 * Description : 礼包右侧
 * </pre>
 */
class MagicGiftListTwoGiftItemView : LinearLayout {
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.magic_gift_list_two_view_item, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        //小金卡右侧框样式
        val mGoldCardBoxStyle = GradientDrawable().apply {
            setColor(Color.parseColor("#F1DEBB"))
        }
        // The shapes extension is applied to the filled drawable before it becomes the background
        // of the gold-card description box.
        mGoldCardBoxStyle.shapes(9)
        findViewById<TextView>(R.id.mGoldCardDesc).background = mGoldCardBoxStyle
        setBackgroundResource(R.drawable.bg_gift_list_two_view_right_tiem)
    }

    private var mData: GiftListRightEntity? = null
    private var countdownTimer: CountDownTimer? = null
    /**
     * Absolute deadline on the elapsedRealtime clock; 0 means no countdown is active.
     */
    private var countdownEndAt: Long = 0L

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Remaining time is computed from the stored deadline because the cancelled timer does not
        // count while the view is detached.
        val left = countdownEndAt - SystemClock.elapsedRealtime()
        if (countdownEndAt > 0L && left > 0L) {
            setTargetTime(left)
        } else if (countdownEndAt > 0L) {
            // The deadline passed while detached; the finish handler hides mRightDesc without
            // starting a new timer.
            countdownTimer?.onFinish()
        }
    }

    override fun onDetachedFromWindow() {
        // The timer is stopped before the view leaves the window; countdownEndAt stays set so
        // attaching can resume the countdown.
        countdownTimer?.cancel()
        super.onDetachedFromWindow()
    }

    fun setData(data: GiftListRightEntity?, backgroundUrlMap: Map<String, String>, spm: String?) {
        if (data == null) {
            return
        }

        mData = data
        // Stops a countdown left over from earlier data before the new entity decides whether a
        // new one is needed.
        setTargetTime(0)

        if (data.isGoldCard) {
            setBackgroundResource(R.drawable.bg_gift_list_two_view_vip_card)

        } else {
            setBackgroundResource(R.drawable.bg_gift_list_two_view_right_tiem)

        }
        // mRightValue is shown only for coupons; other gifts hide it entirely.
        if (data.isCoupon) {
            //优惠券面值
            findViewById<TextView>(R.id.mRightValue).visibility = View.VISIBLE

            // A null or non-numeric promotionVal falls back to 0.0 in both branches: discounts get
            // the "折" suffix, and other coupons go through the price formatter with its size
            // arguments.
            when (data.isDiscount) {
                true -> {
                    findViewById<TextView>(R.id.mRightValue).text = "${Utils.getNoneZeroFormatOnlyPrice(data.promotionVal?.toDoubleOrNull()
                            ?: 0.0)}折"
                }
                false -> {
                    findViewById<TextView>(R.id.mRightValue).text = Utils.getNoZeroFormatPrice(data.promotionVal?.toDoubleOrNull()
                            ?: 0.0, 14, 23, 23)
                }
            }


        } else {
            findViewById<TextView>(R.id.mRightValue).visibility = View.GONE
        }
        //礼包特权名
        findViewById<TextView>(R.id.mRightTitle).text = data.name
        //礼包时间
        if (data.needCountDown()) {
            this.setTargetTime(data.countDown)
            // The countdown always uses mRightDesc. It is made visible again here because an
            // earlier finish may have set it to GONE.
            findViewById<TextView>(R.id.mRightDesc).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mGoldCardDesc).visibility = View.GONE
        } else {
            // Both views get the same static text, and only one of them is shown.
            findViewById<TextView>(R.id.mRightDesc).text = data.descText
            findViewById<TextView>(R.id.mGoldCardDesc).text = data.descText
            // Static text goes in the gold-card box only for gold cards that do not need a
            // time-left display. The same flag drives both helpers, so exactly one of the two
            // views is chosen.
            val isGoldDesc = !data.needLeftTime() && data.isGoldCard

            findViewById<TextView>(R.id.mRightDesc).visibility = goneOrVisible(isGoldDesc)
            findViewById<TextView>(R.id.mGoldCardDesc).visibility = visibleOrGone(isGoldDesc)
        }
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (Settings.isNotLoggedIn()) {
                    JumpUtil.askLogIn()
                } else {
                    // Gold cards open the SVIP H5 page in the in-app web view; other gifts follow
                    // their own URL. Each branch logs a click tagged with the gift id.
                    if (data.isGoldCard) {
                        var bundle = Bundle()
                        bundle.putString("url", Config.ROOT_H5_M_URL + "vip/svip.html")
                        bundle.putBoolean("is_share", false)
                        bundle.putInt("webviewtype", 1)
                        bundle.putString("title", "")
                        HRouter.open(context, Utils.open("app/activity/webView"), bundle)
                        BiFormatBuilder.biCommonClick(spm, "小金卡权益点击|giftId=${data.id}")
                    } else {
                        JumpUtil.jumpToParseUri(data.url)
                        BiFormatBuilder.biCommonClick(spm, "优惠券权益点击|giftId=${data.id}")
                    }
                }
            }
        })
    }

    /**
     * A non-positive value just cancels the timer and clears countdownEndAt; a positive value
     * starts a timer that ticks once per second over that many milliseconds.
     */
    fun setTargetTime(targetTime: Long) {
        if (countdownTimer != null) {
            countdownTimer?.cancel()
        }
        countdownEndAt = if (targetTime > 0L) SystemClock.elapsedRealtime() + targetTime else 0L
        if (targetTime > 0L) {
            countdownTimer = object : CountDownTimer(targetTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    if (millisUntilFinished <= 0) {
                        findViewById<TextView>(R.id.mRightDesc).visibility = View.GONE
                        return
                    }
                    if (mData != null) {
                        // Writes the remaining time back into the bound entity on every tick.
                        mData!!.targetTime = millisUntilFinished

                    }
                    // Example: 59,000 ms gives hou 0, min 0 and ss 59, so the text reads
                    // "00:00:59". Each field below 10 gets a leading zero.
                    val hou = millisUntilFinished / (60 * 60) / 1000
                    val min = millisUntilFinished / 1000 % (60 * 60) / 60
                    val ss = millisUntilFinished / 1000 % 60
                    val hourPad: String = if (hou < 10) "0" else ""
                    val minPad: String = if (min < 10) "0" else ""
                    val secPad: String = if (ss < 10) "0" else ""
                    val timeStr = "$hourPad$hou:$minPad$min:$secPad$ss"
                    findViewById<TextView>(R.id.mRightDesc).text = "还剩" + timeStr + "过期"

                }

                override fun onFinish() {
                    findViewById<TextView>(R.id.mRightDesc).visibility = View.GONE
                    // Cancelling here also covers the case where onFinish is called directly from
                    // onAttachedToWindow.
                    countdownTimer!!.cancel()
                }
            }
            (countdownTimer as CountDownTimer).start()
        }
    }
}

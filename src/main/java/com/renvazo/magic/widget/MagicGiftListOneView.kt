/*
 * Shows one gift package with a single privilege as two equal-height cards: the left card holds
 * the package title, name and either a static description or a live expiry countdown, and the
 * right card passes the package's products to a MagicProductSwitchView. setData binds everything
 * and must run before anything is visible. The countdown state is shared by setTargetTime and the
 * attach/detach callbacks: countdownEndAt holds the absolute end on the elapsedRealtime clock, so
 * detaching only cancels the timer and re-attaching restarts it with the time left. Clicking the
 * left card asks for login, or opens the gold-card web page or the gift's own URL and logs the
 * click.
 */
package com.renvazo.magic.widget

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.HRouter
import com.renvazo.magic.MagicViewHeightUtils
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.widget.model.GiftListRightEntity

/**
 * <pre>
 * Description : 商品礼包，特权数 = 1
 * </pre>
 */
class MagicGiftListOneView : LinearLayout {
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.magic_gift_list_one_view, this)
        orientation = HORIZONTAL

    }

    /**
     * Last bound entity; the running countdown writes its remaining milliseconds back into it.
     */
    private var mData: GiftListRightEntity? = null
    private var countdownTimer: CountDownTimer? = null
    /**
     * Absolute end time on the SystemClock.elapsedRealtime clock, or 0 when no countdown is
     * active.
     */
    private var countdownEndAt: Long = 0L

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Remaining time is computed from the stored end, not from the timer, because a detached
        // view's timer is cancelled and stops counting.
        val left = countdownEndAt - SystemClock.elapsedRealtime()
        if (countdownEndAt > 0L && left > 0L) {
            setTargetTime(left)
        } else if (countdownEndAt > 0L) {
            // The deadline passed while detached, so the finish handler runs directly to hide the
            // countdown text.
            countdownTimer?.onFinish()
        }
    }

    /**
     * countdownEndAt is kept here, so the countdown can resume when the view is attached again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countdownTimer?.cancel()
    }

    fun setData(data: GiftListRightEntity?, backgroundUrlMap: Map<String, String>, spm: String?) {

        if (data == null) {
            return
        }
        // Clears any countdown from a previously bound entity, so a reused view does not keep
        // ticking for old data.
        setTargetTime(0)

        mData = data


        val mLeftView = findViewById<View>(R.id.mLeftView) as CardView
        val lParams = mLeftView.layoutParams
        // Both cards get the same height, read from MagicViewHeightUtils.
        lParams.height = MagicViewHeightUtils.getGiftItemHeight(false)


        val mRightView = findViewById<View>(R.id.mRightView) as CardView
        val rParams = mRightView.layoutParams
        rParams.height = MagicViewHeightUtils.getGiftItemHeight(false)
        val mSwitchView = findViewById<View>(R.id.mSwitchView) as MagicProductSwitchView
        // setProductValue changes the entity's product entries in place before the list is handed
        // over.
        mSwitchView.setData(data.setProductValue().rightsProductList, false, spm)

        //礼包左侧
        if (data.isGoldCard) {
            (findViewById<View>(R.id.mTopTitle) as TextView).text = "小金卡特权"
        } else {
            (findViewById<View>(R.id.mTopTitle) as TextView).text = "超值礼包"
        }
        (findViewById<View>(R.id.mGiftTitle) as TextView).text = data.name
        (findViewById<View>(R.id.mGiftDesc) as TextView).visibility = View.VISIBLE
        if (data.needCountDown()) {
            // countDown is treated as a duration in milliseconds, so the text shows time left, not
            // a clock time.
            this.setTargetTime(data.countDown)

        } else {
            (findViewById<View>(R.id.mGiftDesc) as TextView).text = data.descText
        }
        //礼包左侧点击事件
        findViewById<View>(R.id.mLeftView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (Settings.isNotLoggedIn()) {
                    JumpUtil.askLogIn()
                } else {
                    if (data.isGoldCard) {
                        var bundle = Bundle()
                        // Gold-card privileges open the shared SVIP H5 page in the in-app web
                        // view, with sharing off and an empty title.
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
     * 将礼包的优惠券、小金卡及优惠值信息同步到每个商品上
     */
    private fun GiftListRightEntity.setProductValue(): GiftListRightEntity {
        // A null or empty product list is left alone, and null entries are skipped; the same
        // instance is returned so the call can be chained.
        if (EmptyUtils.isNotEmpty(rightsProductList)) {
            rightsProductList?.forEach {
                if (it != null) {
                    it.isCoupon = isCoupon
                    it.isGoldCard = isGoldCard
                    it.valueDiscount = promotionVal

                }
            }
        }
        return this
    }

    /**
     * A value of 0 or below only stops the current countdown and clears countdownEndAt; a positive
     * value starts a one-second countdown that rewrites mGiftDesc.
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
                        (findViewById<View>(R.id.mGiftDesc) as TextView).visibility = View.GONE
                        return
                    }
                    if (mData != null) {
                        mData!!.targetTime = millisUntilFinished

                    }
                    // Example: 3,725,000 ms gives hou 1, min 2 and ss 5, shown as "01:02:05".
                    // Hours are not capped, so 100 hours or more shows three digits.
                    val hou = millisUntilFinished / (60 * 60) / 1000
                    val min = millisUntilFinished / 1000 % (60 * 60) / 60
                    val ss = millisUntilFinished / 1000 % 60
                    val hourPad: String = if (hou < 10) "0" else ""
                    val minPad: String = if (min < 10) "0" else ""
                    val secPad: String = if (ss < 10) "0" else ""
                    val timeStr = "$hourPad$hou:$minPad$min:$secPad$ss"
                    (findViewById<View>(R.id.mGiftDesc) as TextView).text = "还剩" + timeStr + "过期"
                }

                override fun onFinish() {
                    (findViewById<View>(R.id.mGiftDesc) as TextView).visibility = View.GONE
                    countdownTimer!!.cancel()
                }
            }
            (countdownTimer as CountDownTimer).start()
        }
    }
}

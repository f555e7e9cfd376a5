/*
 * Binds one home-page gift-claim widget row in one of two forms. The first is a single clickable
 * image banner, used when the gift list is empty but an entry image exists. The second is a gift
 * card with one or two gift views, a status button and a countdown line. setData picks the form or
 * hides the row; updateContents sets the button label and click targets from giftStatusView and
 * receivedGift and may start a countdown through setTargetTime. The countdown end is stored as an
 * elapsedRealtime instant, so the attach listener can restart it with the time left when the row
 * comes back on screen. Use and claim actions require login, and a successful claim posts
 * HomeRefreshMessage so the home page reloads.
 */
package com.renvazo.magic.widget.adapter.holder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.H5URL
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.github.welbetec.android.router.action.HCallback
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.coupon.model.MyCouponItem
import com.renvazo.base.toast.ToastUtil
import com.renvazo.bi.home.HomeBiDataHandler
import com.renvazo.bi.home.HomeBiWidgetData
import com.renvazo.common.image.HImageLoader
import com.renvazo.magic.widget.MagicGiftListOneView
import com.renvazo.magic.widget.MagicGiftListTwoView
import com.renvazo.message.event.HomeRefreshMessage
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.widget.model.GiftListData
import com.renvazo.widget.model.GiftListRightsInfo
import com.renvazo.widget.model.HomeWidgetBaseCellData
import com.renvazo.widget.model.HomeWidgetSingleImageData

import java.util.HashMap
import java.util.LinkedHashMap

import org.greenrobot.eventbus.EventBus

/**
 * 优惠券领取组件的ViewHolder
 */

class MagicGiftListViewHolder(itemView: View) : MagicBaseViewHolder(itemView) {
    private val mOneView: MagicGiftListOneView = itemView.findViewById(R.id.mOneView) as MagicGiftListOneView
    private val mTwoView: MagicGiftListTwoView = itemView.findViewById(R.id.mTwoView) as MagicGiftListTwoView
    private val mTitleTv: TextView = itemView.findViewById(R.id.mTitleTv) as TextView
    private val mDescTv: TextView = itemView.findViewById(R.id.mDescTv) as TextView
    private val mButton: TextView = itemView.findViewById(R.id.mButton) as TextView
    private val mContentView: View = itemView.findViewById(R.id.mContentView) as RelativeLayout
    private val mImagesContainer: LinearLayout = itemView.findViewById(R.id.mImagesContainer) as LinearLayout
    private val mBottomLayout: FrameLayout = itemView.findViewById(R.id.mBottomLayout) as FrameLayout

    /**
     * The last bound data of each form, kept for getBiData, which prefers mRightData when both are
     * set.
     */
    private var mImageData: HomeWidgetSingleImageData? = null
    private var mRightData: GiftListRightsInfo? = null
    private var countdownTimer: CountDownTimer? = null
    /**
     * countdownEndAt is an elapsedRealtime instant, or 0 when no countdown runs; countdownText is
     * the suffix reused when the countdown restarts.
     */
    private var countdownEndAt: Long = 0L
    private var countdownText: String = ""

    init {
        // The countdown stops while the row is off screen and resumes from its end time.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Example: with the end at 100000 and now at 95000, left is 5000, so a fresh
                // 5-second countdown starts with the same suffix.
                val left = countdownEndAt - SystemClock.elapsedRealtime()
                if (countdownEndAt > 0L && left > 0L) {
                    setTargetTime(left, countdownText)
                } else if (countdownEndAt > 0L) {
                    // If the end passed while the row was detached, only onFinish runs, which
                    // hides the countdown line instead of showing a stale time.
                    countdownTimer?.onFinish()
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Only the timer is cancelled; countdownEndAt is kept so the next attach can
                // resume from it.
                countdownTimer?.cancel()
            }
        })
    }

    override fun setData(data: HomeWidgetBaseCellData?, widgetSpm: String?) {
        // A zero target cancels any countdown from the previous bind and clears countdownEndAt, so
        // a recycled row never ticks an older item's time into mDescTv.
        setTargetTime(0, "");
        if (data !is GiftListData) {
            setViewHolderVisible(false)
            return
        }
        spm = widgetSpm

        // Three cases: empty list with entry image shows the banner, empty list without one hides
        // the row, and anything else shows the gift card.
        if (data.isListEmpty && data.actEntryInfo != null) {
            setViewHolderVisible(true)
            mImagesContainer.visibility = View.VISIBLE
            mContentView.visibility = View.GONE
            updateImageContents(data.actEntryInfo)
        } else if (data.isListEmpty) {
            setViewHolderVisible(false)
        } else {
            setViewHolderVisible(true)
            mImagesContainer.visibility = View.GONE
            mContentView.visibility = View.VISIBLE
            // marginColor falls back to white both when it is empty and when parsing fails.
            if (EmptyUtils.isNotEmpty(data.marginColor)) {
                itemView.setBackgroundColor(Utils.parseColor(data.marginColor, Color.WHITE))
            } else {
                itemView.setBackgroundColor(Color.WHITE)
            }
            // A non-empty list is taken to come with actRightsInfo; a null there throws here.
            updateContents(data.actRightsInfo!!, data.backgroundUrlMap)
        }
    }

    /** 更新图片 运营位 */
    private fun updateImageContents(imageData: HomeWidgetSingleImageData?) {
        // The returned value is used as the image's pixel height; zero or less hides the whole
        // row.
        val scale = imageData!!.getRealHeightBaseImageScale(1)
        mImageData = imageData
        if (scale > 0) {
            val topLine = if (imageData.topLine) Utils.dip2px(0.5f) else 0
            val bottomLine = if (imageData.bottomLine) Utils.dip2px(0.5f) else 0
            mImagesContainer.setPadding(0, topLine, 0, bottomLine) // 上下留白 和配置的线宽

            // Container height adds the optional half-dp lines to the image height, e.g. scale 300
            // with both lines at 1px gives 302.
            val imageViewHeight = topLine + scale + bottomLine
            val layoutParams = mImagesContainer.layoutParams
            if (layoutParams != null) {
                layoutParams.height = imageViewHeight
                layoutParams.width = DeviceUtil.getScreenWidth()
            }
            // Inflated without a parent, so the layout root must itself be an ImageView or the
            // cast fails.
            val view = LayoutInflater.from(viewHolderContext).inflate(R.layout.widget_image_item, null)
            val imageView: ImageView = view as ImageView
            val imageViewParams = LinearLayout.LayoutParams(DeviceUtil.getScreenWidth(), scale)
            // Each bind replaces any image view left in the container by an earlier bind.
            mImagesContainer.removeAllViews()
            mImagesContainer.addView(imageView, imageViewParams)
            HImageLoader.loadDontAnimate(viewHolderContext, NetUtils.urlString(imageData.imageUrl, imageView),
                    R.drawable.icon_empty_image_land,
                    imageView)
            // A click does nothing without openUrl; with an spm it also sends click events for
            // index 0 and passes spm_pre and scm_pre to the jump. Any exception is only logged.
            imageView.setOnClickListener {
                try {
                    if (StringUtil.isNotEmpty(imageData.openUrl)) {
                        val extraMap = HashMap<String, String>()
                        if (StringUtil.isNotEmpty(spm)) {
                            val spmAtIndex = HomeBiDataHandler.getSpmAtIndex(0, spm)
                            AppClickAgent.onEvent(it.context, spmAtIndex,
                                    HomeBiDataHandler.getClickEventValueSting(imageData.link, null))
                            HAnalytics.onEvent(spmAtIndex,
                                    HomeBiDataHandler.getClickParam("url", imageData.link));
                            extraMap.put("spm_pre", spmAtIndex)
                            extraMap.put("scm_pre", imageData.link)
                        }
                        JumpUtil.jumpToParseUri(imageData.openUrl, extraMap)
                    }
                } catch (e: Exception) {
                    LogUtils.e(e.message)
                }
            }

        } else {
            setViewHolderVisible(false)
        }
    }

    /** 更新礼品列表 */
    private fun updateContents(data: GiftListRightsInfo, backgroundUrlMap: Map<String, String>) {
        mRightData = data
        mDescTv.visibility = View.VISIBLE
        // Exactly one gift uses the single view; any other count hands the whole list to the
        // two-gift view.
        if (data.giftRightsList!!.size == 1) {
            mOneView.visibility = View.VISIBLE
            mOneView.setData(data.giftRightsList!![0], backgroundUrlMap, spm)
            mTwoView.visibility = View.GONE
        } else {
            mOneView.visibility = View.GONE
            mTwoView.visibility = View.VISIBLE
            mTwoView.setData(data.giftRightsList, backgroundUrlMap, spm)
        }

        // The title comes from the "main_title" entry of backgroundUrlMap and is blank when that
        // key is missing.
        mTitleTv.text = backgroundUrlMap["main_title"] ?: ""

        // Not yet open: the line counts down to startTime, e.g. a start 90 minutes away gives
        // 5400000 ms and shows "还剩01:30:00开启".
        if (data.giftStatusView == 0) {// 待开启
            if (data.needCountDownStart()) {
                setTargetTime(data.startTime - System.currentTimeMillis(), "开启")
            } else {
                mDescTv.text = data.descText
            }
            mButton.text = "待开启"
            mButton.setOnClickListener {
                BiFormatBuilder.biCommonClick(spm, "待开启|activityCode=${data.activityCode}")
                jumpUsePage(data.activityCode)
            }
        } else if (data.giftStatusView == 1 && !data.receivedGift) { // 未领取
            mButton.text = "立即领取"
            if (data.needCountDown()) {
                setTargetTime(data.endTime - System.currentTimeMillis(), "可领")
            } else {
                mDescTv.text = data.descText
            }
            mButton.setOnClickListener {
                BiFormatBuilder.biCommonClick(spm, "立即领取|activityCode=${data.activityCode}")
                doReceive(data.activityCode, data.id)
            }
        } else { // 已领取 或者已结束
            mDescTv.text = ""
            mButton.text = "立即使用"
            mButton.setOnClickListener {
                BiFormatBuilder.biCommonClick(spm, "立即使用|activityCode=${data.activityCode}")
                jumpUsePage(data.activityCode)
            }
        }
        // A tap anywhere on the row goes to the use page and is logged with the same label as the
        // use button.
        itemView.setOnClickListener {
            BiFormatBuilder.biCommonClick(spm, "立即使用|activityCode=${data.activityCode}")
            jumpUsePage(data.activityCode)
        }

        val gradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                Utils.parseColor("#FFE7F1FF", Color.WHITE),
                Utils.parseColor("#FFE7F1FF", Color.WHITE)))
        // cornerRadii takes an x,y pair per corner in the order top-left, top-right, bottom-right,
        // bottom-left, so the bottom strip rounds only its lower corners.
        val radius = Utils.dip2px(8.0).toFloat()
        gradient.cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        mContentView.background = gradient

        val bottomGradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                Utils.parseColor("#FFDDEAFB", Color.WHITE),
                Utils.parseColor("#FFD5E7FF", Color.WHITE)))
        bottomGradient.cornerRadii = floatArrayOf(0f /*左上*/, 0f/*左上*/, 0f /*右上*/, 0f/*右上*/, radius/*右下*/, radius/*右下*/, radius/*左下*/, radius/*左下*/)
        mContentView.background = gradient
        mBottomLayout.background = bottomGradient
    }

    private fun jumpUsePage(code: String?) {
        // Without login the user is asked to log in and the jump is skipped.
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn()
            return
        }
        JumpUtil.jumpToParseUri(H5URL.giftUsePageUrl(code))
    }

    private fun doReceive(activityCode: String?, giftId: String?) {
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn()
            return
        }
        // A missing activity code or gift id stops the claim silently, after the login check.
        if (EmptyUtils.isEmpty(activityCode) || EmptyUtils.isEmpty(giftId)) return

        val params = NetUtils.getCommonMap()
        params["activityKey"] = activityCode
        params["giftId"] = giftId
        // On failure a toast asks the user to retry; on ok, only non-null data shows success and
        // posts a refresh, so the row rebinds with its new status.
        HRouter.action(Utils.action("action/home/page/receive/gift"),
                params,
                object : HCallback<List<MyCouponItem>> {
                    override fun failure(t: Throwable?) {
                        ToastUtil.show("领取失败，请稍后再试")
                    }

                    override fun complete() {
                    }

                    override fun start() {
                    }

                    override fun ok(data: List<MyCouponItem>?, error: Any?) {
                        if (data != null) {
                            ToastUtil.show("领取成功！")
                            EventBus.getDefault().post(HomeRefreshMessage())
                        }
                    }
                })
    }

    fun setTargetTime(targetTime: Long, text: String) {
        if (countdownTimer != null) {
            countdownTimer?.cancel()
        }
        // Storing the end time lets the attach listener work out the remaining time; a target of
        // zero or less only cancels and clears it.
        countdownEndAt = if (targetTime > 0) SystemClock.elapsedRealtime() + targetTime else 0L
        countdownText = text

        if (targetTime > 0) {
            // 总共时间  每次回调间隔
            countdownTimer = object : CountDownTimer(targetTime, 1000) {
                override fun onTick(ms: Long) {
                    if (ms <= 0) {
                        mDescTv.visibility = View.GONE
                        return
                    }
                    // Hours are not wrapped at 24, e.g. 3723000 ms gives 1, 2 and 3 and shows
                    // "01:02:03"; 100 hours or more show all digits.
                    val hour = ms / (1000 * 60 * 60)
                    val minute = ms / (1000 * 60) % 60
                    val second = ms / 1000 % 60
                    val time = "${if (hour < 10) "0" else ""}$hour:${if (minute < 10) "0" else ""}$minute:${if (second < 10) "0" else ""}$second"
                    mDescTv.text = "还剩$time$text"
                }

                override fun onFinish() {
                    mDescTv.visibility = View.GONE
                    countdownTimer!!.cancel()
                }
            }.start()
        }
    }

    /**
     * scm holds activityCode, giftId and the current button text as status for a gift card, or
     * only the link for a banner; LinkedHashMap keeps that key order.
     */
    override fun getBiData(): HomeBiWidgetData? {
        val biData = HomeBiWidgetData()
        biData.spm = spm
        // scm
        val scmMap = LinkedHashMap<String, String>()
        if (mRightData != null) {
            scmMap["activityCode"] = mRightData!!.activityCode ?: ""
            scmMap["giftId"] = mRightData!!.id ?: ""
            scmMap["status"] = mButton.text.toString()
        } else if (mImageData != null) {
            scmMap["link"] = mImageData!!.link ?: ""
        }
        biData.scm = scmMap
        return biData
    }

}

/*
 * Binds one ChannelConfigContent to a card made of a header and a content row. The header shows
 * the title plus at most one accessory, picked in the order sec-kill countdown, title image, then
 * description text. The content row shows either two product views or up to two images, chosen by
 * the flags of the first item only. Taps on the card and on each image open a URL through JumpUtil
 * and send a click event built by cellClick. Detaching the view stops the countdown timer.
 */
package com.renvazo.magic.widget.channel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.NetUtils

import com.common.stat.AppClickAgent
import com.google.gson.Gson
import com.renvazo.bi.home.HomeBiDataHandler
import com.renvazo.common.image.HImageLoader
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.widget.model.ChannelConfigContent

import java.util.HashMap

import kotlinx.android.synthetic.main.channel_config_item_view.view.*

class ChannelConfigItemView @JvmOverloads constructor(context: Context?
                                                      , attrs: AttributeSet? = null
                                                      , defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.channel_config_item_view, this)
    }

    // Null data hides both content rows but returns before the title and click listener are
    // touched, so values from an earlier bind stay.
    fun setData(data: ChannelConfigContent?, spm: String?) {
        if (data == null) {
            mProductView.visibility = View.GONE
            mImageView.visibility = View.GONE
            return
        }

        //标题设置
        mTitleTv.text = data.widgetTitle

        //文案标题，优先级：秒杀标题 -> 标题图片 -> 标题文案
        mDescTv.visibility = View.GONE
        // All three accessories are hidden first so a reused view does not keep one from a
        // previous item, and the branches below then show at most one.
        mTitleImage.visibility = View.GONE
        mCountDownView.visibility = View.GONE
        if (data.isSecKillEnable) {//秒杀
            mCountDownView.visibility = visibility
            // The count from secKillCount() is widened to Long for the countdown view.
            mCountDownView.setData(data, data.secKillMsg(), data.secKillCount().toLong())
        } else if (data.isTitleImageEnable) {//标题图片
            mTitleImage.visibility = View.VISIBLE
            HImageLoader.load(context, NetUtils.url(data.widgetTitleImage, mTitleImage)
                    , R.drawable.icon_empty_image, mTitleImage)
        } else if (EmptyUtils.isNotEmpty(data.titleDescText())) {//标题文案
            mDescTv.visibility = visibility
            mDescTv.text = data.titleDescText()
        }

        //卡片点击
        setOnClickListener {
            // The card opens the widget-level URL and reports index 0 in the click event.
            JumpUtil.jumpToParseUri(data.widgetOpenUrl)
            cellClick(spm, data, data.widgetOpenUrl, 0)
        }

        // With no items, the header stays bound and clickable but both content rows are hidden.
        if (EmptyUtils.isEmpty(data.data)) {
            mProductView.visibility = View.GONE
            mImageView.visibility = View.GONE
            return
        }

        val leftItem = data.data?.get(0)
        // Only the first two items are used: a one-item list gives a null rightItem, and for three
        // items the third is ignored.
        val rightItem = if ((data.data?.size
                        ?: throw NullPointerException()) > 1) data.data?.get(1) else null

        // The layout is chosen from the first item's flags alone, so a second item is shown in the
        // same layout whatever its own flags are.
        val isProduct = leftItem?.isProduct ?: false
        val isImage = leftItem?.isImage ?: false
        if (isProduct) {//商品
            mProductView.visibility = View.VISIBLE
            mImageView.visibility = View.GONE
            mProductLeft.setData(leftItem)
            // A null rightItem makes the right product view INVISIBLE, so the left one keeps its
            // place.
            mProductRight.setData(rightItem)
        } else if (isImage) {//图片
            mProductView.visibility = View.GONE
            mImageView.visibility = View.VISIBLE
            HImageLoader.load(context, NetUtils.url(leftItem?.picture, mImageLeft)
                    , R.drawable.icon_empty_image, mImageLeft)
            // Each image opens its own item's URL and reports index 1, unlike the card's index 0.
            mImageLeft.setOnClickListener {
                JumpUtil.jumpToParseUri(leftItem?.openUrl)
                cellClick(spm, data, leftItem?.openUrl, 1)
            }
            // A missing right image is set to GONE rather than INVISIBLE.
            if (rightItem == null) {
                mImageRight.visibility = View.GONE
            } else {
                mImageRight.visibility = View.VISIBLE
                HImageLoader.load(context, NetUtils.url(rightItem.picture, mImageRight)
                        , R.drawable.icon_empty_image, mImageRight)
                mImageRight.setOnClickListener {
                    JumpUtil.jumpToParseUri(rightItem.openUrl)
                    cellClick(spm, data, rightItem.openUrl, 1)
                }
            }
            // The image row's height comes from the content data, not from the layout.
            mImageView.layoutParams.height = data.imageHeight()
        } else {//未知类型隐藏
            mProductView.visibility = View.GONE
            mImageView.visibility = View.GONE
            // For an unknown item type, the card's listener is replaced with an empty one, so
            // tapping the card does nothing.
            setOnClickListener { }
        }
    }

    /**
     * 埋点
     */
    private fun cellClick(spm: String?, data: ChannelConfigContent?, url: String?, index: Int) {
        // Keeps the widget name, title and link in a map only when each is non-empty, writes the
        // map as JSON after "scm=", and adds the click type. The event id comes from getSpmAtIndex
        // for the given index. For example, a bind with only a link gives scm={"link":...}, and
        // one with no values gives scm={}.
        if (data == null) return
        val scm: MutableMap<String, String> = HashMap()
        if (EmptyUtils.isNotEmpty(data.widgetScm)) {
            scm["name"] = data.widgetScm ?: throw NullPointerException()
        }
        if (EmptyUtils.isNotEmpty(data.widgetTitle)) {
            scm["act_name"] = data.widgetTitle ?: throw NullPointerException()
        }
        if (EmptyUtils.isNotEmpty(url)) {
            scm["link"] = url ?: throw NullPointerException()
        }
        val scmJson = "scm=" + Gson().toJson(scm)
        AppClickAgent.onEvent(context, HomeBiDataHandler.getSpmAtIndex(index, spm),
                scmJson + BiFormatBuilder.clickType())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the countdown's timer once the card leaves the window.
        mCountDownView.destroyTimer()
    }
}

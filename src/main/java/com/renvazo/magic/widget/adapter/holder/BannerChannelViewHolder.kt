/*
 * Lays out a banner beside a two-row channel column, both sized from the screen width. setData
 * takes only a ComposeSecKill cell and walks its widgets. "ChannelConfig" widgets fill the top and
 * bottom item views. "ImageLink" widgets are added both to mImageList and to a URL list that feeds
 * the banner. The page-change and click listeners set up in init look up mImageList by banner
 * position, so the two lists must be built in the same order.
 */
package com.renvazo.magic.widget.adapter.holder

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.google.gson.Gson
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.banner.listener.OnBannerListener
import com.renvazo.bi.home.HomeBiWidgetData
import com.renvazo.magic.widget.MagicBanner
import com.renvazo.widget.model.ChannelConfigData
import com.renvazo.widget.model.ComposeSecKill
import com.renvazo.widget.model.HomeWidgetBaseCellData
import com.renvazo.widget.model.HomeWidgetSingleImageData

class BannerChannelViewHolder(itemView: View) : MagicBaseViewHolder(itemView) {
    /**
     * Kept parallel to the URL list passed to magicBanner.update, so a banner position indexes the
     * matching entry; cleared and refilled on each successful setData.
     */
    private val mImageList = mutableListOf<HomeWidgetSingleImageData>()

    private val magicBanner: MagicBanner = itemView.findViewById<MagicBanner>(R.id.magicBanner)
    private val channelView = itemView.findViewById<LinearLayout>(R.id.channelView)
    private val topView = itemView.findViewById<BannerChannelItemView>(R.id.topView)
    private val bottomView = itemView.findViewById<BannerChannelItemView>(R.id.bottomView)

    init {
        // Half of the screen width after taking off 30dp in total; for example, if dip2px(30)
        // returns 90 on a 1080px screen, (1080 - 90) / 2 gives 495.
        val itemWidth = (DeviceUtil.getScreenWidth() - Utils.dip2px(30)) / 2
        // width / height ratio of the banner
        val bannerHeight = (itemWidth / 0.5989583333333334).toInt()

        magicBanner.layoutParams.width = itemWidth
        magicBanner.layoutParams.height = bannerHeight
        channelView.layoutParams.width = itemWidth
        channelView.layoutParams.height = bannerHeight
        // The channel column's height is split evenly between the two rows; integer division drops
        // an odd pixel.
        topView.layoutParams.height = bannerHeight / 2
        bottomView.layoutParams.height = bannerHeight / 2

        magicBanner.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                onBannerClick(position)
            }
        })

        magicBanner.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // getOrNull keeps an out-of-range page from throwing, and appear events fire only
                // for a visible holder whose image has a non-empty spm.
                val imageBean = mImageList.getOrNull(position)
                if (imageBean != null && StringUtil.isNotEmpty(imageBean.spm)
                    && isViewHolderVisible()
                ) {
                    HAnalytics.onAppear(imageBean.spm)
                }
            }
        })
    }

    override fun setData(data: HomeWidgetBaseCellData?, widgetSpm: String?) {
        if (data is ComposeSecKill) {
            val currentData = data
            // Returns before clearing mImageList, so an empty widget list keeps the previous
            // entries for the listeners.
            if (currentData.widgets.isNullOrEmpty()) {
                this.setViewHolderVisible(false)
                return
            }
            this.setViewHolderVisible(true)
            setSpm(widgetSpm)
            mImageList.clear()
            val imageUrlList = mutableListOf<String>()
            val gson = Gson()
            currentData.widgets?.forEach { widget ->
                if (widget != null) {
                    if (widget.name == "ChannelConfig") {
                        // Round trip through Gson converts whatever widget.data holds into the
                        // typed ChannelConfigData model.
                        val jsonContent = gson.toJson(widget.data)
                        if (jsonContent.isNullOrEmpty()) {
                            return@forEach
                        }
                        val channelConfigData = gson.fromJson(
                            jsonContent,
                            ChannelConfigData::class.java
                        )
                        // An empty config skips this widget and leaves the top and bottom views
                        // showing their earlier data.
                        if (channelConfigData?.isDataEmpty() == true)
                            return@forEach
                        // The first two content entries go to the top and bottom rows; getOrNull
                        // yields null when an entry is missing.
                        topView.setData(channelConfigData?.content?.getOrNull(0), widget.spm, 0)
                        bottomView.setData(channelConfigData?.content?.getOrNull(1), widget.spm, 1)
                        itemView.setBackgroundColor(Color.WHITE)
                    } else if (widget.name == "ImageLink") {
                        val jsonContent = gson.toJson(widget.data)
                        if (jsonContent.isNullOrEmpty()) {
                            return@forEach
                        }
                        val singleImageItem = gson.fromJson(
                            jsonContent,
                            HomeWidgetSingleImageData::class.java
                        )
                        // The widget's spm is copied onto the item, because onPageSelected and
                        // onBannerClick read it from there.
                        singleImageItem?.spm = widget.spm
                        if (singleImageItem != null) {
                            mImageList.add(singleImageItem)
                            // A null image becomes an empty string so that the URL list stays the
                            // same length as mImageList.
                            val image = singleImageItem.image ?: ""
                            imageUrlList.add(image)
                        }


                    }
                }
            }

            // The banner is hidden when no ImageLink item was parsed.
            if (imageUrlList.isNotEmpty()) {
                magicBanner.update(imageUrlList)
                magicBanner.visibility =  View.VISIBLE
            } else {
                magicBanner.visibility =  View.GONE
            }
        } else {
            setViewHolderVisible(false)
        }
    }

    private fun onBannerClick(position: Int) {
        val imageBean = mImageList.getOrNull(position)
        // Stays null when the position has no entry or the entry has no spm, and the event is
        // still sent with that null.
        var addSpmString: String? = null

        if (imageBean != null && imageBean.spm != null) {
            // "$" in the spm is the placeholder for the banner position
            addSpmString = (imageBean.spm!!.replace("\$", position.toString()))
        }

        HAnalytics.onEvent(addSpmString)
        JumpUtil.jumpToParseUri(imageBean?.link)
    }

    override fun getBiData(): HomeBiWidgetData {
        // Carries only the widget spm stored by setData.
        val biWidgetData = HomeBiWidgetData()
        biWidgetData.spm = getSpm()
        return biWidgetData
    }
}

/*
 * Binds one RecommendBBS into a grid card. setData picks a layout by contentType. Value 1 shows
 * the viewer count and the anchor's avatar and nick, hides the star row, and a click enters a live
 * room through an action route. Any other value shows the star count and the author's avatar and
 * nick, and a click opens the post detail page. Both click paths log an analytics event with the
 * widget spm. The cover height comes from measureCoverHeight, applied against a width fixed once
 * per holder.
 */
package com.renvazo.magic.recommend

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.R
import cn.cyrilin.base.adapter.viewholder.BaseQuickViewHolder
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.HRouter
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.exts.shapes
import com.renvazo.bi.home.HomeBiWidgetData
import com.renvazo.common.image.HImageLoader
import com.renvazo.magic.MagicDataCallback
import com.renvazo.magic.recommend.model.BBSImage
import com.renvazo.magic.recommend.model.BBSVideo
import com.renvazo.magic.recommend.model.RecommendBBS
import com.renvazo.util.ActivityUtils

class HomeBBSViewHolder(itemView: View) : BaseQuickViewHolder(itemView), MagicDataCallback {

    private val postImageView: ImageView = itemView.findViewById(R.id.postImageView)
    private val liveInfoView: LinearLayout = itemView.findViewById(R.id.liveInfoView)
    private val seeNum: TextView = itemView.findViewById(R.id.seeNum)
    private val postTitle: TextView = itemView.findViewById(R.id.postTitle)
    private val userIcon: ImageView = itemView.findViewById(R.id.userIcon)
    private val userName: TextView = itemView.findViewById(R.id.userName)
    private val likeImage: ImageView = itemView.findViewById(R.id.likeImage)
    private val likeCount: TextView = itemView.findViewById(R.id.likeCount)

    /**
     * The width is half the screen minus 15.5 dp in pixels, so on a 1080 px screen it is 540 minus
     * that margin. The init block and both cover branches reuse it.
     */
    private val imageWidth = DeviceUtil.getScreenWidth() / 2 - Utils.dip2px(15.5)

    /**
     * The width and the backgrounds are set once per holder, not on each bind.
     */
    init {
        postImageView.layoutParams.width = imageWidth

        val live = GradientDrawable()
        live.shapes(10)
        live.setColor(Color.parseColor("#4D000000"))
        liveInfoView.background = live

        val main = GradientDrawable()
        main.shapes(8)
        main.setColor(Color.WHITE)
        itemView.background = main
    }

    fun setData(data: RecommendBBS?, widgetSpm: String?) {
        // A null item returns early, so the views keep whatever the last bind put in them.
        if (data == null) {
            return
        }
        spm = widgetSpm
        val contentType = data.contentType
        // Holders are recycled across both content types, so each branch sets the visibility of
        // liveInfoView, likeImage and likeCount itself. This keeps a reused card from showing the
        // other type's views.
        if (contentType == 1) {
            liveInfoView.visibility = View.VISIBLE
            seeNum.text = data.onlineUserCount.toString() + "观看"

            val url = NetUtils.urlString(data.profilePicture, userIcon)
            HImageLoader.loadRound(itemView.context, url, R.drawable.icon_bbs_empty_image, 0, userIcon)

            userName.text = data.anchorNick
            likeImage.visibility = View.GONE
            likeCount.visibility = View.GONE
            // Each bind replaces the click listener, so the closure always captures the current
            // data and widgetSpm.
            itemView.setOnClickListener(View.OnClickListener {
                val action = Utils.action("action/live/enterRoom")
                val params = HashMap<String, Any>()
                params.put("KEY_ACTIVITY_Data", ActivityUtils.topActivity())
                // Null room or session codes are passed as empty strings, never as null.
                params.put("LiveRoomCode", data.code?:"")
                params.put("LiveSessionCode", data.liveSessionCode?:"")
                HRouter.action(action, params)

                val map = mutableMapOf("name" to "美丽说说", "contentType" to "1")
                HAnalytics.onEvent(widgetSpm, map)
            })
        } else {
            liveInfoView.visibility = View.GONE
            likeImage.visibility = View.VISIBLE
            likeCount.visibility = View.VISIBLE
            // A null star counts as not starred. displayStarCount may hide likeCount again when
            // the count is zero or below, overriding the VISIBLE set just above.
            displayStarCount(data.starCount, data.star ?: false)

            val url = NetUtils.urlString(data.user?.headerUrl, userIcon)
            HImageLoader.loadRound(itemView.context, url, R.drawable.icon_bbs_empty_image, 0, userIcon)
            userName.text = data.user?.nick ?: ""
            itemView.setOnClickListener(View.OnClickListener {

                val bundle = Bundle()
                bundle.putString("code", data.code)
                HRouter.open(ActivityUtils.topActivity(), Utils.open("app/community/post/detail"), bundle)
                val map = mutableMapOf("name" to "美丽说说", "contentType" to "2")
                HAnalytics.onEvent(widgetSpm, map)
            })
        }
        displayCoverImage(data.cover, data.video)

        val title = data.title
        // The title wins when it is non-empty, then the summary. Otherwise the text is cleared, so
        // a recycled card never keeps an old title.
        if (title != null && title.isNotEmpty()) {
            postTitle.text = data.title
        } else {
            val summary = data.summary
            if (summary != null && summary.isNotEmpty()) {
                postTitle.text = data.summary
            } else {
                postTitle.text = ""
            }
        }
    }

    private fun displayCoverImage(imageEntity: BBSImage?, video: BBSVideo?) {
        postImageView.visibility = View.VISIBLE
        // A video thumbnail takes priority over the image. The thumbnail URL is built without a
        // width, while the image URL is requested at imageWidth. Both load with the same rounding
        // argument of 8.
        if (video != null && StringUtil.isNotEmpty(video.thumbnail)) {
            postImageView.layoutParams.height = measureCoverHeight(video.width, video.height, imageWidth)
            postImageView.invalidate()
            val url = NetUtils.urlString(video.thumbnail, postImageView)
            HImageLoader.loadRound(itemView.context, url, R.drawable.icon_empty_image, 8, postImageView)
        } else if (imageEntity != null && !StringUtil.isEmpty(imageEntity.image)) {
            postImageView.visibility = View.VISIBLE
            val width = imageEntity.width
            val height = imageEntity.height
            val measureCoverHeight = measureCoverHeight(width, height, imageWidth)
            postImageView.layoutParams.height = measureCoverHeight
            postImageView.invalidate()
            HImageLoader.loadRound(itemView.context, NetUtils.urlString(imageEntity.image, 0, imageWidth), R.drawable.icon_bbs_empty_image, 8, postImageView)
        } else {
            // With no usable cover the image is hidden. The next bind sets it visible again at the
            // top of this method.
            postImageView.visibility = View.GONE

        }
    }

    // Keeps the cover aspect ratio between 16:9 and 3:4
    private fun measureCoverHeight(width: Float, height: Float, targetWidth: Int): Int {
        // Missing or non-positive dimensions give a square cover, with height equal to
        // targetWidth.
        if (width <= 0 || height <= 0) {
            return targetWidth
        }
        // Example with targetWidth 500: 1000x2000 gives ratio 2.0, clamped to 4/3, so height 666.
        // 1600x600 gives 0.375, raised to 0.5625, so height 281. Ratios already inside the range
        // pass through unchanged.
        val ratio = height * 1.0 / width
        val newRatio = if (ratio > 1) {
            Math.min(ratio, 4.0 / 3.0)
        } else {
            Math.max(ratio, 9.0 / 16.0)
        }
        return (targetWidth * newRatio).toInt()
    }

    private fun displayStarCount(starCount: Int, star: Boolean) {
        if (itemView.context == null) {
            return
        }
        if (star) {
            likeImage.setImageResource(R.drawable.ic_star)
            likeCount.setTextColor(Color.parseColor("#FFCFB290"))
        } else {
            likeImage.setImageResource(R.drawable.ic_star_un)
            likeCount.setTextColor(Color.parseColor("#FFBDBDBD"))
        }

        // Counts of zero or less hide the number. Below 10000 the raw count is shown. Larger
        // counts use one decimal plus "w", so 12345 becomes "1.2w".
        if (starCount <= 0) {
            likeCount.visibility = View.GONE
        } else {
            likeCount.visibility = View.VISIBLE
            if (starCount < 10000) {
                likeCount.text = starCount.toString()
            } else {
                val showText = String.format("%.1f", (starCount * 1.0 / 10000))
                likeCount.text = showText + "w"
            }
        }
    }

    /**
     * Each call returns a new, empty HomeBiWidgetData.
     */
    override fun getBiData(): HomeBiWidgetData {
        return HomeBiWidgetData()
    }


}

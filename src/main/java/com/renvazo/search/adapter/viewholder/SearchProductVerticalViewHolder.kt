/*
 * Binds one search-result product into a vertical list row and controls that row's inline video.
 * setData resets and fills every part of the row on each bind: cover, name, like and sold info,
 * location, service type, prices, tags, shop info, recommendation, comment, and either a shop
 * score bar or an artisan level. setProductPrice and setMarketPrice turn price strings into
 * numbers, using 0.0 when a string is empty or not a number. setData also stores the row index and
 * video URL in the inherited mIndex and videoUrl, which onPlayVideo later compares against each
 * VideoPlayEvent. So a row must be bound before events can start its video, and detaching the view
 * always stops playback.
 */
package com.renvazo.search.adapter.viewholder

import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import cn.cyrilin.base.R
import cn.cyrilin.base.adapter.viewholder.SearchBaseViewHolder
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.base.widget.StarLevelGifView

import com.renvazo.common.image.HImageLoader
import com.renvazo.event.VideoPlayEvent
import com.renvazo.search.data.SearchResultProduct
import com.renvazo.search.view.SearchResultJoinCardTagView
import com.renvazo.search.view.SearchResultTagView
import com.renvazo.util.goneOrVisible
import com.renvazo.widget.tag.TagStyleManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Desc: 搜索结果商品展示Item 垂直型
 *
 */
class SearchProductVerticalViewHolder(itemView: View) : SearchBaseViewHolder(itemView) {

    /**
     * Every view is looked up once, when the holder is built, and then reused across binds of
     * different products, so setData has to set the visibility and text of each view explicitly
     * instead of relying on layout defaults.
     */
    private val mProductCoverIv: ImageView = itemView.findViewById(R.id.mProductCoverIv)
    private val mShopTagTv: TextView = itemView.findViewById(R.id.mShopTagTv)
    private val mProductNameTv: TextView = itemView.findViewById(R.id.mProductNameTv)
    private val mGoodTv: TextView = itemView.findViewById(R.id.mGoodTv)
    private val mSoldTv: TextView = itemView.findViewById(R.id.mSoldTv)
    private val mShopName: TextView = itemView.findViewById(R.id.mShopName)
    private val mShopNameAndStarView: LinearLayout = itemView.findViewById(R.id.mShopNameAndStarView)
    private val mProductTagView: SearchResultTagView = itemView.findViewById(R.id.mProductTagView)
    private val mProductJoinCardTagView: SearchResultJoinCardTagView = itemView.findViewById(R.id.mProductJoinCardTagView)
    private val mPriceTag: TextView = itemView.findViewById(R.id.mPriceTag)
    private val mProductPriceTv: TextView = itemView.findViewById(R.id.mProductPriceTv)
    private val mMarketPriceTv: TextView = itemView.findViewById(R.id.mMarketPriceTv)
    private val mSeparatorLine: View = itemView.findViewById(R.id.mSeparatorLine)
    private val mDistanceTv: TextView = itemView.findViewById(R.id.mDistanceTv)
    private val mRecommendDesc: TextView = itemView.findViewById(R.id.mRecommendDesc)
    private val mCommentView: LinearLayout = itemView.findViewById(R.id.mCommentView)
    private val mCommenterIcon: ImageView = itemView.findViewById(R.id.mCommenterIcon)
    private val mCommentDesc: TextView = itemView.findViewById(R.id.mCommentDesc)
    private val mShopDescInfo: TextView = itemView.findViewById(R.id.mShopDescInfo)
    private val mStarSeparatorLine: View = itemView.findViewById(R.id.mStarSeparatorLine)
    private val mPlayVideoButton: ImageView = itemView.findViewById(R.id.mPlayVideoButton)
    private val mActiveImgIv: ImageView = itemView.findViewById(R.id.mActiveImgIv)
    private val mVideoView: VideoView = itemView.findViewById(R.id.mVideoView)
    private val mVideoContainer: RelativeLayout = itemView.findViewById(R.id.mVideoContainer)
    private val mPromotionTag: TextView = itemView.findViewById(R.id.mPromotionTag)
    private val mShopScoreProgress: ProgressBar = itemView.findViewById(R.id.mShopScoreProgress)
    private val mStarLevelView: StarLevelGifView = itemView.findViewById(R.id.mStarLevelView)
    private val mServiceType: TextView = itemView.findViewById(R.id.tvServiceType)
    private val mBusinessCircle: LinearLayout = itemView.findViewById(R.id.mBusinessCircle)
    private val mIvLocation: ImageView = itemView.findViewById(R.id.mIvLocation)
    private val mTvDistrict: TextView = itemView.findViewById(R.id.mTvDistrict)
    private val mLine: View = itemView.findViewById(R.id.mLine)

    /**
     * A null product returns before anything is touched, so the row keeps whatever the previous
     * bind put there.
     */
    fun setData(searchProduct: SearchResultProduct?, index: Int) {
        if (searchProduct == null) {
            return
        }
        // These two inherited values are what onPlayVideo and the base class's playVideo later use
        // to decide whether this row plays, and what it plays.
        videoUrl = searchProduct.videoUrl
        this.mIndex = index

        mPlayVideoButton.visibility = if (EmptyUtils.isNotEmpty(searchProduct.videoUrl)) View.VISIBLE else View.GONE

        // Hidden on every bind so that a recycled row never shows the previous product's video
        // surface.
        mVideoContainer.visibility = View.GONE
        HImageLoader.load(itemView.context, NetUtils.url(searchProduct.coverPic, mProductCoverIv),
                R.drawable.icon_empty_image, mProductCoverIv)
        // Reset first because the image is shown only when viewActiveImg is non-empty.
        mActiveImgIv.visibility = View.GONE
        if (EmptyUtils.isNotEmpty(searchProduct.viewActiveImg)) {
            mActiveImgIv.visibility = View.VISIBLE
            HImageLoader.load(itemView.context, NetUtils.url(searchProduct.viewActiveImg, mActiveImgIv), mActiveImgIv)
        }

        // Stays empty when there is no shop label, so the product name is then shown without
        // padding.
        var space = ""
        mShopTagTv.visibility = View.GONE
        searchProduct.shopLabel?.let { label ->
            with(label) {
                if (EmptyUtils.isNotEmpty(searchProduct.shopLabel?.label)) {
                    mShopTagTv.text = searchProduct.shopLabel?.label
                    mShopTagTv.visibility = View.VISIBLE
                    TagStyleManager.apply(mShopTagTv, searchProduct.shopLabel?.style)

                    // 名称前补足空格，给店铺标签让出位置
                    var spaceCount = ((mShopTagTv.paint
                            .measureText(searchProduct.shopLabel?.label) + Utils.dip2px(11))
                            / mProductNameTv.paint.measureText(" ") + 0.5f).toInt()

                    // spaceCount is the label's text width plus 11dp, divided by the width of one
                    // space in the name's font, then rounded to the nearest whole number. For
                    // example, a 60px label plus 33px (11dp at density 3), divided by a 10px
                    // space, gives 9.3 + 0.5, which truncates to 9 spaces.
                    var next = 0
                    while (next < spaceCount) {
                        space += " "
                        ++next
                    }
                }
            }
        }

        // The padding spaces push the name's first line to the right so that the label drawn over
        // it does not cover the text.
        mProductNameTv.text = space + searchProduct.name

        if (EmptyUtils.isNotEmpty(searchProduct.likeInfo)) {
            mGoodTv.visibility = View.VISIBLE
            mGoodTv.text = searchProduct.likeInfo
        } else {
            mGoodTv.visibility = View.GONE
        }
        if (EmptyUtils.isNotEmpty(searchProduct.sellInfo)) {
            mSoldTv.visibility = View.VISIBLE
            mSoldTv.text = searchProduct.sellInfo
        } else {
            mSoldTv.visibility = View.GONE
        }
        // The separator appears only when both the like info and the sold info are showing. The
        // whole info row is hidden when both are gone.
        mSeparatorLine.visibility = if (mGoodTv.visibility != View.GONE && mSoldTv.visibility != View.GONE) View.VISIBLE else View.GONE
        itemView.findViewById<LinearLayout>(R.id.mProductInfoView).visibility = if (mGoodTv.visibility != View.GONE || mSoldTv.visibility != View.GONE) View.VISIBLE else View.GONE

        //距离
        mDistanceTv.text = searchProduct.dist

        //商圈显示
        mTvDistrict.text = searchProduct.shopDistrict
        // The business-circle row stays visible when either the district or the distance is
        // non-empty, even if only one of its children ends up shown.
        mBusinessCircle.visibility = if ((EmptyUtils.isEmpty(searchProduct.shopDistrict) && EmptyUtils.isEmpty(searchProduct.dist))) View.GONE else View.VISIBLE
        //定位 和 距离显示与否
        mDistanceTv.visibility = if ((!EmptyUtils.isEmpty(searchProduct.dist)) && (!"0.0".equals(searchProduct.dist, ignoreCase = true))) View.VISIBLE else View.GONE
        // The location icon and the district text always share the same visibility.
        val locationRes = if (EmptyUtils.isEmpty(searchProduct.shopDistrict)) View.GONE else View.VISIBLE
        mIvLocation.visibility = locationRes
        mTvDistrict.visibility = locationRes
        // The divider line needs the district to show and the distance to show. It repeats the
        // distance rule, under which an empty value or "0.0" (in any case) counts as no distance.
        val lineRes = if ((!EmptyUtils.isEmpty(searchProduct.shopDistrict)) && !EmptyUtils.isEmpty(searchProduct.dist) && (!"0.0".equals(searchProduct.dist, ignoreCase = true))) View.VISIBLE else View.GONE
        mLine.visibility = lineRes

        // 服务类型==空则隐藏
        (searchProduct.getServiceTypeStr() as CharSequence?).also { typeStr ->
            mServiceType.visibility = goneOrVisible(TextUtils.isEmpty(typeStr))
            mServiceType.text = typeStr
        }

        //如果活动存在的话  显示活动文字
        if (EmptyUtils.isNotEmpty(searchProduct.activeLabel)) {
            mPriceTag.visibility = View.VISIBLE
            mPriceTag.text = searchProduct.activeLabel
        } else {
            mPriceTag.visibility = View.GONE
        }
        //显示价钱
        setProductPrice(searchProduct.price)
        //商品原价此时为原销售价
        setMarketPrice(searchProduct.subPrice, searchProduct.activeStatus != null && searchProduct.activeStatus == 1)

        //显示各种tag
        mProductTagView.setData(searchProduct.labels)
        //显示加入卡券的tag
        mProductJoinCardTagView.setData(searchProduct.labels, searchProduct.joinCardPrice)
        //显示店铺信息
        mShopNameAndStarView.visibility = View.GONE
        // The shop row starts out hidden. It becomes visible if either the shop name or the shop
        // tag description is non-empty.
        var showShopeNamaAndStarView = false
        //不为空则显示
        if (EmptyUtils.isNotEmpty(searchProduct.shopName)) {
            mShopName.text = searchProduct.shopName
            showShopeNamaAndStarView = true
        } else {
            mShopName.text = ""
        }

        //店铺信息
        if (EmptyUtils.isNotEmpty(searchProduct.shopTagDesc)) {
            mShopDescInfo.text = searchProduct.shopTagDesc
            showShopeNamaAndStarView = true
        } else {
            mShopDescInfo.text = ""
        }
        // Compares against the empty string written by the else branch above, so the star
        // separator disappears exactly when there is no description.
        mStarSeparatorLine.visibility = if ((mShopDescInfo.text == "")) View.GONE else View.VISIBLE

        mShopNameAndStarView.visibility = if (showShopeNamaAndStarView) View.VISIBLE else View.GONE

        //店铺推荐语
        if (EmptyUtils.isNotEmpty(searchProduct.explain)) {
            mRecommendDesc.visibility = View.VISIBLE
            mRecommendDesc.text = searchProduct.explain
        } else {
            mRecommendDesc.visibility = View.GONE
        }
        //显示评论如果有的话
        if (searchProduct.comment != null
                && EmptyUtils.isNotEmpty(searchProduct.comment?.content)) {
            mCommentView.visibility = View.VISIBLE
            mCommentDesc.text = searchProduct.comment?.content

            HImageLoader.loadRound(itemView.context, NetUtils.url(searchProduct.comment?.headPic, mCommenterIcon),
                    R.drawable.img_head_default, 10, mCommenterIcon)
        } else {
            mCommentView.visibility = View.GONE
        }

        // The shop name's width is capped so that it shares half the screen with the score and tag
        // text. For example: a 1080px screen minus 25dp (75px at density 3) gives 465. Then 465 −
        // 200px of measured score+tag text − 21px divider (7dp) − 18px (6dp) = 226. The name gets
        // min(226, its own text width).
        val screenWidth = DeviceUtil.getScreenWidth()
        val maxNameMaxWidth = screenWidth / 2 - Utils.dip2px(25)
        //计算shopTagDesc 和shopScoreDesc长度，获取最大名称宽度
        var tagAndScoreWidth = mShopDescInfo.paint.measureText((searchProduct.shopScoreDesc
                ?: "") + (searchProduct.shopTagDesc ?: ""))
        val divideWidth = if (mStarSeparatorLine.visibility == View.VISIBLE) Utils.dip2px(7) else 0
        val shopNameTextWidth = mShopName.paint.measureText(searchProduct.shopName
                ?: "").toInt()
        var maxWidth = (maxNameMaxWidth - tagAndScoreWidth - divideWidth - Utils.dip2px(6)).toInt()
        mShopName.layoutParams.width =  Math.min(maxWidth, shopNameTextWidth)

        // Both views are hidden first, and at most one of them is shown below: the score bar when
        // the score parses above zero, otherwise the artisan level.
        mShopScoreProgress.visibility = View.GONE
        mStarLevelView.visibility = View.GONE
        if (EmptyUtils.isNotEmpty(searchProduct.shopScore)) {
            //店铺评分
            val shopScoreStr = searchProduct.shopScore ?: ""
            // A score that is not a number becomes 0.0 and falls back to the artisan level. A
            // valid score is scaled by 10, so "4.7" sets the progress to 47.
            val shopScore = shopScoreStr.toDoubleOrNull() ?: 0.0
            if (shopScore > 0) {
                mShopScoreProgress.visibility = View.VISIBLE
                mShopScoreProgress.progress = (shopScore * 10).toInt()
            } else {
                showArtisanLevel(searchProduct.artisanLevel)
            }
        } else {
            showArtisanLevel(searchProduct.artisanLevel)
        }
    }

    /**
     * 显示普通/金牌匠人
     */
    private fun showArtisanLevel(artisanLevel: Int?) {
        // A null or negative level leaves the star view in the hidden state that setData already
        // set.
        if (artisanLevel != null && artisanLevel >= 0) {
            mStarLevelView.visibility = View.VISIBLE
            mStarLevelView.setLevel(artisanLevel, 0)
        }
    }


    /**
     * An empty, null or non-numeric price string shows as a formatted 0.0 rather than hiding the
     * price.
     */
    private fun setProductPrice(priceStr: String?) {
        var price = 0.0
        if (EmptyUtils.isNotEmpty(priceStr)) {
            try {
                price = priceStr!!.toDouble()
            } catch (e: NumberFormatException) {
                price = 0.0
            }

        }
        mProductPriceTv.text = Utils.getAutoFormatPrice(price, 12, 18, 12)
    }

    /**
     * Only null hides the market price. An empty or non-numeric string still shows, formatted from
     * 0.0, because the catch leaves marketPrice unchanged.
     */
    private fun setMarketPrice(marketPriceStr: String?, isLighlight: Boolean) {
        if (marketPriceStr == null) {
            mMarketPriceTv.visibility = View.GONE
            return
        } else {
            mMarketPriceTv.visibility = View.VISIBLE
        }
        var marketPrice = 0.0
        if (EmptyUtils.isNotEmpty(marketPriceStr)) {
            try {
                marketPrice = marketPriceStr!!.toDouble()
            } catch (e: NumberFormatException) {

            }
        }
        mMarketPriceTv.text = Utils.getNoneZeroFormatPrice(marketPrice)
        // Assigning the flags replaces them all. This clears a strike-through left over from an
        // earlier bind when the active price is highlighted, and adds the strike-through for an
        // ordinary crossed-out original price.
        if (isLighlight) {
            mMarketPriceTv.paint.flags = Paint.ANTI_ALIAS_FLAG
            mMarketPriceTv.setTextColor(Color.parseColor("#FF4F4F"))
        } else {
            mMarketPriceTv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            mMarketPriceTv.setTextColor(Color.parseColor("#999999"))
        }
    }

    /**
     * Runs on the main thread. A null event, a false result from Utils.isWifi, or a startIndex of
     * -1 stops this row's video without recording endIndex.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayVideo(videoPlayEvent: VideoPlayEvent?) {
        if (videoPlayEvent == null
                || !Utils.isWifi() || videoPlayEvent.startIndex == -1) {
            stopVideo(mVideoView, mVideoContainer)
            return
        }
        // endIndex is kept in the inherited mEndIndex before the match test, so every row that
        // gets this far receives it whether or not it plays.
        mEndIndex = videoPlayEvent.endIndex

        // Plays only when the event's startIndex equals the index given in setData and does not
        // exceed endIndex. Any other row that gets here stops its video.
        if (videoPlayEvent.startIndex == mIndex && videoPlayEvent.startIndex <= videoPlayEvent.endIndex) {
            playVideo(mVideoView, mVideoContainer)
        } else {
            stopVideo(mVideoView, mVideoContainer)
        }
    }

    /**
     * Stops the video whenever the row leaves the window. onViewAttached does nothing, so playback
     * restarts only on a later VideoPlayEvent.
     */
    override fun onViewDetached() {
        stopVideo(mVideoView, mVideoContainer)
    }

    override fun onViewAttached() {

    }
}

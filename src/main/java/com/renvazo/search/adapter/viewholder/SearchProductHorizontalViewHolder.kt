/*
 * Binds one search result product into a horizontal result row and plays or stops that row's
 * preview video in response to play events. setData fills every view and, on each call, resets the
 * visibility of views it may later show, because a recycled row still carries the previous item's
 * state. It also stores the product's video URL and the row position in the inherited videoUrl and
 * mIndex fields. onPlayVideo, an EventBus subscriber run on the main thread, compares the event's
 * indexes with that stored position. onViewDetached stops playback when the row leaves the window.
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
 * Each view is looked up once at construction; the declared non-null types mean a layout missing
 * any of these IDs throws while the holder is built.
 */
class SearchProductHorizontalViewHolder(itemView: View) : SearchBaseViewHolder(itemView) {

    private val mProductCoverIv : ImageView = itemView.findViewById(R.id.mProductCoverIv)
    private val mShopTagTv : TextView = itemView.findViewById(R.id.mShopTagTv)
    private val mProductNameTv : TextView = itemView.findViewById(R.id.mProductNameTv)
    private val mGoodTv : TextView = itemView.findViewById(R.id.mGoodTv)
    private val mSoldTv : TextView = itemView.findViewById(R.id.mSoldTv)
    private val mShopNameAndStarView : LinearLayout = itemView.findViewById(R.id.mShopNameAndStarView)
    private val mProductTagView : SearchResultTagView = itemView.findViewById(R.id.mProductTagView)
    private val mProductJoinCardTagView : SearchResultJoinCardTagView = itemView.findViewById(R.id.mProductJoinCardTagView)
    private val mPriceTag : TextView = itemView.findViewById(R.id.mPriceTag)
    private val mProductPriceTv : TextView = itemView.findViewById(R.id.mProductPriceTv)
    private val mMarketPriceTv : TextView = itemView.findViewById(R.id.mMarketPriceTv)
    private val mSeparatorLine : View = itemView.findViewById(R.id.mSeparatorLine)
    private val mDistanceTv : TextView = itemView.findViewById(R.id.mDistanceTv)
    private val mRecommendDesc : TextView = itemView.findViewById(R.id.mRecommendDesc)
    private val mCommentView : LinearLayout = itemView.findViewById(R.id.mCommentView)
    private val mCommenterIcon : ImageView = itemView.findViewById(R.id.mCommenterIcon)
    private val mCommentDesc : TextView = itemView.findViewById(R.id.mCommentDesc)
    private val mShopDescInfo : TextView = itemView.findViewById(R.id.mShopDescInfo)
    private val mStarSeparatorLine : View = itemView.findViewById(R.id.mStarSeparatorLine)
    private val mPlayVideoButton : ImageView = itemView.findViewById(R.id.mPlayVideoButton)//添加播放动画按钮
    private val mActiveImgIv : ImageView = itemView.findViewById(R.id.mActiveImgIv)//添加服务展示小图标
    private val mVideoView : VideoView = itemView.findViewById(R.id.mVideoView)//视频播放控件
    private val mVideoContainer : RelativeLayout = itemView.findViewById(R.id.mVideoContainer)//包裹show画面与视频预览容器

    private val mShopName : TextView = itemView.findViewById(R.id.mShopName)
    private val mPromotionTag : TextView = itemView.findViewById(R.id.mPromotionTag)
    private val mShopScoreProgress : ProgressBar = itemView.findViewById(R.id.mShopScoreProgress)//进度条
    private val mStarLevelView : StarLevelGifView = itemView.findViewById(R.id.mStarLevelView)//评级View
    private val mServiceType : TextView = itemView.findViewById(R.id.tvServiceType)

    private val mBusinessCircle : LinearLayout = itemView.findViewById(R.id.mBusinessCircle) //商圈view
    private val mIvLocation : ImageView = itemView.findViewById(R.id.mIvLocation) //位置图标

    private val mTvDistrict : TextView = itemView.findViewById(R.id.mTvDistrict) // 商圈信息
    private val mLine : View = itemView.findViewById(R.id.mLine) // 商圈与距离之间的竖线

   /**
    * A null product returns before anything is reset, so the row keeps whatever the previous bind
    * showed.
    */
   fun setData(product : SearchResultProduct?,position: Int){
       if (product == null){
           return
       }
       videoUrl = product.videoUrl
       mIndex = position
       mPlayVideoButton.visibility = if (EmptyUtils.isNotEmpty(product.videoUrl)) View.VISIBLE else View.GONE

       // The video container is hidden on every bind; only a later play event brings it back for
       // this row.
       mVideoContainer.visibility = View.GONE
       HImageLoader.loadRound(itemView.context,NetUtils.url(product.coverPic,mProductCoverIv),R.drawable.icon_empty_image,8,mProductCoverIv)
       mActiveImgIv.visibility = View.GONE

       if (EmptyUtils.isNotEmpty(product.viewActiveImg)){
           mActiveImgIv.visibility = View.VISIBLE
           HImageLoader.load(itemView.context,NetUtils.url(product.viewActiveImg,mActiveImgIv),mActiveImgIv)
       }

       mShopTagTv.visibility = View.GONE

       // 用空格在商品名前留出店铺标签的位置
       var interval = ""
       // The shop label is drawn over the start of the name, so the name is padded with enough
       // spaces to clear it. The space count is the label width plus 11dp, divided by one space's
       // width in the name's paint, rounded to the nearest whole number. For example, 40px + 33px
       // = 73px with 8px spaces gives 9.125 + 0.5, which truncates to 9 spaces.
       if (product.shopLabel != null && EmptyUtils.isNotEmpty(product.shopLabel?.label)){
           mShopTagTv.text = product.shopLabel?.label
           mShopTagTv.visibility = View.VISIBLE
           TagStyleManager.apply(mShopTagTv, product.shopLabel?.style)
           // The label is measured after its style is applied, using the tag view's own paint.
           val textwidth = mShopTagTv.paint.measureText(product.shopLabel?.label) + Utils.dip2px(11)
           val space = mProductNameTv.paint.measureText(" ")
           val count: Int = ((textwidth / space) +0.5F).toInt()
           for (i in 0 until count) {
               interval += " "
           }
       }
       mProductNameTv.text = interval + product.name
       if (EmptyUtils.isNotEmpty(product.likeInfo)){
           mGoodTv.visibility = View.VISIBLE
           mGoodTv.text = product.likeInfo
       }else{
           mGoodTv.visibility = View.GONE
       }
       if (EmptyUtils.isNotEmpty(product.sellInfo)){
           mSoldTv.visibility = View.VISIBLE
           mSoldTv.text = product.sellInfo
       } else {
           mSoldTv.visibility = View.GONE
       }

       // The dot between likes and sales shows only when both are visible; with only a sales
       // figure it is hidden.
       mSeparatorLine.visibility = if (mGoodTv.visibility == View.GONE || mSoldTv.visibility == View.GONE) View.GONE else View.VISIBLE

       mDistanceTv.text = product.dist
       mTvDistrict.text = product.shopDistrict

        //商圈距离显示
        mBusinessCircle.visibility = if (EmptyUtils.isEmpty(product.shopDistrict) && EmptyUtils.isEmpty(product.dist)) View.GONE else View.VISIBLE
        // A distance of exactly "0.0" is treated like a missing distance. The vertical line below
        // appears only when a district and a non-zero distance are both shown.
        mDistanceTv.visibility = if (EmptyUtils.isEmpty(product.dist) || "0.0".equals(product.dist, ignoreCase = true)) View.GONE else View.VISIBLE
        val visibility = if (EmptyUtils.isEmpty(product.shopDistrict)) View.GONE else View.VISIBLE
        mIvLocation.visibility = visibility
        mTvDistrict.visibility = visibility
        mLine.visibility = if (EmptyUtils.isEmpty(product.shopDistrict) || EmptyUtils.isEmpty(product.dist) || "0.0".equals(product.dist, ignoreCase = true)) View.GONE else View.VISIBLE
        // Whether the service-type text is empty decides its visibility through goneOrVisible.
        mServiceType.visibility = goneOrVisible(TextUtils.isEmpty(product.getServiceTypeStr()))
        mServiceType.text = product.getServiceTypeStr()

       if (EmptyUtils.isNotEmpty(product.activeLabel)){
           mPriceTag.visibility = View.VISIBLE
           mPriceTag.text = product.activeLabel
       }else{
           mPriceTag.visibility = View.GONE
       }

       setProductPrice(product.price)
       // A null activeStatus yields false here, so the market price falls back to the
       // struck-through grey style.
       setMarketPrice(
           product.subPrice,
           product.activeStatus?.toInt() == 1
       )

       mProductTagView.setData(product.labels)
       mProductJoinCardTagView.setData(product.labels, product.joinCardPrice)

       //服务及评级
       mShopNameAndStarView.visibility = View.GONE
       // hasContent becomes true when either the shop name or the shop description is present.
       var hasContent = false
       if (EmptyUtils.isNotEmpty(product.shopName)) {

           mShopName.text = product.shopName
           hasContent = true
       }else{
            mShopName.text = ""
       }

       if (EmptyUtils.isNotEmpty(product.shopTagDesc)){

            mShopDescInfo.text = product.shopTagDesc
           hasContent = true
       }else{
           mShopDescInfo.text =""
       }
       // The separator depends on the text just set, which is cleared to "" whenever the
       // description is empty.
       mStarSeparatorLine.visibility = if (mShopDescInfo.text == "") View.GONE else View.VISIBLE
       // With no name or description, the row is made INVISIBLE rather than GONE, so it still
       // reserves its space in the layout.
       mShopNameAndStarView.visibility = if (hasContent) View.VISIBLE else View.INVISIBLE

       //推荐语
       if (EmptyUtils.isNotEmpty(product.explain)){
           mRecommendDesc.visibility = View.VISIBLE
            mRecommendDesc.text = product.explain
       }else{
           mRecommendDesc.visibility = View.GONE
       }
       //精选评论
       if (product.comment != null){
           if (EmptyUtils.isNotEmpty(product.comment?.content)){
                mCommentView.visibility = View.VISIBLE
               // Only an opening quote mark is prefixed; no closing mark is added.
               mCommentDesc.text = "“${product.comment?.content}"
               HImageLoader.loadRound(itemView.context,NetUtils.url(product.comment?.headPic, mCommenterIcon),R.drawable.img_head_default,10,mCommenterIcon)
           } else {
               mCommentView.visibility = View.GONE
           }
       }else{
           mCommentView.visibility = View.GONE
       }

       //店铺得分&星级
       mShopScoreProgress.visibility = View.GONE
       mStarLevelView.visibility = View.GONE

       if (EmptyUtils.isNotEmpty(product.shopScore)) {

           // A score that is not numeric parses as 0.0 and falls through to the artisan level,
           // just like an empty or non-positive score.
           var scoreValue =  product.shopScore?.toDoubleOrNull() ?: 0.0
           if (scoreValue > 0) {
               mShopScoreProgress.visibility = View.VISIBLE
               // The bar receives ten times the score, truncated; for example, a score of 4.76
               // gives a progress of 47.
               mShopScoreProgress.progress = (scoreValue * 10).toInt()
           } else {
               showArtisanLevel(product.artisanLevel)
           }

       } else {
           showArtisanLevel(product.artisanLevel)
       }
   }

    /**
     * A null or negative level leaves the star view hidden, but level 0 still shows it. Both score
     * branches in setData hide it first.
     */
    private fun showArtisanLevel(artisanLevel: Int?) {
        if (artisanLevel == null || artisanLevel < 0) {
            return
        }

        mStarLevelView.visibility = View.VISIBLE
        mStarLevelView.setLevel(artisanLevel, 0)
    }

    /**
     * Empty or unparseable prices display as 0.0. The elvis fallback only satisfies nullability,
     * because emptiness is already checked.
     */
    private fun setProductPrice(price : String?) {

        val priceInDouble =
            if (EmptyUtils.isNotEmpty(price))
                try {
                    (price ?: "0").toDouble()
                } catch (e: NumberFormatException) {
                    0.0

                } else {
                0.0
            }

        mProductPriceTv.text = Utils.getAutoFormatPrice(priceInDouble, 12, 18, 12)

    }

    /**
     * Only null hides the market price. An empty or non-numeric string still shows, formatted from
     * 0.0.
     */
    private fun setMarketPrice(price: String?, highLight: Boolean) {

        if (price == null) {
            mMarketPriceTv.visibility = View.GONE
            return
        }

        mMarketPriceTv.visibility = View.VISIBLE
        val priceNumber =
            if (EmptyUtils.isNotEmpty(price)) {
                try {
                    price.toDouble()
                } catch (e: NumberFormatException) {
                    0.0
                }
            } else {
                0.0
            }
        mMarketPriceTv.setText(Utils.getNoneZeroFormatPrice(priceNumber))
        if (highLight) {
            // The flags are assigned outright rather than combined. This clears a strike-through
            // left by an earlier bind of this recycled view.
            mMarketPriceTv.paint.flags = Paint.ANTI_ALIAS_FLAG
            mMarketPriceTv.setTextColor(Color.parseColor("#FF4F4F"))
        } else {
            // Without a highlight, the price is shown in grey with a strike-through.
            mMarketPriceTv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            mMarketPriceTv.setTextColor(Color.parseColor("#999999"))
        }

    }

    /**
     * Off Wi-Fi, on a null event, or when startIndex is -1, every row receiving the event stops.
     * Otherwise endIndex is recorded before the comparison. Only the row whose stored position
     * equals startIndex plays, and only if startIndex does not exceed endIndex. For example, with
     * start 3 and end 5, row 3 plays while rows 4 and 5 stop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayVideo(event : VideoPlayEvent?){
        if (event == null || !Utils.isWifi() || event.startIndex == -1) {

            stopVideo(mVideoView,mVideoContainer)
            return
        }

        mEndIndex = event.endIndex
        if ((event.startIndex == mIndex && event.startIndex <= event.endIndex)) {
            playVideo(mVideoView, mVideoContainer)
        } else {
            stopVideo(mVideoView, mVideoContainer)
        }
            return

    }

    override fun onViewAttached() {

    }

    /**
     * Stopping on detach keeps a row that has scrolled off screen from continuing to play.
     */
    override fun onViewDetached() {
        stopVideo(mVideoView,mVideoContainer)
    }
}

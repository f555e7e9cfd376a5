/*
 * Binds the header of a post detail: a media pager, the first linked product, the author row with
 * a focus button, and an optional comment heading. setViewData must run first, because it stores
 * the context, adapter, entity and listener in fields that updateHeader and every click handler
 * read. The header and product views are refreshed on each bind. The pager is filled only when the
 * caller allows it, and only while its item list is still empty. Clicks go to the
 * OnPostCommentOperationListener, and startStopVideo lets the scrolling owner pause or resume the
 * pager's video by scroll offset.
 */
package com.renvazo.community.adapter.viewholder

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.cyrilin.base.adapter.viewholder.BaseViewHolder
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.Utils

import com.renvazo.common.image.HImageLoader
import com.renvazo.community.R
import com.renvazo.community.adapter.PostDetailAdapter
import com.renvazo.community.adapter.callback.OnPostCommentOperationListener
import com.renvazo.community.data.protocol.PostAboutProduct
import com.renvazo.community.data.protocol.PostContentItem
import com.renvazo.community.data.protocol.PostDetailEntity
import com.renvazo.community.data.protocol.PostUserEntity
import com.renvazo.community.exts.FocusStatusUtils
import com.renvazo.community.widget.FocusStatusView
import com.renvazo.community.widget.PostDetailVideoImageView
import com.renvazo.community.widget.UserLevelImage
import com.renvazo.community.widget.VideoPlayItemView
import com.renvazo.widget.CenterTagView

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Implements OnVideoImageListener so that the pager can report item taps back through this holder,
 * which forwards them in onScanOverall.
 */
class PostDetailEvaluatorHeaderViewHolder(itemView: View?) : BaseViewHolder(itemView), PostDetailVideoImageView.OnVideoImageListener {

    var mViewPager: PostDetailVideoImageView

    private var mProductCoverImageView: ImageView
    private var mProductNameTextView: TextView
    private var mTvProductPrice: TextView
    private var mMarketPriceTextView: TextView
    private var mReserveCountTv: TextView
    private var mProductContentRel: RelativeLayout
    //文字内容
    private var mTvCommentContent: TextView
    private var mUserInfoLayout: LinearLayout
    private var mIvAvatar: ImageView
    private var mTvNickName: TextView
    private var mUserType: TextView
    private var mFocusHeaderTv: FocusStatusView
    private var mTvCommentTitle: CenterTagView
    private var mLineComment: View
    private var mGoToComment: View
    private lateinit var mListener: OnPostCommentOperationListener
    private lateinit var mPostDetailEntity: PostDetailEntity
    private lateinit var mPostDetailAdapter: PostDetailAdapter
    private var mUserLevelImageView: UserLevelImage
    private var mTvEvaluator: TextView
    private lateinit var mContext: Context
    /**
     * Holds the images and videos shown in the pager. Nothing here ever clears it, so once it is
     * non-empty, later binds do not add items again.
     */
    private val mViewPagerData: MutableList<PostContentItem> = ArrayList()


    init {
        mViewPager = itemView!!.findViewById(R.id.post_video_image)

        mProductCoverImageView = itemView.findViewById(R.id.product_cover_image_view)
        mProductNameTextView = itemView.findViewById(R.id.product_name_text_view)
        mTvProductPrice = itemView.findViewById(R.id.tv_product_price)
        mMarketPriceTextView = itemView.findViewById(R.id.market_price_text_view)
        mReserveCountTv = itemView.findViewById(R.id.reserve_count_tv)
        mProductContentRel = itemView.findViewById(R.id.product_content_rel)
        mTvCommentContent = itemView.findViewById(R.id.tv_comment_content)
        mUserInfoLayout = itemView.findViewById(R.id.user_info_layout)
        mIvAvatar = itemView.findViewById(R.id.iv_avatar)
        mTvNickName = itemView.findViewById(R.id.tv_nick_name)
        mUserType = itemView.findViewById(R.id.user_type_tv)
        mFocusHeaderTv = itemView.findViewById(R.id.focus_header_tv)
        mTvCommentTitle = itemView.findViewById(R.id.tv_comment_title)
        mLineComment = itemView.findViewById(R.id.line_comment)
        mGoToComment = itemView.findViewById(R.id.go_to_comment)
        mUserLevelImageView = itemView.findViewById(R.id.user_level_image)
        mTvEvaluator = itemView.findViewById(R.id.tv_evaluator)

    }


    fun setViewData(postDetailAdapter: PostDetailAdapter, context: Context,
                    postDetailEntity: PostDetailEntity, showCommentHeader: Boolean, listener: OnPostCommentOperationListener, noRefreshViewPager: Boolean) {
        // The lateinit fields are assigned before updateHeader runs, because it and the click
        // handlers read mContext, mPostDetailEntity and mListener.
        mContext = context
        mPostDetailAdapter = postDetailAdapter
        this.mPostDetailEntity = postDetailEntity
        mListener = listener
        updateHeader(showCommentHeader)
        // Passing noRefreshViewPager as true skips the pager entirely, leaving whatever media it
        // already shows.
        if (!noRefreshViewPager) {
            updateViewpager(postDetailEntity.content)
        }

    }

    private fun updateViewpager(contents: List<PostContentItem>?) {

        // A null or empty content list hides the whole pager.
        if (contents == null || contents.isEmpty()) {
            mViewPager.visibility = View.GONE
        } else {
            mViewPager.visibility = View.VISIBLE
            initViewPagerData(contents)
        }
    }

    private fun initViewPagerData(contents: List<PostContentItem>) {

        // The pager is filled only on the first bind. Later calls keep the first list even if
        // contents differ.
        if (mViewPagerData.size <= 0) {

            contents
                    .forEach {
                        // Each text item overwrites the content TextView, so when there are
                        // several text items the last one wins. Images are appended in order.
                        if (it.isText()) {
                            mTvCommentContent.text = it.text
                        }
                        if (it.isImage()) {
                            mViewPagerData.add(it)
                        }
                        // Because each video is inserted at index 0, with two videos the later one
                        // ends up first.
                        if (it.isVideo()) {
                            mViewPager.setHasVideo(true)
                            // the video always goes first in the pager
                            mViewPagerData.add(0, it)
                        }
                    }
            // The holder passes itself as the listener, which is how onScanOverall receives taps.
            mViewPager.setData(mViewPagerData, this)
        }
    }

    /**
     * 根据位置播放／暂停视频
     */
    fun startStopVideo(scrollY: Int) {

        val videoView: VideoPlayItemView? = mViewPager.mViewPagerAdapter?.mVideoView
        // Without a video view in the pager adapter there is nothing to play or pause.
        if (videoView == null) return
        // The check and the setPause calls run on the Android main thread through observeOn.
        Observable.just(scrollY).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // The threshold is screen width plus status bar plus 96dp. For example, 1080 + 72 +
            // 288 (at density 3) gives 1440: scrollY 1000 while paused calls setPause(false), and
            // scrollY 1500 while playing calls setPause(true).
            val height = DeviceUtil.getScreenWidth() + Utils.getStatusBarHeight() + Utils.dip2px(96f)
            val isPlaying = videoView.isPlaying()
            LogUtils.e("integer:" + it + "\twidth:" + height + ":isPlaying:" + isPlaying)
            // setPause is called only when the play state disagrees with the zone, so repeated
            // scroll events inside one zone make no calls.
            if (it < height && !isPlaying) {
                mViewPager.mViewPagerAdapter?.setPause(false)
            } else if (it >= height && isPlaying) {
                mViewPager.mViewPagerAdapter?.setPause(true)
            }

        }
    }

    /**
     * 更新header
     */
    private fun updateHeader(showCommentHeader: Boolean) {
        // Both branches set all three views, so a rebind with the other flag value flips them
        // back.
        if (showCommentHeader) {
            mTvCommentTitle.visibility = View.VISIBLE
            mLineComment.visibility = View.VISIBLE
            mGoToComment.visibility = View.VISIBLE
        } else {
            mTvCommentTitle.visibility = View.GONE
            mLineComment.visibility = View.GONE
            mGoToComment.visibility = View.GONE
        }
        // The user and product rows read mPostDetailEntity, which setViewData has already
        // assigned.
        updateUserInfo(mPostDetailEntity.user)
        updateProductInfo(mPostDetailEntity.products)
    }

    private fun updateProductInfo(products: List<PostAboutProduct>?) {
        // With no products, the whole product block is hidden.
        if (products == null || products.isEmpty()) {
            mProductContentRel.visibility = View.GONE
        } else {
            mProductContentRel.visibility = View.VISIBLE
            // Only the first product is shown, and its click reports index 0 together with that
            // product.
            val product = products[0]
            HImageLoader.load(mContext, NetUtils.urlString(product.picUrl, mProductCoverImageView), R.drawable.icon_img_place_holder, mProductCoverImageView)

            mProductNameTextView.text = product.name
            mTvProductPrice.text = "¥" + product.currentPrice
            //显示原价格
            mMarketPriceTextView.text = "\u00A5" + product.originalPrice
            val paint = mMarketPriceTextView.paint
            //中间横杠paint.STRIKE_THRU_TEXT_FLAG，抗锯齿paint.ANTI_ALIAS_FLAG
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            mProductContentRel.setOnClickListener { mListener.onProductClick(0, product) }

        }
    }

    private fun updateUserInfo(user: PostUserEntity?) {
        // The avatar path stays at its default when there is no user.
        var path = ""
        if (user != null) {
            setListener(user)
            path = "${user.headerUrl}"
            mTvNickName.text = user.nick
            // The evaluator tag is hidden first and shown only for evaluators, so rebinding for a
            // non-evaluator hides it again.
            mTvEvaluator.visibility = View.GONE
            if (user.evaluator) {
                mTvEvaluator.text = "体验官"
                mTvEvaluator.visibility = View.VISIBLE
            }
            mUserType.visibility = View.GONE
            // userType is compared case-insensitively with "3". Any other value, including null,
            // leaves the label hidden.
            if ("3".equals(user.userType, ignoreCase = true)) {
                mUserType.text = "官方"
                mUserType.visibility = View.VISIBLE
            }
            // The focus button is hidden when the logged-in user is the author. Otherwise
            // FocusStatusUtils sets its state from user.focus.
            if (Settings.isLoggedIn() && Settings.getUserId().equals(user.userId, ignoreCase = true)) {
                mFocusHeaderTv.visibility = View.GONE
            } else {
                mFocusHeaderTv.visibility = View.VISIBLE
                FocusStatusUtils.focusStatus(mFocusHeaderTv, user.focus)

                // For focus values 2 and 3, this background is set after FocusStatusUtils has run,
                // so it is the one that stays.
                if (user.focus == 2 || user.focus == 3) {
                    mFocusHeaderTv.background = ContextCompat.getDrawable(mContext, R.drawable.bg_line_999_tra_radius_15)
                }


            }

            mUserLevelImageView.setProfileLevel(user.level, "")
        } else {
            mTvNickName.text = "小河狸"
        }
        // The avatar is loaded whether or not a user exists, with img_head_default as the
        // placeholder.
        HImageLoader.loadCircle(mContext, NetUtils.urlString(path, mIvAvatar), R.drawable.img_head_default, mIvAvatar)
    }

    private fun setListener(user: PostUserEntity) {
        // The focus click hands over the whole post entity, not just the user.
        mFocusHeaderTv.setOnClickListener {
            mListener.onFocusClick(mPostDetailEntity)
        }
        // One listener is shared by the avatar, nickname, evaluator tag and type label. It reports
        // position 0, the userId, and userType turned into a string by the template.
        val listener = View.OnClickListener {
            mListener.clickContentAvatar(0, user.userId, "${user.userType}")
        }

        mIvAvatar.setOnClickListener(listener)
        mTvNickName.setOnClickListener(listener)
        mTvEvaluator.setOnClickListener(listener)
        mUserType.setOnClickListener(listener)

        // The go-to-comment view is wired here on every bind, even when updateHeader has hidden
        // it.
        mGoToComment.setOnClickListener { mListener.clickGoComment() }

    }

    /**
     * Called by PostDetailVideoImageView when a pager item is tapped. It passes the item and its
     * position straight to the listener.
     */
    override fun onScanOverall(bean: PostContentItem?, position: Int) {
        mListener.onBannerImageClick(bean, position)
    }
}

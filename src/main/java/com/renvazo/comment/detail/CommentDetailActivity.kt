/*
 * Shows the detail of one order's comment. It reads the order and service identifiers from the
 * launching intent and asks the comment API for the comment. It then fills the shop, product,
 * rating, text and media sections from the reply. The first entry of the reply's comment list is
 * the original comment, and a second entry, if present, is shown as the appended comment and hides
 * the button that opens the append screen. While the activity lives, a local broadcast receiver
 * reloads the detail on the append-success action, and taps on media open a preview screen built
 * from the tapped list.
 */
package com.renvazo.comment.detail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.HRouter
import com.renvazo.base.media.AlbumImageEntity
import com.renvazo.base.media.AlbumVideoEntity
import com.renvazo.base.toast.ToastUtil
import com.renvazo.comment.R
import com.renvazo.comment.append.AppendCommentActivity
import com.renvazo.comment.common.Const
import com.renvazo.comment.data.api.CommentApi
import com.renvazo.comment.domain.CommentAppendData
import com.renvazo.comment.domain.CommentVideo
import com.renvazo.comment.post.common.CommentStar
import com.renvazo.common.image.HImageLoader
import com.renvazo.commons.core.component.BaseActivity
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.rx.RxUtil
import com.renvazo.util.goneOrVisible
import com.renvazo.util.visibleOrGone
import com.renvazo.widget.PageLoadingView

import common.retrofit.RTHttpClient

import java.io.Serializable

import kotlinx.android.synthetic.main.comment_detail_activity.*

/**
 * 评论详情
 */
class CommentDetailActivity : BaseActivity() {

    // Both adapters are created in initViewData and wrap the two lists below. fillData calls
    // notifyDataSetChanged on them, so they must exist before a reply is handled.
    private lateinit var commentAdapter: ImageVideosAdapter
    private lateinit var appendCommentAdapter: ImageVideosAdapter

    // Each list mixes String photo entries and CommentVideo entries. The adapters hold these same
    // list instances, so fillData clears and refills them in place instead of replacing them.
    private val commentData = mutableListOf<Any>()
    private val appendCommentData = mutableListOf<Any>()

    // Both are always sent in the detail request and are passed on to the append screen.
    private var mOrderSeq = ""
    private var mServiceSeq = ""

    // These are optional: requestCommentDetail adds each to the request only when it is non-empty.
    private var mProductType = ""
    private var mProjectType = ""

    // These stay empty until fillData handles a reply. Until then a store tap does nothing, and
    // the product and append screens receive empty ids.
    private var mShopId = ""
    private var mShopName = ""
    private var mProductId = ""

    // The instance is kept so that onDestroy unregisters the same receiver that setViewListener
    // registered.
    private var mAppendCommentReceiver: BroadcastReceiver? = null

    override fun getLayoutId(): Int {
        return R.layout.comment_detail_activity
    }

    override fun initBundleData(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty string, so later emptiness checks and request values
        // never see null.
        mOrderSeq = intent.getStringExtra("order_seq") ?: ""
        mServiceSeq = intent.getStringExtra("service_seq") ?: ""
        mProductType = intent.getStringExtra("product_type") ?: ""
        mProjectType = intent.getStringExtra("project_type") ?: ""
    }

    override fun setViewListener() {
        pageLoading.setOnErrorRefreshClickListener(object : PageLoadingView.OnErrorRefreshClickListener {
            override fun onErrorRefreshClick() {
                requestCommentDetail()
            }
        })

        // Without a shop id from a reply, there is no artisan page to open.
        llStore.setOnClickListener {
            if (TextUtils.isEmpty(mShopId)) {
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putString("artisanId", mShopId)
            bundle.putString("artisanName", mShopName)
            HRouter.open(this, Utils.open("app/artisan/detail"), bundle)
        }

        relProduct.setOnClickListener {
            JumpUtil.startProductDetail(this, mProductId)
        }

        goAppendComment.setOnClickListener {
            AppendCommentActivity.launch(this, mShopId, mProductId, mOrderSeq, mServiceSeq, mProductType, mProjectType, "")
        }

        // Reload the detail once an append comment has been posted
        mAppendCommentReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                requestCommentDetail()
            }
        }
        // Each broadcast of the append-success action runs the full request again, so the new
        // append appears without leaving the screen.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mAppendCommentReceiver!!, IntentFilter(Const.commentAppendSuccessAction))
    }

    override fun onDestroy() {
        super.onDestroy()

        // The receiver is created only in setViewListener, so it is still null if that method
        // never ran.
        if (mAppendCommentReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mAppendCommentReceiver!!)
        }
    }

    override fun initViewData() {

        commentAdapter = ImageVideosAdapter(this, commentData, rvImageVideos)
        appendCommentAdapter = ImageVideosAdapter(this, appendCommentData, rvAppendImageVideos)

        commentAdapter.listener = object : ImageVideosAdapter.OnItemClickListener {
            override fun onItemClick(bean: Any, pos: Int) {
                previewMedia(commentData, pos)
            }
        }
        appendCommentAdapter.listener = object : ImageVideosAdapter.OnItemClickListener {
            override fun onItemClick(bean: Any, pos: Int) {
                previewMedia(appendCommentData, pos)
            }
        }
    }

    override fun loadData() {
        requestCommentDetail()
    }

    private fun requestCommentDetail() {
        val interfaces = RTHttpClient.create(CommentApi::class.java, Config.ROOT_V3_URL)
        val map = NetUtils.getCommonMap()
        map["orderSeq"] = mOrderSeq
        map["serviceSeq"] = mServiceSeq
        // For example, an empty project type leaves the key out of the map entirely instead of
        // sending an empty value.
        if (StringUtil.isNotEmpty(mProductType)) {
            map["productType"] = mProductType
        }
        if (StringUtil.isNotEmpty(mProjectType)) {
            map["projectType"] = mProjectType
        }
        // The loading state shown here is replaced by content, empty or network error, depending
        // on the outcome below.
        pageLoading.showLoading()
        interfaces.getCommentByOrderId(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(object : RxSubscriber<CommentAppendData>() {

                    override fun doNext(commentDetail: CommentAppendData?) {
                        // Only a null comments list gives the empty state. An empty list reaches
                        // fillData, which fills the header and rating and then returns early.
                        if (commentDetail?.comments == null) {
                            pageLoading.showEmpty()
                            return
                        }
                        pageLoading.showContent()
                        fillData(commentDetail!!)
                    }

                    // Showing the network-error state exposes the retry control, whose listener
                    // calls requestCommentDetail again.
                    override fun errorCall(error: RxException) {
                        pageLoading.showNetworkError()
                        ToastUtil.show(error.message)
                    }

                    override fun onComplete() {
                    }
                })
    }

    private fun fillData(commentDetail: CommentAppendData) {

        // The ids are stored before the views are filled, so the store, product and append click
        // handlers use this reply's values.
        mProductId = commentDetail.product?.productId ?: ""
        mShopId = commentDetail.shopInfo?.shopId ?: ""
        mShopName = commentDetail.shopInfo?.shopName ?: ""
        shopName.text = commentDetail.shopInfo?.shopName
        imgProduct.apply {
            HImageLoader.loadRound(this@CommentDetailActivity, NetUtils.url(commentDetail.product?.productUrl, imgProduct), R.drawable.icon_empty_image, 4, imgProduct)
        }
        tvProductName.text = commentDetail.product?.name
        tvProductDesc.text = commentDetail.product?.skuName

        // The numeric evaluate value is mapped through CommentStar to an icon, while the text
        // comes from the reply's own desc.
        imgCommentType.setImageResource(CommentStar.starValueOf(commentDetail.score.evaluate).image)
        tvCommentType.text = commentDetail.score.desc

        commentDetail.comments?.let {
            // If the list is empty, the earlier comment text and media lists are left as they
            // were.
            if (it.isEmpty()) {
                return
            }
            val comments = it[0]
            tvComment.text = comments.contents

            // Videos are added before photos. With 1 video and 2 photos, position 0 is the video
            // and positions 1 and 2 are the photos. previewMedia receives the tapped position in
            // this same order.
            commentData.clear()
            comments.videos?.let { commentData.addAll(it) }
            comments.photos?.let { commentData.addAll(it) }
            commentAdapter.notifyDataSetChanged()
            rvImageVideos.visibility = visibleOrGone(commentAdapter.itemCount > 0)

            // A list of size 2 shows the append section and hides the append button; a list of
            // size 1 does the reverse. Only index 1 is ever read, so any further entries are
            // ignored.
            val hasAppend = it.size > 1
            goAppendComment.visibility = goneOrVisible(hasAppend)
            relAppendComment.visibility = visibleOrGone(hasAppend)

            if (hasAppend) {
                val appendComments = it[1]
                tvAppendTime.text = appendComments.commentTime
                tvAppendComment.text = appendComments.contents

                appendCommentData.clear()
                appendComments.videos?.let { appendCommentData.addAll(it) }
                appendComments.photos?.let { appendCommentData.addAll(it) }
                appendCommentAdapter.notifyDataSetChanged()
                rvAppendImageVideos.visibility = visibleOrGone(appendCommentAdapter.itemCount > 0)
            }
        }
    }

    // Entries are converted in list order. A String becomes an image entity and a CommentVideo
    // becomes a video entity, both marked as server media. Elements of any other type are skipped.
    private fun previewMedia(data: List<Any>, position: Int) {
        val medias = mutableListOf<Any>()
        data.forEach {
            if (it is String) {
                val media = AlbumImageEntity()
                media.path = it
                media.serverMedia = true
                medias.add(media)

            } else if (it is CommentVideo) {
                val video = AlbumVideoEntity()
                video.serverMedia = true
                video.path = it.videoUrl
                video.thumbPath = it.firstImageUrl
                // workTime is multiplied by 1000 as a Long, so 15 becomes a duration of 15000.
                video.duration = it.workTime * 1000L
                medias.add(video)
            }
        }

        // The preview activity class is resolved from the router path instead of being referenced
        // directly.
        val intent = Intent(this, HRouter.getActivityName(Utils.open("app/media/preview")))
        intent.putExtra("mode", "preview")
        intent.putExtra("selectPosition", position)
        // The list is copied into an ArrayList so it can be passed as a Serializable extra, and
        // selectPosition indexes into it.
        intent.putExtra("list", ArrayList(medias) as Serializable)
        startActivity(intent)
    }
}

/*
 * Drives a screen where the user rates an order's service and writes a new comment or edits an
 * existing one: stars, service ratings, text, and photos or videos. `launch` packs the order
 * identifiers into extras, `initBundleData` reads them back, and `loadData` turns them into one
 * request map that every network call and the final submit reuse. The pre-info request fills the
 * views; only after it succeeds is an existing comment loaded over them. Media picking and
 * previewing go out to other screens under request codes 100, 200 and 300, and `onActivityResult`
 * rebuilds the media list of `commentContentView` from what comes back. Submitting checks required
 * content, may run a completion check first, and then hands everything to `PostCommentSubmit`.
 */
package com.renvazo.comment.post

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.appcompat.app.AlertDialog
import cn.cyrilin.base.MessageEvent
import cn.cyrilin.base.net.AbstractCallback
import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils
import com.github.welbetec.android.router.HRouter
import com.renvazo.base.media.AlbumImageEntity
import com.renvazo.base.media.AlbumMedia
import com.renvazo.base.media.AlbumVideoEntity
import com.renvazo.base.toast.ToastUtil
import com.renvazo.comment.R
import com.renvazo.comment.common.CommentPref
import com.renvazo.comment.data.api.CommentApi
import com.renvazo.comment.data.repository.CommentRepository
import com.renvazo.comment.domain.CommentCompletionInfo
import com.renvazo.comment.domain.CommentConfigItem
import com.renvazo.comment.domain.CommentInfo
import com.renvazo.comment.domain.CommentInfo.CommentInfoData
import com.renvazo.comment.domain.CommentProInfo
import com.renvazo.comment.domain.CommentProInfo.CommentProInfoData
import com.renvazo.comment.domain.PerformanceReport
import com.renvazo.comment.post.common.CommentContentReceiver
import com.renvazo.comment.post.common.CommentStar
import com.renvazo.comment.post.common.KeyboardChangeHelper
import com.renvazo.comment.post.media.MediaItem
import com.renvazo.comment.service.CommentServiceImpl
import com.renvazo.commons.core.component.BaseActivity
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.event.MessageUpdateOrder
import com.renvazo.permission.PermissionHelper
import com.renvazo.permission.PermissionValues
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.util.goneOrVisible
import com.renvazo.util.show2
import com.renvazo.util.visibleOrGone
import common.retrofit.RTHttpClient
import kotlinx.android.synthetic.main.comment_post_main.*
import org.greenrobot.eventbus.EventBus
import retrofit.RetrofitError
import retrofit.client.Response

class PostCommentActivity : BaseActivity() {

    companion object {
        /**
         * A null star becomes -1, meaning no preset star, and a null productId or productType
         * becomes an empty string, so the request map later always carries all seven keys with
         * non-null values; a null commentId is turned into "" by `initBundleData`.
         */
        @JvmStatic
        fun launch(context: Context, star: Int?, commentId: String?, productId: String?,
                   artisanId: String, orderSeq: String, serviceSeq: String,
                   projectType: String, productType: String?, showBackIcon: Boolean) {
            val intent = Intent(context, PostCommentActivity::class.java)
            intent.putExtra("star", star ?: -1)
            intent.putExtra("commentId", commentId)
            intent.putExtra("productId", productId ?: "")
            intent.putExtra("artisanId", artisanId)
            intent.putExtra("orderSeq", orderSeq)
            intent.putExtra("serviceSeq", serviceSeq)
            intent.putExtra("projectType", projectType)
            intent.putExtra("productType", productType ?: "")
            intent.putExtra("showBackIcon", showBackIcon)
            context.startActivity(intent)
        }
    }

    /**
     * Set to -1 when no star was passed in; `updatePreInfo` presets the header's star only for
     * other values.
     */
    private var mStar = -1
    /**
     * Empty means a new comment; any other value means editing, which changes the title and makes
     * `getCommentInfo` load the existing comment after pre-info arrives.
     */
    private var mCommentId: String = ""
    private var mOrderSeq: String = ""
    private var mServiceSeq: String = ""
    private var mProductId: String = ""
    private var mArtisanId: String = ""
    private var mProjectType: String = ""
    private var mProductType: String = ""
    private var mShowBackIcon: Boolean = false

    /**
     * Set once pre-info succeeds; `loadServiceReport` reads the performance sequence from it and
     * sends "" if it is still null.
     */
    private var mPreInfo: CommentProInfoData? = null
    private var mCommentInfo: CommentInfoData? = null

    /**
     * Keys 0 to 3 are the star indices the header reports; `getCommentTipInfo` fills them from
     * config entries whose star is 1, 3, 5 and 10, and a missing entry leaves null so the default
     * hint is used.
     */
    private val mCommentTip = SparseArray<String>()

    /**
     * Both are assigned in `loadData`; `getCommentPreInfo`, `getCommentInfo` and `makeSubmitParam`
     * read them, so calling those earlier would throw for an uninitialized lateinit property.
     */
    private lateinit var mCommentRequest: CommentApi
    private lateinit var mRequestParam: Map<String, String>

    /**
     * Kept as a field so `onDestroy` can unregister the same instance that `initViewData`
     * registered.
     */
    private var mContentChangeReceiver: BroadcastReceiver? = null

    private var mKeyboardChangeHelper: KeyboardChangeHelper? = null

    override fun getLayoutId() = R.layout.comment_post_main

    override fun preferredStatusBarStyle() = 0

    override fun initBundleData(savedInstanceState: Bundle?) {
        intent.apply {
            mStar = getIntExtra("star", -1)
            mCommentId = getStringExtra("commentId") ?: ""
            mOrderSeq = getStringExtra("orderSeq") ?: ""
            mServiceSeq = getStringExtra("serviceSeq") ?: ""
            mArtisanId = getStringExtra("artisanId") ?: ""
            mProductId = getStringExtra("productId") ?: ""
            mProjectType = getStringExtra("projectType") ?: ""
            mProductType = getStringExtra("productType") ?: ""
            mShowBackIcon = getBooleanExtra("showBackIcon", false)
        }
    }

    override fun setViewListener() {
        // The star value is an index, so the fallbacks work like this: index 0 gets the low-rating
        // prompt, 1 and 2 get the satisfied prompt, and 3 or any higher value gets the
        // exceeded-expectations prompt. The tip layout is shown only for indices 2 and above.
        headerView.setStarChangedAction {
            val tip = mCommentTip[it] ?: "请输入评价内容"
            commentContentView.setInputHintText(tip)
            val tip2 = when (it) {
                0 -> "告诉我们给ta差评原因吧"
                1, 2 -> "告诉我们ta让你满意的原因吧"
                else -> "告诉我们ta让你超出期待的原因吧"
            }
            commentContentView.setContentEmptyAlert(tip2)
            commentContentView.showTipLayout(it > 1)
        }

        commentContentView.setChooseMediaAction {
            // Value 0 means picking the user's own media, which needs storage permission before
            // `pickMedia`. Any other value goes to service-report media, which asks for the same
            // permission only later, in `pickReportMedia`, after the report images are available.
            if (it == 0) PermissionHelper.request(this@PostCommentActivity, PermissionValues.WRITE_EXTERNAL_STORAGE, object : PermissionHelper.RequestPermissionCallback {
                override fun onDenied() {
                    ToastUtil.show("未取得您的相册使用权限，此功能无法使用，请前往应用权限设置打开存储权限")
                }

                override fun onGranted() {
                    pickMedia()
                }
            })
            else preparePickReportMedia()
        }

        commentContentView.setMediaPreviewAction {
            previewMedia(it)
        }

        mKeyboardChangeHelper = KeyboardChangeHelper(commentPostContent)
        // When the keyboard opens while the text input has focus, the content is scrolled up by
        // 150 dp after a 500 ms delay; the second callback argument is ignored.
        mKeyboardChangeHelper?.setAction { open, _ ->
            if (commentContentView.inputHasFocus() && open) {
                commentPostContent.postDelayed({
                    commentPostContent.smoothScrollBy(0, UIUtils.dp2px(150f))
                }, 500)
            }
        }
        commentPostContent.viewTreeObserver.addOnGlobalLayoutListener(mKeyboardChangeHelper)
    }

    override fun initViewData() {
        appHeader.clearAllPadding()
        // The back icon and the back text are shown as alternatives, and the text routes through
        // `onBackPressed` so it gets the same confirmation dialog.
        appHeader.backView().visibility = visibleOrGone(mShowBackIcon)
        appHeader.backTextView().visibility = goneOrVisible(mShowBackIcon)
        appHeader.backTextView().setOnClickListener { onBackPressed() }
        appHeader.titleView().text = if (mCommentId.isEmpty()) "评价" else "修改评价"
        // The submit button starts grey and `updateContentRequired` switches it to the accent
        // colour once required content passes; it stays clickable either way because `submitClick`
        // runs the check again.
        appHeader.rightTextButton().run {
            text = "提交"
            this.setTextColor(0xffb7babd.toInt())
            visibility = View.VISIBLE
            this.setOnClickListener { submitClick() }
        }

        commentContentView.showChooseMediaTip(true)

        // Any broadcast delivered through `CommentContentReceiver` re-evaluates the submit button
        // colour.
        mContentChangeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                updateContentRequired()
            }
        }
        CommentContentReceiver.register(mContentChangeReceiver)
    }

    private fun updateContentRequired() {
        // Passes false so the check stays silent and only drives the colour, without showing
        // prompts.
        val passed = checkRequireContent(false)
        appHeader.rightTextButton().setTextColor(if (passed) 0xffd0874e.toInt() else 0xffb7babd.toInt())
    }

    override fun onDestroy() {
        super.onDestroy()
        CommentContentReceiver.unregister(mContentChangeReceiver)
    }

    override fun onBackPressed() {
        // Back never leaves the screen directly: the positive button just dismisses the dialog,
        // and only the negative button calls `finish`.
        AlertDialog.Builder(this)
                .setTitle("确定关闭评价吗？")
                .setMessage("关闭后，当前评价将无法保存")
                .setPositiveButton("继续评价", null)
                .setNegativeButton("关闭评价") { _, _ ->
                    finish()
                }.show2()
    }

    override fun loadData() {
        mCommentRequest = RTHttpClient.create(CommentApi::class.java, Config.ROOT_V3_URL)
        // Built once from the launch extras and shared: pre-info and detail requests add it to the
        // common map, and `makeSubmitParam` starts from it.
        mRequestParam = mutableMapOf<String, String>().also {
            it["commentId"] = mCommentId
            it["serviceSeq"] = mServiceSeq
            it["orderSeq"] = mOrderSeq
            it["artisanId"] = mArtisanId
            it["projectType"] = mProjectType
            it["productType"] = mProductType
            it["productId"] = mProductId
        }
        // The tip config request and the pre-info request are started back to back without waiting
        // on each other.
        getCommentTipInfo()
        getCommentPreInfo()
    }

    private fun getCommentTipInfo() {
        val commentImpl = CommentServiceImpl()
        val param = NetUtils.getCommonMap()
        // Errors are ignored here, so the tips stay empty and the star listener falls back to its
        // default hint.
        commentImpl.queryArtisanOrProductCommentConfig(param, object : RxSubscriber<List<CommentConfigItem>>() {
            override fun doNext(response: List<CommentConfigItem>?) {
                // For example, a config item with star 5 is stored under key 2 and shown when the
                // header reports index 2; when no item matches, null is stored under that key.
                mCommentTip.put(0, response?.firstOrNull { it.star == 1 }?.desc)
                mCommentTip.put(1, response?.firstOrNull { it.star == 3 }?.desc)
                mCommentTip.put(2, response?.firstOrNull { it.star == 5 }?.desc)
                mCommentTip.put(3, response?.firstOrNull { it.star == 10 }?.desc)
            }

            override fun errorCall(error: RxException) {

            }

            override fun onComplete() {

            }
        })
    }

    private fun getCommentPreInfo() {
        val param = NetUtils.getCommonMap()
        param.putAll(mRequestParam)
        Utils.showEmptyProgress(this)
        mCommentRequest.getCommentPreInfo(param, object : AbstractCallback<CommentProInfo>() {
            override fun ok(commentProInfo: CommentProInfo, response: Response) {
                Utils.dismissProgress()

                // The content area is made visible only when data is present. With null data the
                // progress is dismissed but nothing is filled, and the existing comment is not
                // requested.
                commentProInfo.data?.run {
                    commentPostContent.visibility = View.VISIBLE
                    updatePreInfo(this)
                    // Chained after pre-info so the existing comment is written into views that
                    // `updatePreInfo` has already set up.
                    getCommentInfo()
                }
            }

            override fun failure(error: RetrofitError) {
                super.failure(error)
                Utils.dismissProgress()
                ToastUtil.show(error.message)
            }
        })
    }

    private fun getCommentInfo() {
        // Nothing to load for a new comment.
        if (mCommentId.isEmpty()) return

        val param = NetUtils.getCommonMap()
        param.putAll(mRequestParam)
        Utils.showEmptyProgress(this)
        mCommentRequest.queryArtisanCommentDetail(param, object : AbstractCallback<CommentInfo>() {
            override fun ok(commentInfo: CommentInfo, response: Response) {
                Utils.dismissProgress()
                commentInfo.data?.run {
                    updateCommentInfo(this)
                }
            }

            override fun failure(error: RetrofitError) {
                super.failure(error)
                Utils.dismissProgress()
                ToastUtil.show(error.message)
            }
        })
    }

    private fun updatePreInfo(info: CommentProInfoData) {
        this.mPreInfo = info

        // The preset star is applied before `fillData`, and only when the launcher supplied one.
        if (mStar != -1) headerView.setCommentStar(mStar)

        headerView.fillData(info)
        serviceRatingView.fillData(info)
        val officer = info.commentTipInfo?.experienceOfficer ?: false
        val tip = info.commentTipInfo?.commentTip ?: ""
        commentContentView.fillData(officer, tip, info.showChooseReport())
    }

    private fun updateCommentInfo(info: CommentInfoData) {
        mCommentInfo = info
        // Maps the stored score onto a `CommentStar` entry through `findByValue` on `STAR0`.
        val star = CommentStar.STAR0.findByValue(info.score.evaluate)
        headerView.fillContent(info.detail.isAnonymous, star)
        // Groups tags by type so the rating view receives one list per type; null tags give a null
        // map.
        val tagMap = info.detail.tags?.groupBy { it.dsrTagType }
        serviceRatingView.fillContent(info.dsrScore, tagMap)
        commentContentView.fillContent(info.detail.contents, info.detail.photos, info.detail.videos)

        // Loaded content may already meet the requirements, so the submit colour is refreshed
        // right away.
        updateContentRequired()
    }

    /**
     * Stays null until a report with at least one image has loaded; after that, later taps open
     * the picker without another request. An empty report leaves it null, so the next tap asks the
     * server again.
     */
    private var mServiceReportMedia: List<String>? = null
    fun preparePickReportMedia() {
        if (mServiceReportMedia == null) {
            loadServiceReport()
        } else {
            pickReportMedia()
        }
    }

    private fun loadServiceReport() {
        // The progress is dismissed in `onComplete`.
        Utils.showEmptyProgress(this, false)
        val serviceReportSeq = mPreInfo?.commentPerformanceInfoVo?.performanceSeq ?: ""
        val repo = CommentRepository()
        repo.getServiceReportInfo(serviceReportSeq, object : RxSubscriber<PerformanceReport>() {
            override fun onComplete() {
                Utils.dismissProgress()
            }

            override fun doNext(report: PerformanceReport?) {
                if (report?.images.isNullOrEmpty()) {
                    ToastUtil.show("没有服务报告图片")
                } else {
                    mServiceReportMedia = report?.images
                    pickReportMedia()
                }
            }

            override fun errorCall(error: RxException?) {
                ToastUtil.show(error?.apiMessage)
            }
        })
    }

    private fun pickReportMedia() {
        // `finalMax` counts how many slots the report picker may fill. For example, with
        // `mediaMax` 9 and a content list of 5 items, 2 of them report images, it is 9 - (5 - 2) =
        // 6. The 2 already chosen report images are passed as `selectedList` and fit inside those
        // 6.
        val restCount = commentContentView.mediaMax
        val reportList = mServiceReportMedia!!.map { path ->
            AlbumImageEntity().apply {
                this.path = path
                this.serverMedia = true
            }
        }
        val contentList = commentContentView.mediaList
        val serviceMediaSelected = mutableListOf<AlbumImageEntity>()
        contentList.forEach { item ->
            if (item.path != null && mServiceReportMedia!!.contains(item.path)) {
                serviceMediaSelected.add(AlbumImageEntity().apply {
                    this.path = item.path
                    this.serverMedia = true
                })
            }
        }
        val finalMax = restCount - (contentList.size - serviceMediaSelected.size)
        PermissionHelper.request(this, PermissionValues.WRITE_EXTERNAL_STORAGE, object : PermissionHelper.RequestPermissionCallback {
            override fun onDenied() {
                ToastUtil.show("未取得您的相册使用权限，此功能无法使用，请前往应用权限设置打开存储权限")
            }

            override fun onGranted() {
                // Report images are offered as the picker's list under request code 300;
                // `onActivityResult` merges the result.
                startActivityForResult(Intent(this@PostCommentActivity, HRouter.getActivityName(Utils.open("app/images/select"))).apply {
                    putExtra("image_max_count", finalMax)
                    putExtra("media_type", "4")
                    putExtra("list", ArrayList<AlbumMedia>(reportList))
                    putExtra("selectedList", ArrayList<AlbumMedia>(serviceMediaSelected))
                }, 300)
            }
        })
    }

    /**
     * Local items go back to the picker as its preselection and are not subtracted, because code
     * 100 replaces all local media with the picker's output. Each server item uses up a slot, and
     * server videos use up the single video slot. For example, with max 9, 2 server photos, 1
     * server video and 3 local items, the result is 6 image slots, 0 video slots and 3 preselected
     * items.
     */
    fun pickMedia() {
        var restCount = commentContentView.mediaMax
        var restVideoCount = 1
        val prePickList = mutableListOf<AlbumMedia>()
        commentContentView.mediaList.apply {
            forEach {
                val media = it.localMedia
                if (media != null) prePickList.add(media)
                else {
                    restCount--
                    if (it.video != null) restVideoCount--
                }
            }
        }

        startActivityForResult(Intent(this, HRouter.getActivityName(Utils.open("app/images/select"))).apply {
            putExtra("image_max_count", restCount)
            putExtra("video_max_count", restVideoCount)
            putExtra("media_type", "3")
            putExtra("selectedList", ArrayList<AlbumMedia>(prePickList))
        }, 100)
    }

    private fun previewMedia(position: Int) {
        // Builds one list in the same order as the content view: local media as is, and server
        // images and videos wrapped with `serverMedia` set. `selectPosition` is the tapped index.
        // The result comes back under code 200 as the full remaining selection.
        val previewList = mutableListOf<AlbumMedia>()
        val mediaList = commentContentView.mediaList
        mediaList.forEach {
            val localMedia = it.localMedia
            if (localMedia != null) {
                previewList.add(localMedia)
            } else if (it.path != null) {
                previewList.add(AlbumImageEntity().apply {
                    this.path = it.path
                    this.serverMedia = true
                })
            } else if (it.video != null) {
                previewList.add(AlbumVideoEntity().apply {
                    this.serverMedia = true
                    this.path = it.video.videoUrl
                    this.thumbPath = it.video.firstImageUrl
                    this.duration = it.video.workTime
                })
            }
        }

        startActivityForResult(Intent(this, HRouter.getActivityName(Utils.open("app/media/preview"))).apply {
            putExtra("mode", "pickPreview")
            putExtra("selectPosition", position)
            putExtra("list", ArrayList<AlbumMedia>(previewList))
        }, 200)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data change nothing.
        if (resultCode != Activity.RESULT_OK) return
        data ?: return

        when (requestCode) {
            100 -> {
                val list = data.getSerializableExtra("output") as List<AlbumMedia>
                commentContentView.replaceLocalMedia(list)
            }
            200 -> {
                val mediaList = data.getSerializableExtra("selectedList") as List<AlbumMedia>
                commentContentView.replaceMixMedia(mediaList)
            }
            300 -> {
                // Keeps every current item that is not a report image, then appends each picked
                // report image as a new path-only item. A repeated report pick therefore replaces
                // the earlier report selection instead of adding duplicates, and report images end
                // up after the other media.
                val protectList = mServiceReportMedia ?: emptyList<String>()
                val destList = mutableListOf<MediaItem>()

                val pickList = data.getSerializableExtra("output") as List<AlbumMedia>
                val mediaList = commentContentView.mediaList

                mediaList.forEach { item ->
                    val isServiceMedia = item.path != null && protectList.contains(item.path)
                    if (!isServiceMedia) destList.add(item)
                }
                pickList.forEach {
                    destList.add(MediaItem().apply { path = it.path })
                }

                commentContentView.replaceAllMedia(destList)
            }
            else -> {
            }
        }
    }

    //submit
    private fun submitClick() {
        if (checkRequireContent(true)) {
            // Star indices 2 and above go through the server completion check unless the
            // preference says to skip it; lower ratings submit directly. The star is
            // non-null-asserted here.
            if (headerView.getCommentStar()!! >= 2 && !CommentPref.ignoreCheckCommentCompletion()) {
                checkCommentCompletion()
            } else {
                submitComment()
            }
        }
    }

    private fun checkCommentCompletion() {
        Utils.showEmptyProgress(this, false)

        val content = commentContentView.commentText
        val media = commentContentView.mediaList
        val repo = CommentRepository()
        repo.checkCommentCompletion(content, media, object : RxSubscriber<CommentCompletionInfo>() {
            override fun doNext(info: CommentCompletionInfo?) {
                Utils.dismissProgress()
                // If the alert is shown, submitting continues only through its confirm callback;
                // otherwise the comment is submitted immediately.
                if (info?.needShowAlert() ?: false) {
                    PostCommentSubmit.showCompleteCommentAlert(this@PostCommentActivity, info!!.message, {
                        submitComment()
                    })
                } else {
                    submitComment()
                }
            }

            override fun errorCall(error: RxException?) {
                Utils.dismissProgress()
                ToastUtil.show(error?.apiMessage)
            }

            override fun onComplete() {

            }
        })
    }

    fun submitComment() {
        Utils.showEmptyProgress(this, false)
        // On success the success screen is launched, this screen finishes, and two EventBus events
        // are posted to refresh the web page and the order list; on failure only the error message
        // is shown.
        PostCommentSubmit.submit(makeSubmitParam(), commentContentView.mediaList, {
            Utils.dismissProgress()
            PostCommentSuccessActivity.launch(this)
            finish()

            EventBus.getDefault().post(MessageEvent("WebViewNavbarActivity:refresh"))
            EventBus.getDefault().post(MessageUpdateOrder(0, "serviceComment"))
        }, {
            Utils.dismissProgress()
            ToastUtil.show(it.message)
        })
    }

    private fun makeSubmitParam(): MutableMap<String, String> {
        val param = mutableMapOf<String, String>()
        // Later puts override earlier ones with the same key: rating view values override the
        // request map, and the four fixed keys below override both.
        param.putAll(mRequestParam)
        param.putAll(serviceRatingView.getServiceRatingParam())

        param["commentType"] = "0"
        param["contents"] = commentContentView.commentText
        // `getCommentStar` is an index into `CommentStar.values()`, and the entry's `starValue` is
        // what gets sent; "anonymouse" carries "1" or "0".
        param["star"] = CommentStar.values().get(headerView.getCommentStar()!!).starValue
        param["anonymouse"] = if (headerView.isCommentAnonymous()) "1" else "0"

        return param
    }

    private fun checkRequireContent(showTip: Boolean): Boolean {
        // The header is checked first, and the content check, along with any prompt it shows, runs
        // only when the header passes.
        if (!headerView.checkRequireContent(showTip)) return false
        if (!commentContentView.checkRequireContent(showTip)) return false
        return true
    }
}

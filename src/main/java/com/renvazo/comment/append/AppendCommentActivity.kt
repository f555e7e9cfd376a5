/*
 * Lets a signed-in user add a follow-up review to an order they already reviewed, and shows their
 * earlier rating and text above the new input. loadData first fetches pre-review info, which fills
 * the reviewer header and the report-image flag. It then fetches the existing review and renders
 * it. Media can come from the local album, from the service report's server images, or be changed
 * in the preview screen; all three return through onActivityResult under separate request codes.
 * Submitting sends the shared request params plus the text and media, then closes the screen and
 * notifies other screens by EventBus and a local broadcast.
 */
package com.renvazo.comment.append

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.cyrilin.base.MessageEvent
import cn.cyrilin.base.net.AbstractCallback
import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.afollestad.materialdialogs.MaterialDialog
import com.github.welbetec.android.router.HRouter
import com.renvazo.base.media.AlbumImageEntity
import com.renvazo.base.media.AlbumMedia
import com.renvazo.base.media.AlbumVideoEntity
import com.renvazo.base.toast.ToastUtil
import com.renvazo.comment.R
import com.renvazo.comment.common.Const
import com.renvazo.comment.data.api.CommentApi
import com.renvazo.comment.data.repository.CommentRepository
import com.renvazo.comment.domain.CommentAppendData
import com.renvazo.comment.domain.CommentProInfo
import com.renvazo.comment.domain.PerformanceReport
import com.renvazo.comment.post.PostCommentSubmit
import com.renvazo.comment.post.PostCommentSuccessActivity
import com.renvazo.comment.post.common.CommentContentReceiver
import com.renvazo.comment.post.common.CommentStar
import com.renvazo.comment.post.media.MediaItem
import com.renvazo.comment.post.view.CommentOwnerView
import com.renvazo.comment.post.view.CommentPostContentView
import com.renvazo.commons.core.component.BaseActivity
import com.renvazo.event.MessageUpdateOrder
import com.renvazo.permission.PermissionHelper
import com.renvazo.permission.PermissionValues
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.rx.RxUtil
import com.renvazo.widget.AppHeaderView

import common.retrofit.RTHttpClient

import org.greenrobot.eventbus.EventBus

import retrofit.RetrofitError
import retrofit.client.Response

/**
 * 用户进行追加评价使用
 * 需要传递 artisanId productId orderSeq serviceSeq
 */
class AppendCommentActivity : BaseActivity() {
    /**
     * The identifiers below are read from the launch intent and default to empty strings when an
     * extra is absent, so later code never sees null.
     */
    private var mArtisanId = ""
    private var mProductId = ""
    private var mOrderSeq = ""
    private var mServiceSeq = ""
    private var mProductType = ""
    private var mProjectType = ""
    /**
     * Used only by getCommentList, which adds it as a query field when it is non-empty; it is not
     * part of mRequestParam.
     */
    private var mPackageProductId = ""
    /**
     * Pre-review data kept from getCommentPreInfo; loadServiceReport reads its performance info to
     * find which report to load.
     */
    private var mPreInfo: CommentProInfo.CommentProInfoData? = null

    /**
     * Created in loadData; any request made before loadData runs would fail on the uninitialised
     * lateinit.
     */
    private lateinit var commentRequest: CommentApi
    /**
     * Base fields shared by the pre-info request and submit; all six keys are present even when
     * their values are empty strings.
     */
    private lateinit var mRequestParam: MutableMap<String, String>
    private var mContentChangeReceiver: BroadcastReceiver? = null
    /**
     * Cache of service-report image URLs; it stays null until a load returns at least one image,
     * so an empty result causes a reload on the next tap.
     */
    private var mServiceReportMedia: List<String>? = null

    // 评价的时候是否呈现 选择服务报告图片
    private var showChooseReport = false

    override fun getLayoutId(): Int {
        return R.layout.comment_append_activity
    }

    /**
     * Copies the launch extras into fields; launch writes the three optional values even when
     * null, and the elvis fallback turns them into empty strings.
     */
    override fun initBundleData(savedInstanceState: Bundle?) {
        mArtisanId = intent.getStringExtra("artisanId") ?: ""
        mProductId = intent.getStringExtra("productId") ?: ""
        mOrderSeq = intent.getStringExtra("orderSeq") ?: ""
        mServiceSeq = intent.getStringExtra("serviceSeq") ?: ""
        mProductType = intent.getStringExtra("productType") ?: ""
        mProjectType = intent.getStringExtra("projectType") ?: ""
        mPackageProductId = intent.getStringExtra("packageProductId") ?: ""
    }

    /**
     * Stops early when not logged in, so the hint is not set and no content-change receiver is
     * created or registered.
     */
    override fun initViewData() {
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(this)
            return
        }
        findViewById<CommentPostContentView>(R.id.contentPostView)
            .setInputHintText("已经过去一段时间了，还有什么想说的吗？赶快分享给其他人吧")

        // 内容变化时更新提交按钮颜色
        mContentChangeReceiver = object : BroadcastReceiver() {
            // Re-runs the content check on every change broadcast and sets the header submit
            // button to one colour when the check passes and another when it fails.
            override fun onReceive(context: Context?, intent: Intent?) {
                val checkRequireContent =
                    findViewById<CommentPostContentView>(R.id.contentPostView).checkRequireContent(false)
                findViewById<AppHeaderView>(R.id.appHeaderView)
                    .rightTextButton()
                    .setTextColor(if (checkRequireContent) 0xFFD0874E.toInt() else 0xFFB7BABD.toInt())
            }
        }
        // Registered here and unregistered in onDestroy with the same reference.
        CommentContentReceiver.register(mContentChangeReceiver)
    }


    /**
     * The submit button starts in the same colour that the receiver uses for failing content, and
     * it changes only after the first content broadcast.
     */
    override fun setViewListener() {
        val buttonHeader =
            findViewById<AppHeaderView>(R.id.appHeaderView)
                .rightTextButton()
        buttonHeader.setOnClickListener {
            findViewById<CommentPostContentView>(R.id.contentPostView).apply {
                // Blocks submission below six characters; for example, a five-character text shows
                // a toast and never reaches submit.
                if (commentText.length < 6) {
                    ToastUtil.show("请完善追评的内容吧～")
                    return@setOnClickListener
                }
            }

            submit()
        }
        buttonHeader.text = "提交"
        buttonHeader.setTextColor(0xFFB7BABD.toInt())
        buttonHeader.visibility = View.VISIBLE

        findViewById<AppHeaderView>(R.id.appHeaderView)
            .backView()
            .setOnClickListener {
                onBackPressed()
            }
        findViewById<CommentPostContentView>(R.id.contentPostView).apply {
            // The content view passes a choice code: 1 opens the service-report picker, and any
            // other value opens the local album picker.
            setChooseMediaAction {
                // 1：选择服务报告图片
                if (it == 1) {
                    preparePickReportMedia()
                } else {
                    pickMedia()
                }
            }

            // The tapped position is passed on as the preview's starting index.
            setMediaPreviewAction {
                previewMedia(it)
            }
        }

    }

    /**
     * The request map is built after the identifiers from initBundleData are set, so it holds the
     * intent values.
     */
    override fun loadData() {
        commentRequest = RTHttpClient.create(CommentApi::class.java, Config.ROOT_V3_URL)

        mRequestParam = mutableMapOf(
            "serviceSeq" to mServiceSeq, "orderSeq" to mOrderSeq, "artisanId" to mArtisanId,
            "projectType" to mProjectType, "productType" to mProductType, "productId" to mProductId
        )
        // Starts a chain: getCommentList is called only from the pre-info success path, so the
        // earlier review loads only after the pre-info has arrived.
        getCommentPreInfo()
    }

    /**
     * 填充回显
     */
    private fun setAppendData(data: CommentAppendData) {
        // Draws the earlier rating as a star image chosen by CommentStar.starValueOf from the
        // score's evaluate value, with the score's description next to it.
        data.score?.let { score ->
            findViewById<ImageView>(R.id.imgLastCommentType).apply {
                setImageDrawable(
                    ContextCompat.getDrawable(
                        this@AppendCommentActivity,
                        CommentStar.starValueOf(score.evaluate).image
                    )
                )
            }

            findViewById<TextView>(R.id.tvLastCommentType).apply {
                text = score.desc
            }
        }

        // Only the first earlier comment is shown; when there are none, the content view is not
        // refilled.
        data.comments?.firstOrNull()?.let {comment ->
            findViewById<TextView>(R.id.tvLastComment).apply {
                text = comment.contents
            }

            // Relies on showChooseReport, which getCommentPreInfo sets before it calls
            // getCommentList, so the report-image option reflects the pre-info response.
            findViewById<CommentPostContentView>(R.id.contentPostView).fillData(false, "", showChooseReport)
        }
    }

    /**
     * 提交数据
     */
    private fun submit() {
        // The common map comes first, then the shared params, then the text, so the later keys
        // override any same-named common keys.
        val map = NetUtils.getCommonMap()
        map.putAll(mRequestParam)
        // The text passes through StringUtil.removeEnter before it is sent.
        map["contents"] = StringUtil.removeEnter(findViewById<CommentPostContentView>(R.id.contentPostView).commentText)
        map["commentType"] = "1"
        Utils.showEmptyProgress(this, false)
        // Media is sent as the content view's current list, which can mix local files, report
        // images and server videos.
        PostCommentSubmit.submit(map, findViewById<CommentPostContentView>(R.id.contentPostView).mediaList,  {
            Utils.dismissProgress()
            PostCommentSuccessActivity.launch(this)
            finish()

            // After finish is called, the other screens are told to refresh: a web view by
            // message, the order list by MessageUpdateOrder, and any listener by the
            // commentAppendSuccessAction broadcast.
            EventBus.getDefault().post(MessageEvent("WebViewNavbarActivity:refresh"))
            EventBus.getDefault().post(MessageUpdateOrder(0, "serviceComment"))
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(Const.commentAppendSuccessAction))
        }, {
            Utils.dismissProgress()
            ToastUtil.show(it.message)
        })
    }

    /**
     * 获取评论信息
     */
    private fun getCommentList() {
        // Only order and service sequence are always sent; the three optional fields are added
        // below only when they are non-empty.
        val map = NetUtils.getCommonMap()
        map["orderSeq"] = mOrderSeq
        map["serviceSeq"] = mServiceSeq

        if (StringUtil.isNotEmpty(mProductType)) {
            map["productType"] = mProductType
        }

        if (StringUtil.isNotEmpty(mPackageProductId)) {
            map["packageProductId"] = mPackageProductId
        }

        if (StringUtil.isNotEmpty(mProjectType)) {
            map["projectType"] = mProjectType
        }
        Utils.showEmptyProgress(this, false)
        commentRequest.getCommentByOrderId(map)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(object : RxSubscriber<CommentAppendData>() {
                override fun onComplete() {
                    Utils.dismissProgress()
                }

                // A null result leaves the earlier-review area unchanged.
                override fun doNext(data: CommentAppendData?) {
                    data?.let { setAppendData(it) }
                }

                override fun errorCall(error: RxException) {
                    ToastUtil.show(error.message)
                }
            })
    }

    /**
     * 获取评价前置信息，填充评价人信息
     */
    private fun getCommentPreInfo() {
        // Uses the same base params as submit, so both calls send the same order and service
        // identifiers.
        val map = NetUtils.getCommonMap()
        map.putAll(mRequestParam)

        Utils.showEmptyProgress(this)
        commentRequest.getCommentPreInfo(map, object : AbstractCallback<CommentProInfo>() {
            override fun ok(commentProInfo: CommentProInfo, response: Response) {
                Utils.dismissProgress()
                // When the response has no data, the progress dialog is closed but the earlier
                // review is never requested.
                commentProInfo.data?.let {
                    findViewById<CommentOwnerView>(R.id.commentOwner).apply {
                        fillData(it)
                    }

                    // The flag must be set before getCommentList is called, because setAppendData
                    // passes it to the content view.
                    showChooseReport = it.showChooseReport()
                    mPreInfo = it

                    getCommentList()
                }
            }

            // Calls the parent handler first, then closes the progress dialog and shows the error
            // message.
            override fun failure(error: RetrofitError) {
                super.failure(error)
                Utils.dismissProgress()
                ToastUtil.show(error.message)
            }
        })
    }


    /**
     * The report images are fetched only once; once cached, later taps go straight to the picker.
     */
    private fun preparePickReportMedia() {
        if (mServiceReportMedia == null) {
            loadServiceReport()
        } else {
            pickReportMedia()
        }
    }

    /**
     * 获取服务报告
     */
    private fun loadServiceReport() {
        Utils.showEmptyProgress(this, false)
        // The performance sequence comes from the pre-info, so it is missing if getCommentPreInfo
        // has not succeeded.
        val serviceSeq = mPreInfo?.commentPerformanceInfoVo?.performanceSeq ?: ""

        CommentRepository().getServiceReportInfo(serviceSeq, object : RxSubscriber<PerformanceReport>() {
            override fun onComplete() {
                Utils.dismissProgress()
            }

            override fun doNext(data: PerformanceReport?) {
                // Only a non-empty image list is cached and opens the picker; a null or empty
                // result shows a toast instead.
                if (data != null && data.images?.isNotEmpty() == true) {
                    mServiceReportMedia = data.images
                    pickReportMedia()
                } else {
                    ToastUtil.show("没有服务报告图片")
                }
            }

            override fun errorCall(error: RxException?) {
                ToastUtil.show(error?.apiMessage)
            }
        })
    }


    /**
     * Called only after mServiceReportMedia has been set, either from the cached branch in
     * preparePickReportMedia or right after loadServiceReport caches it, which the !! below relies
     * on.
     */
    private fun pickReportMedia() {
        val max = findViewById<CommentPostContentView>(R.id.contentPostView).mediaMax
        val mediaList = mServiceReportMedia!!

        // Every report URL becomes a server-side image entity that the picker can offer.
        val serverMediaList: ArrayList<AlbumImageEntity> = ArrayList()
        mediaList.forEach {
            AlbumImageEntity().apply {
                path = it
                serverMedia = true
                serverMediaList.add(this)
            }

        }

        // Finds which currently attached items are report images, so the picker can show them as
        // already selected.
        val selectedMediaList = findViewById<CommentPostContentView>(R.id.contentPostView).mediaList
        val selectedServerMediaList: ArrayList<AlbumImageEntity> = ArrayList()
        selectedMediaList.forEach {
            if (it.path != null && mediaList.contains(it.path!!)) {
                AlbumImageEntity().apply {
                    path = it.path
                    serverMedia = true
                    selectedServerMediaList.add(this)
                }
            }

        }

        // Slots held by non-report media are subtracted from the limit. For example, with mediaMax
        // 9 and 5 attached items of which 2 are report images, 9 - (5 - 2) = 6.
        val reportMax = max - (selectedMediaList.size - selectedServerMediaList.size)

        PermissionHelper.request(
            this,
            PermissionValues.WRITE_EXTERNAL_STORAGE,
            object : PermissionHelper.RequestPermissionCallback {
                override fun onGranted() {
                    // 4：选择服务报告图片
                    val intent = Intent(this@AppendCommentActivity, HRouter.getActivityName(Utils.open("app/images/select")))
                    // Request code 300 is matched in onActivityResult, which swaps out the report
                    // images and keeps the other media.
                    intent.putExtra("image_max_count", reportMax)
                    intent.putExtra("media_type", "4")
                    intent.putExtra("list", serverMediaList)
                    intent.putExtra("selectedList", selectedServerMediaList)
                    startActivityForResult(intent, 300)
                }

                override fun onDenied() {
                    ToastUtil.show("未取得您的相册使用权限，此功能无法使用，请前往应用权限设置打开存储权限")
                }
            })
    }

    /**
     * 请求照片视频
     */
    private fun pickMedia() {
        // Each attached item without a local file (server image or video) uses up one slot. For
        // example, with mediaMax 9 and 4 items of which 1 is not local, the picker gets 8 and a
        // preselected list of 3.
        var max = findViewById<CommentPostContentView>(R.id.contentPostView).mediaMax

        val list = ArrayList<AlbumMedia>()
        findViewById<CommentPostContentView>(R.id.contentPostView).mediaList.forEach {
            if (it.localMedia != null) {
                list.add(it.localMedia!!)
            } else {
                max--
            }

        }

        PermissionHelper.request(
            this,
            PermissionValues.WRITE_EXTERNAL_STORAGE,
            object : PermissionHelper.RequestPermissionCallback {
                override fun onGranted() {
                    val intent = Intent(this@AppendCommentActivity, HRouter.getActivityName(Utils.open("app/images/select")))
                    intent.putExtra("image_max_count", max)
                    intent.putExtra("video_max_count", 1)
                    intent.putExtra("media_type", "3")
                    // 设置已选中资源
                    intent.putExtra("selectedList", list)
                    // Request code 100 returns the new local selection, which replaces only the
                    // local media in the content view.
                    startActivityForResult(intent, 100)
                }

                override fun onDenied() {
                    ToastUtil.show("未取得您的相册使用权限，此功能无法使用，请前往应用权限设置打开存储权限")
                }

            })
    }

    /**
     * 预览媒体
     */
    private fun previewMedia(selectPosition: Int) {
        // Turns each attached item into an album entity for the preview screen: local media as is,
        // a server image by path, or a server video with its thumbnail and duration; an item with
        // none of these is skipped.
        val list = ArrayList<AlbumMedia>()

        findViewById<CommentPostContentView>(R.id.contentPostView).mediaList.forEach {
            val img = it.localMedia
            if (img != null) {
                list.add(img)
            } else if (it.path != null){
                AlbumImageEntity().apply {
                    path = it.path
                    serverMedia = true
                    list.add(this)
                }
            } else if (it.video != null) {
                AlbumVideoEntity().apply {
                    serverMedia = true
                    path = it.video!!.videoUrl
                    thumbPath = it.video!!.firstImageUrl
                    duration = it.video!!.workTime
                    list.add(this)
                }
            }
        }

        // Request code 200 returns the list kept in preview, which replaces the mixed media list.
        val intent = Intent(this, HRouter.getActivityName(Utils.open("app/media/preview")))
        intent.putExtra("mode", "pickPreview")
        intent.putExtra("selectPosition", selectPosition)
        intent.putExtra("list", list)
        startActivityForResult(intent, 200)
    }


    /**
     * 选完照片视频回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Canceled results and results without data are ignored, so the attached media stays as it
        // was.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when(requestCode) {
                100 -> {
                    val postList = data.getSerializableExtra("output") as List<AlbumMedia>
                    findViewById<CommentPostContentView>(R.id.contentPostView).replaceLocalMedia(postList)
                }

                200 -> {
                    val postList = data.getSerializableExtra("selectedList") as List<AlbumMedia>
                    findViewById<CommentPostContentView>(R.id.contentPostView).replaceMixMedia(postList)
                }

                // Items whose path is a report URL are dropped, and the picker's output is
                // appended after the rest. For example, [local A, R1, R2] with output [R2, R3]
                // becomes [A, R2, R3].
                300 -> {
                    val reportList: List<String> = mServiceReportMedia ?: emptyList()
                    val postList = ArrayList<MediaItem>()
                    val outList = data.getSerializableExtra("output") as List<AlbumMedia>
                    val cList = findViewById<CommentPostContentView>(R.id.contentPostView).mediaList

                    // 把不在reportList中的元素加入
                    cList.forEach {
                        if(!(it.path != null && reportList.contains(it.path!!))) {
                            postList.add(it)
                        }
                    }

                    // New items carry only a path, matching how report images are recognised by
                    // path elsewhere in this class.
                    outList.forEach {o->
                        val item = MediaItem()
                        item.path = o.path
                        postList.add(item)
                    }

                    // The whole list is replaced, so the order is non-report items first, then
                    // report images.
                    findViewById<CommentPostContentView>(R.id.contentPostView).replaceAllMedia(postList)
                }
            }
        }
    }

    /**
     * 用户回退判断
     */
    override fun onBackPressed() {
        val content = findViewById<CommentPostContentView>(R.id.contentPostView).commentText
        // Empty text closes at once; otherwise a dialog asks first, and only its negative button
        // finishes the screen.
        if (content.isNotEmpty()) {
            MaterialDialog.Builder(this)
                .title(R.string.confirm_close_evaluator)
                .content(R.string.close_after_no_save)
                .negativeText(R.string.close_evaluator)
                .negativeColorRes(R.color.cl_838587)
                .positiveText(R.string.continue_evaluator)
                .positiveColorRes(R.color.cl_f1a162)
                .onNegative { _, _ ->
                    finish()
                }.show()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        CommentContentReceiver.unregister(mContentChangeReceiver)
        super.onDestroy()
    }


    companion object {
        /**
         * The three nullable extras are still written; initBundleData turns missing values into
         * empty strings.
         */
        @JvmStatic fun launch(context: Context, artisanId: String, productId: String, orderSeq: String, serviceSeq: String, productType: String?, projectType: String?, packageProductId: String?) {
            val intent = Intent(context, AppendCommentActivity::class.java).apply {
                putExtra("artisanId", artisanId)
                putExtra("productId", productId)
                putExtra("orderSeq", orderSeq)
                putExtra("serviceSeq", serviceSeq)
                putExtra("productType", productType)
                putExtra("projectType", projectType)
                putExtra("packageProductId", packageProductId)
            }
            context.startActivity(intent)
        }
    }
}

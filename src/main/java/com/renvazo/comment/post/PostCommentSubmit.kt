/*
 * Publishes a comment with its attached media in up to three network stages: local files are
 * uploaded, the comment is created or modified, and the uploaded media are then linked to the
 * comment id. submit drives the chain, and each stage's subscriber starts the next stage from its
 * success callback, so the chain ends in the caller's success or fail lambda. The MediaItem
 * objects in the list are the shared state: upload results are written back into their path and
 * video fields, and linkUploadImage later reads those fields to build the photo list and the video
 * JSON. showCompleteCommentAlert is a separate confirmation dialog that lets the user publish
 * anyway and choose to skip the completeness check in future.
 */
package com.renvazo.comment.post

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.net.AbstractCallback
import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.StringUtil
import com.common.stat.AppClickAgent
import com.renvazo.base.media.AlbumImageEntity
import com.renvazo.base.media.AlbumVideoEntity
import com.renvazo.comment.R
import com.renvazo.comment.common.CommentPref
import com.renvazo.comment.data.api.CommentApi
import com.renvazo.comment.data.protocol.CommentDoData
import com.renvazo.comment.domain.CommentVideoInfo
import com.renvazo.comment.post.media.MediaItem
import com.renvazo.comment.service.CommentServiceImpl
import com.common.util.JsonUtil
import com.renvazo.factory.data.protocol.UploadImageData
import com.renvazo.factory.data.protocol.UploadVideoData
import com.renvazo.factory.service.impl.FileServiceImpl
import com.renvazo.net.model.BaseResp
import com.renvazo.net.model.BaseResponseV3
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.util.show2
import common.retrofit.RTHttpClient
import retrofit.RetrofitError
import retrofit.client.Response

object PostCommentSubmit {
    /**
     * Inflates the custom view, shows alertMsg in it and wires a toggle; the positive button has
     * no listener, so it only closes the dialog and leaves the user editing.
     */
    fun showCompleteCommentAlert(context: Context, alertMsg: String, confirmAction: () -> Unit) {
        val view = View.inflate(context, R.layout.comment_post_alert_complete_comment, null)
        val tvAlertMsg = view.findViewById<TextView>(R.id.alertMessage)
        tvAlertMsg.text = alertMsg
        view.findViewById<TextView>(R.id.alertIgnore).setOnClickListener {
            // The view's selected flag is the only state of the ignore option, and it is read back
            // when publishing is confirmed.
            it.isSelected = !it.isSelected
        }
        val dialog = AlertDialog
                .Builder(context)
                .setTitle("确认发布？")
                .setPositiveButton("继续完善", null)
                .setNegativeButton("确认发布") { _, _ ->
                    confirmAction()
                    // This runs only on the publish button and after confirmAction, so the
                    // preference is saved only when the user publishes with the option selected;
                    // closing the dialog any other way keeps the check for next time.
                    val tvIgnore = view.findViewById<TextView>(R.id.alertIgnore)
                    if (tvIgnore.isSelected) {
                        CommentPref.saveIgnoreCheckCommentCompletion()
                    }
                }.setView(view)
        dialog.show2()
    }

    /**
     * Items whose localMedia is null need no upload and keep whatever path or video they already
     * hold; when every item is like that, including an empty list, the comment is submitted at
     * once.
     */
    fun submit(param: Map<String, String>,
               medias: List<MediaItem>,
               success: () -> Unit,
               fail: (ex: Exception) -> Unit) {
        val unUploadItems = medias.filter { it.localMedia == null }
        // True when at least one item still holds a local file.
        if (unUploadItems.size != medias.size) {
            // Uploads compressed copies of the images, writes each returned imageLink into the
            // item whose local path equals the returned path, and then submits; an item without a
            // match keeps its current path.
            val uploadImages: (List<MediaItem>) -> Unit = { images ->
                val dataList = images.map {
                    val item = it.localMedia!!
                    UploadImageData(item.path).apply {
                        compress = true
                    }
                }
                FileServiceImpl().uploadImageDataFiles(dataList)
                        .subscribe(object : RxSubscriber<List<UploadImageData>>() {
                            override fun doNext(imageDataList: List<UploadImageData>?) {
                                imageDataList?.forEach { data ->
                                    val path = data.path
                                    // Matching is by local path, and firstOrNull means that if two
                                    // items share a local path, only the first one receives the
                                    // link.
                                    val item = medias.firstOrNull { it.localMedia != null && it.localMedia.path == path }
                                    if (item != null) {
                                        item.path = data.imageLink
                                    }
                                }

                                submitComment(param, medias, success, fail)
                            }

                            override fun errorCall(error: RxException) {
                                fail(error)
                            }

                            override fun onComplete() {
                            }
                        })
            }
            // Takes the images as well, so that the image upload runs after the video upload
            // succeeds; the two uploads run one after another and never in parallel.
            val uploadVideos: (List<MediaItem>, List<MediaItem>) -> Unit = { videos, images ->
                val videoData = videos.map {
                    val item = it.localMedia!! as AlbumVideoEntity
                    val video = UploadVideoData().apply {
                        duration = item.duration
                        path = item.path
                        height = item.height
                        width = item.width
                        compress = true
                    }
                    video.thumb = UploadImageData().apply {
                        path = item.thumbPath
                    }
                    video
                }

                FileServiceImpl().uploadVideo2(videoData.first())
                        .subscribe(object : RxSubscriber<UploadVideoData>() {
                            override fun doNext(data: UploadVideoData) {
                                val path = data.path
                                val item = medias.firstOrNull { it.localMedia != null && it.localMedia.path == path }
                                if (item != null) {
                                    val localVideo = item.localMedia!! as AlbumVideoEntity
                                    // The item gets a remote video description built from the
                                    // video link, the uploaded thumbnail's link and the local
                                    // duration divided by 1000.
                                    item.video = CommentVideoInfo(data.videoLink, data.thumb.imageLink, localVideo.duration / 1000)
                                }

                                // Images follow the video so that submitComment starts only once
                                // every upload has written its result into medias.
                                if (images.isNotEmpty()) {
                                    uploadImages(images)
                                } else {
                                    submitComment(param, medias, success, fail)
                                }
                            }

                            override fun errorCall(error: RxException) {
                                fail(error)
                            }

                            override fun onComplete() {
                            }
                        })
            }
            // Items are split by the runtime type of localMedia; if any videos are present, the
            // video-then-images route is taken, and otherwise images alone are uploaded.
            val videos = medias.filter { it.localMedia != null && it.localMedia is AlbumVideoEntity }
            val images = medias.filter { it.localMedia != null && it.localMedia is AlbumImageEntity }
            if (videos.isNotEmpty()) {
                uploadVideos(videos, images)
            } else {
                uploadImages(images)
            }
        } else {
            submitComment(param, medias, success, fail)
        }
    }

    /**
     * Chooses between creating and modifying by the commentId entry in param: a missing or empty
     * value creates a new comment, and any other value modifies that comment.
     */
    private fun submitComment(param: Map<String, String>,
                              medias: List<MediaItem>?,
                              success: () -> Unit,
                              fail: (ex: Exception) -> Unit) {
        val service = CommentServiceImpl()
        val commentId = param["commentId"]
        if (commentId.isNullOrEmpty()) {
            service.submitArtisanComment(param, null, object : RxSubscriber<CommentDoData>() {
                override fun doNext(data: CommentDoData?) {
                    val id = data?.commentId
                    // A reply without a commentId is treated as a failure by routing it through
                    // errorCall, which hands it to fail, so success never runs without an id to
                    // link media to.
                    if (id == null) {
                        errorCall(RxException("评价提交失败：commentId=空"))
                    } else {
                        val serviceSeq = param["serviceSeq"]
                        // Logs the event with the service sequence and the new comment id before
                        // media linking, so it is recorded even if linking later fails.
                        AppClickAgent.onEvent(BaseApplication.getInstance(), "200569", "service_seq=$serviceSeq&valueid=$id")
                        // Linking runs for any non-empty list, including items that needed no
                        // upload.
                        if (medias != null && medias.isNotEmpty()) {
                            linkUploadImage(id, medias, param, success, fail)
                        } else {
                            success()
                        }
                    }
                }

                override fun errorCall(error: RxException) {
                    fail(error)
                }

                override fun onComplete() {
                }
            })
        } else {
            service.modifyArtisanComment(param, object : RxSubscriber<BaseResp<*>>() {
                override fun doNext(data: BaseResp<*>) {
                    // The event is logged before media linking, as in the create branch.
                    val serviceSeq = param["serviceSeq"]
                    AppClickAgent.onEvent(BaseApplication.getInstance(), "200569", "service_seq=$serviceSeq&valueid=$commentId")
                    if (medias != null && medias.isNotEmpty()) {
                        // commentId cannot be null here, because the isNullOrEmpty check sent null
                        // and empty values to the create branch.
                        linkUploadImage(commentId!!, medias, param, success, fail)
                    } else {
                        success()
                    }
                }

                override fun errorCall(error: RxException) {
                    fail(error)
                }

                override fun onComplete() {
                }
            })
        }
    }

    private fun linkUploadImage(commentId: String,
                                medias: List<MediaItem>,
                                originParams: Map<String, String>,
                                success: () -> Unit,
                                fail: (ex: Exception) -> Unit) {
        // Starts from a fresh common parameter map instead of reusing originParams, so only
        // commentType, commentId, the optional projectType, photos and videoInfo are added to it.
        val newParams = NetUtils.getCommonMap()
        // A missing commentType is sent as an empty string.
        newParams["commentType"] = originParams["commentType"] ?: ""
        newParams["commentId"] = commentId

        if (originParams.containsKey("projectType")) {
            val serviceSeq = originParams["serviceSeq"]
            val projectType = originParams["projectType"]
            // For example, projectType "2" with serviceSeq "S1" sends projectType=2 and
            // commentId=S1; projectType "3", or an empty serviceSeq, keeps the comment id and
            // sends no projectType.
            if ((projectType == "1" || projectType == "2") && StringUtil.isNotEmpty(serviceSeq)) {
                newParams["projectType"] = projectType
                newParams["commentId"] = serviceSeq// projectType 为 1 或 2 时以 serviceSeq 作为 commentId
            }
        }
        // Only items with a non-null path contribute; paths "a" and "b" become "a,b", and no paths
        // give an empty string.
        val photos = medias.filter { it.path != null }.map { it.path }
        newParams["photos"] = TextUtils.join(",", photos)

        // Collects the video descriptions set during upload, or already present on the items, and
        // sends them as one JSON value.
        val videoInfos = medias.filter { it.video != null }.map { it.video }
        newParams["videoInfo"] = JsonUtil.toJson(videoInfos)

        val service = RTHttpClient.create(CommentApi::class.java, Config.ROOT_V3_URL)
        service.linkUploadImg(newParams, object : AbstractCallback<BaseResponseV3>() {
            // Any response that reaches ok counts as success, because the body is not inspected.
            override fun ok(baseResponseV3: BaseResponseV3?, response: Response) {
                success()
            }

            override fun failure(error: RetrofitError) {
                // The base callback's failure handling runs first, and then the error is passed to
                // fail.
                super.failure(error)
                fail(error)
            }
        })
    }
}

/*
 * Routes a request to write a review, given as a map of order and product fields, to the review
 * screen. A non-empty commentId, or showGuide set to false, opens PostCommentActivity directly.
 * Otherwise it shows a progress indicator and fetches pre-comment info from CommentApi at the v3
 * root. On success it opens the activity with 3 when projectType is "2", and otherwise shows a
 * CommentGuideDialog fed with the response data. On failure it dismisses the progress and toasts
 * the error message.
 */
package com.renvazo.comment.common

import android.content.Context
import cn.cyrilin.base.net.AbstractCallback
import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils
import com.github.welbetec.android.router.action.HAbstractAction
import com.renvazo.base.toast.ToastUtil
import com.renvazo.comment.data.api.CommentApi
import com.renvazo.comment.domain.CommentProInfo
import com.renvazo.comment.guide.CommentGuideDialog
import com.renvazo.comment.post.PostCommentActivity
import common.retrofit.RTHttpClient
import retrofit.RetrofitError
import retrofit.client.Response

/*发表评价页面*/
class CommentPostAction : HAbstractAction<Any>() {
    /**
     * Anything other than a Map is ignored. The non-nullable casts throw if context or any of the
     * id strings is absent or of another type.
     */
    override fun action(obj: Any?) {
        when (obj) {
            is Map<*, *> -> {
                val map = obj
                val showGuide = map["showGuide"] as Boolean?
                val context = map["context"] as Context
                val commentId = map["commentId"] as String?
                val orderSeq = map["orderSeq"] as String
                val serviceSeq = map["serviceSeq"] as String
                val productId = map["productId"] as String
                val artisanId = map["artisanId"] as String
                val projectType = map["projectType"] as String
                val productType = map["productType"] as String
                val showBackIcon = map["showBackIcon"] as Boolean?
                if (commentId != null && commentId.isNotEmpty()) {
                    PostCommentActivity.launch(context, null, commentId, productId, artisanId, orderSeq, serviceSeq, projectType, productType, showBackIcon == true)
                } else {
                    // Only an explicit false skips the lookup, so a missing showGuide (null) goes
                    // on to the network request.
                    if (showGuide == false) {
                        PostCommentActivity.launch(context, null, commentId, productId, artisanId, orderSeq, serviceSeq, projectType, productType, showBackIcon == true)
                    } else {
                        // Both callbacks below dismiss this progress, so neither outcome leaves it
                        // on screen.
                        Utils.showEmptyProgress(context, false)
                        val adapter = RTHttpClient.create(CommentApi::class.java, Config.ROOT_V3_URL)
                        val paramMap = mutableMapOf(
                                "serviceSeq" to serviceSeq,
                                "orderSeq" to orderSeq,
                                "artisanId" to artisanId,
                                "projectType" to projectType,
                                "productType" to productType,
                                "productId" to productId)
                        val commonParams = NetUtils.getCommonMap()
                        // Common parameters are merged last, so one with the same name as an order
                        // field overwrites it.
                        paramMap.putAll(commonParams)
                        adapter.getCommentPreInfo(paramMap,
                                object : AbstractCallback<CommentProInfo>() {
                                    override fun ok(commentProInfo: CommentProInfo, arg1: Response) {
                                        Utils.dismissProgress()
                                        // For projectType "2" the response is not used. The
                                        // activity opens with 3 as its second argument instead of
                                        // null.
                                        if ("2" == projectType) {
                                            PostCommentActivity.launch(context, 3, commentId, productId, artisanId, orderSeq, serviceSeq, projectType, productType, showBackIcon == true)
                                        } else {
                                            // Any exception from building or showing the dialog is
                                            // swallowed, so nothing appears. The progress has
                                            // already been dismissed by then.
                                            try {
                                                val commentGuideDialog = CommentGuideDialog(context)
                                                commentGuideDialog.setData(orderSeq, serviceSeq, productId, artisanId, projectType, productType)
                                                commentGuideDialog.setPreCommentInfoData(commentProInfo.data)
                                                commentGuideDialog.show()
                                            } catch (ignored: Exception) {
                                            }
                                        }
                                    }

                                    override fun failure(retrofitError: RetrofitError) {
                                        super.failure(retrofitError)
                                        Utils.dismissProgress()
                                        ToastUtil.show(retrofitError.message)
                                    }
                                })
                    }
                }
            }
        }
    }
}

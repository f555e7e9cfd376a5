/*
 * Builds request maps for the comment server and sends them through CommentApi, handing each
 * result to the caller's RxSubscriber. Every method starts from NetUtils.getCommonMap(), adds its
 * own keys, creates the API against a base host, composes RxUtil's scheduler helper and result
 * handler in that order, and subscribes. Keys added later overwrite earlier ones, so caller values
 * replace common values of the same name. The class holds no state of its own. Five methods return
 * the Subscription so the caller can cancel it; getCommentListTag, getCommentList and
 * getServiceReportInfo return nothing.
 */
package com.renvazo.comment.data.repository

import android.text.TextUtils
import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.StringUtil
import com.renvazo.base.media.AlbumVideoEntity
import com.renvazo.comment.data.api.CommentApi
import com.renvazo.comment.data.protocol.CommentDoData
import com.renvazo.comment.domain.CommentCompletionInfo
import com.renvazo.comment.domain.CommentConfigItem
import com.renvazo.comment.domain.CommentData
import com.renvazo.comment.domain.CommentTagData
import com.renvazo.comment.domain.CommentVideoInfo
import com.renvazo.comment.domain.PerformanceReport
import com.renvazo.comment.post.media.MediaItem
import com.common.util.JsonUtil
import com.renvazo.net.model.BaseResp
import com.renvazo.rx.RxSubscriber
import com.renvazo.rx.RxUtil
import common.retrofit.RTHttpClient
import rx.Subscription

class CommentRepository {
    /**
     * Sends the draft text and its attached media so the server can judge how complete the comment
     * is. Photos and videos are split with isVideo() and sent under separate keys, each only when
     * that group is non-empty.
     */
    fun checkCommentCompletion(content: String, medias: List<MediaItem>, subscriber: RxSubscriber<CommentCompletionInfo>): Subscription {
        // A linked map keeps insertion order, so the common keys come first and "contents"
        // replaces any common key of the same name.
        val paramsMap = linkedMapOf<String, String>()
        val common = NetUtils.getCommonMap()
        paramsMap.putAll(common)
        paramsMap.put("contents", content)
        val photos = medias.filterNot { it.isVideo() }
        if (photos.isNotEmpty()) {
            // Uses each photo's path, or its localMedia path when that is null, joined by commas:
            // two photos give "a.jpg,b.jpg".
            paramsMap.put("photos", TextUtils.join(",", photos.map { it.path ?: it.localMedia.path }))
        }
        val videos = medias.filter { it.isVideo() }
        if (videos.isNotEmpty()) {
            // Uses an item's existing video info when present. Otherwise localMedia must be an
            // AlbumVideoEntity, or the cast throws. Its duration is divided by 1000, so 15000
            // becomes 15. The list is sent as one JSON string.
            paramsMap.put("videoInfo", JsonUtil.toJson(videos.map { it.video ?: with(it.localMedia as AlbumVideoEntity) { CommentVideoInfo(path, thumbPath, duration / 1000) } }))
        }
        return RTHttpClient.create(CommentApi::class.java, Config.ROOT_V3_URL)
                .checkCommentCompletion(paramsMap)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)
    }

    /**
     * 提交点评信息
     */
    fun submitArtisanComment(params: Map<String, String>, extraMap: Map<String, String>?, subscriber: RxSubscriber<CommentDoData>): Subscription {
        val paramsMap = NetUtils.getCommonMap()
        paramsMap.putAll(params)
        // A null or empty extraMap is skipped. Otherwise its entries are added after params and
        // replace any keys they share.
        if (extraMap != null && !extraMap.isEmpty()) {
            paramsMap.putAll(extraMap)
        }
        return RTHttpClient.create(CommentApi::class.java, Config.ROOT_V3_URL)
                .submitArtisanComment(paramsMap)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)
    }

    /**
     * Builds the map the same way as submitArtisanComment, with extraMap entries overriding
     * params, but calls the append endpoint.
     */
    fun appendComment(params: Map<String, String>, extraMap: Map<String, String>?, subscriber: RxSubscriber<CommentDoData>): Subscription {
        val paramsMap = NetUtils.getCommonMap()
        paramsMap.putAll(params)
        if (extraMap != null && !extraMap.isEmpty()) {
            paramsMap.putAll(extraMap)
        }
        return RTHttpClient.create(CommentApi::class.java, Config.ROOT_V3_URL)
                .appendComment(paramsMap)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)
    }

    /**
     * Uses handleBaseResponseResult instead of handleMyResult, so the subscriber receives the
     * whole BaseResp.
     */
    fun modifyArtisanComment(params: Map<String, String>, subscriber: RxSubscriber<BaseResp<*>>): Subscription {
        val paramsMap = NetUtils.getCommonMap()
        paramsMap.putAll(params)
        return RTHttpClient.create(CommentApi::class.java, Config.ROOT_V3_URL)
                .modifyArtisanComment(paramsMap)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleBaseResponseResult())
                .subscribe(subscriber)
    }

    fun queryArtisanOrProductCommentConfig(map: Map<String, String>, subscriber: RxSubscriber<MutableList<CommentConfigItem>>): Subscription {
        val paramsMap = NetUtils.getCommonMap()
        paramsMap.putAll(map)
        return RTHttpClient.create(CommentApi::class.java, Config.ROOT_V3_URL)
                .queryArtisanOrProductCommentConfig(paramsMap)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)
    }

    /**
     * Exactly one target key is sent, in the order artisanId, then productId, then storeSerial. A
     * null storeId is sent as an empty string.
     */
    fun getCommentListTag(productId: String?, artisanId: String?, storeId: String?, subscriber: RxSubscriber<CommentTagData>) {
        val p = NetUtils.getCommonMap()
        if (!StringUtil.isEmpty(artisanId)) {
            p.put("artisanId", artisanId)
        } else if (!StringUtil.isEmpty(productId)) {
            p.put("productId", productId)
        } else {
            p.put("storeSerial", storeId ?: "")
        }
        RTHttpClient.create(CommentApi::class.java, Config.ROOT_V3_URL)
                .queryArtisanOrProductCommentCountNew(p)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)
    }

    /**
     * Picks the target key in the same order as getCommentListTag. The tag filter is added only
     * when it is non-empty.
     */
    fun getCommentList(productId: String?, artisanId: String?, storeId: String?, tag: String?, offset: Int, subscriber: RxSubscriber<MutableList<CommentData>>) {
        val p = NetUtils.getCommonMap()
        if (!StringUtil.isEmpty(artisanId)) {
            p.put("artisanId", artisanId)
        } else if (!StringUtil.isEmpty(productId)) {
            p.put("productId", productId)
        }else{
            p.put("storeSerial", storeId ?: "")
        }
        if (!StringUtil.isEmpty(tag)) {
            p.put("commentTag", tag)
        }
        p.put("offset", offset.toString())
        // The page size is fixed at 20 on every request. The caller's offset selects the page.
        p.put("size", "20")
        RTHttpClient.create(CommentApi::class.java, Config.ROOT_V3_URL)
                .getCommentsForProduct(p)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)
    }

    fun getServiceReportInfo(performancesSeq: String, subscriber: RxSubscriber<PerformanceReport>) {
        val paramsMap = NetUtils.getCommonMap()
        paramsMap.put("performanceSeq", performancesSeq)
        // This call goes to PERFORMANCE_HOST, while every other method uses ROOT_V3_URL.
        RTHttpClient.create(CommentApi::class.java, Config.PERFORMANCE_HOST)
                .getServiceReportInfo(paramsMap)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)
    }
}

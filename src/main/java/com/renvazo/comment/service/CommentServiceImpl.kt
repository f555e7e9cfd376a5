package com.renvazo.comment.service

import com.renvazo.comment.data.protocol.CommentDoData
import com.renvazo.comment.data.repository.CommentRepository
import com.renvazo.comment.domain.CommentConfigItem
import com.renvazo.net.model.BaseResp
import com.renvazo.rx.RxSubscriber
import rx.Subscription

/**
 * The comment calls the post-comment screens make (submit, modify, length limits), handed to
 * [CommentRepository].
 */
class CommentServiceImpl {
    private val mRepository = CommentRepository()

    fun submitArtisanComment(params: Map<String, String>, extraMap: Map<String, String>?, subscriber: RxSubscriber<CommentDoData>): Subscription {
        return mRepository.submitArtisanComment(params, extraMap, subscriber)
    }

    fun appendComment(params: Map<String, String>, extraMap: Map<String, String>?, subscriber: RxSubscriber<CommentDoData>): Subscription {
        return mRepository.appendComment(params, extraMap, subscriber)
    }

    fun modifyArtisanComment(params: Map<String, String>, subscriber: RxSubscriber<BaseResp<*>>): Subscription {
        return mRepository.modifyArtisanComment(params, subscriber)
    }

    @Suppress("UNCHECKED_CAST")
    fun queryArtisanOrProductCommentConfig(map: Map<String, String>, subscriber: RxSubscriber<List<CommentConfigItem>>): Subscription {
        // The list handed on is the one parsed from the response (a java.util.List either way).
        return mRepository.queryArtisanOrProductCommentConfig(map, subscriber as RxSubscriber<MutableList<CommentConfigItem>>)
    }
}

/*
 * Binds one review entry into an inflated row view: the user header, the first comment in the main
 * content view, the second as a follow-up with a day-offset title, and the first artisan reply
 * found among the comments. Media clicks from both child content views go to one callback that can
 * be set at any time. fillData resets fields on empty branches so a reused row shows no stale
 * data. getAllVideoItemView depends on the visibility that fillData set.
 */
package com.renvazo.comment.list.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.TimeUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.comment.R
import com.renvazo.comment.domain.CommentData
import com.renvazo.common.image.HImageLoader
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.util.visibleOrGone

import kotlinx.android.synthetic.main.comment_list_item.view.*

import java.util.ArrayList
import java.util.Date

class CommentItemView : FrameLayout {

    /**
     * Null until setMediaClickAction is called, so media clicks before that are ignored.
     */
    private var mMediaClickAction: ((String) -> Unit)? = null

    constructor(context: Context): super(context){
        View.inflate(context,R.layout.comment_list_item,this)

        replyContent.setMaxLines(2)
        replyContent.setTextStyle(0xFF838587.toInt(), 13)
        replyContent.setViewMarginHorizontal(UIUtils.dp2px(22f))
        // The lambdas read the field when a click happens, so a callback set after construction
        // still receives clicks from both child views.
        mainCommentView.setMediaClickAction { mMediaClickAction?.invoke(it) }
        appendCommentView.setMediaClickAction { mMediaClickAction?.invoke(it) }
    }

    fun setMediaClickAction(action: (String) -> Unit) {
        mMediaClickAction = action
    }

    fun fillData(comment: CommentData){
        val user = comment.user
        // Null when the comment list is null or empty, and mainCommentView.fillData then receives
        // null.
        val mainComment = comment.comments?.firstOrNull()
        var hasReply = false
        // Without a user, the header fields are cleared, which matters if this view
        // is reused for another row.
        if (user == null) {
            userNickView.text = ""
            userAvatar.setImageResource(R.drawable.img_head_default)
            userLevelView.visibility = View.GONE
            userVerifiedComment.visibility = View.GONE
            commentStarDesc.text = ""
            commentTimeView.text = ""
            productAttrValue.text = ""
            productAttrValue.visibility = View.GONE
        }
        user?.let {
            userNickView.text = user.nick
            HImageLoader.loadCircle(context, NetUtils.url(user.avatar), R.drawable.img_head_default, userAvatar)
            val userLevelIcon = Utils.getUserLevelIcon(Utils.safeInt(user.level))
            userLevelView.setImageResource(userLevelIcon)
            userLevelView.visibility = visibleOrGone(userLevelIcon != 0)
            // The badge shows only when a main comment exists and its experienceOfficer flag is
            // true.
            userVerifiedComment.visibility = visibleOrGone(mainComment != null && mainComment.experienceOfficer)
            commentStarDesc.text = comment.score?.desc
            // With no main comment the date falls back to the current time, so the row shows
            // today's date.
            commentTimeView.text = TimeUtils._YYYY_MM_DD.format(Date(mainComment?.createAt ?: System.currentTimeMillis()))
            val projectName = mainComment?.projectName
            productAttrValue.text = mainComment?.projectName
            // Hidden when there is no main comment or its projectName is null or empty.
            productAttrValue.visibility = visibleOrGone(mainComment != null && projectName != null &&  projectName.isNotEmpty())
        }
        mainCommentView.fillData(mainComment)
        val addSize = comment.comments?.size ?: 0
        // A follow-up exists only when the list has two or more comments, and only index 1 is
        // shown. For example, with three comments the third is ignored.
        val hasAppend = addSize > 1
        appendCommentTitle.visibility = visibleOrGone(hasAppend)
        appendCommentView.visibility = visibleOrGone(hasAppend)
        if(hasAppend){
            val appendComment = comment.comments!![1]
            // Day difference between the follow-up and the main comment, falling back to now when
            // there is no main comment. A delta of 0 picks the same-day title, and a delta of 3
            // gives "3天后追评".
            val delta = TimeUtils.getBetweenDays(appendComment.createAt,mainComment?.createAt ?: System.currentTimeMillis())
            appendCommentTitle.text = if(delta == 0){
                "当天追评"
            }else {
                "${delta}天后追评"
            }
            appendCommentView.fillData(appendComment)
        }

        // the first comment that carries an artisan reply
        val reply = comment.comments?.firstOrNull { it.reply != null }?.reply
        replyLayout.visibility = visibleOrGone(reply != null || hasReply)
        // When no reply is found the artisan fields are left untouched and only hidden through
        // replyLayout.
        reply?.let {
            comment.artisan?.let {
                HImageLoader.loadCircle(context, NetUtils.url(it.avatar), R.drawable.img_head_default, artisanAvatar)
                artisanNickname.text = it.nick
                artisanLevelStar.setLevel(it.artisanLevel,it.artisanGlory,it.artisanLevelValue)
            }
            // Cleared so a reused row does not keep a previous artisan's avatar or nick.
            if (comment.artisan == null) {
                artisanAvatar.setImageResource(R.drawable.img_head_default)
                artisanNickname.text = ""
            }
            artisanLevelStar.visibility = visibleOrGone(comment.artisan != null)
            // Without an artisan nick the reply is shown without a prefix.
            replyContent.setText((comment.artisan?.nick?.let { nick -> "${nick}：" } ?: "")+reply.contents)
        }

    }

    /**
     * Only child views that fillData left visible contribute, so a row without a follow-up returns
     * only the main comment's videos.
     */
    fun getAllVideoItemView() : List<CommentContentVideoView>{
        val list = ArrayList<CommentContentVideoView>()
        if(mainCommentView.visibility == View.VISIBLE){
            list.addAll(mainCommentView.getAllVideoItemView())
        }
        if(appendCommentView.visibility == View.VISIBLE){
            list.addAll(appendCommentView.getAllVideoItemView())
        }
        return list

    }
}

/*
 * Binds one comment message row: the avatar, the post cover, the title, the comment text or a
 * deleted notice, and the send time. The status and content views start hidden on every bind.
 * Inside the content branch, commentContent renders the title together with the content entity. A
 * status of "1" then shows a fixed deleted-comment notice, while non-empty info shows the comment
 * text. When neither case applies, both views stay hidden.
 */
package com.renvazo.community.adapter.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.cyrilin.base.adapter.viewholder.BaseViewHolder
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.TimeUtils

import com.renvazo.callback.IClickListener
import com.renvazo.common.image.HImageLoader
import com.renvazo.community.R
import com.renvazo.community.data.protocol.MessageEntity
import com.renvazo.community.data.protocol.MsgContentEntity

class BbsMsgListCommentViewHolder(itemView: View) : BaseViewHolder(itemView) {

    val mAvatarIv: ImageView = itemView.findViewById(R.id.mAvatarIv)
    val mPostCoverIv: ImageView = itemView.findViewById(R.id.mPostCoverIv)
    val mTitleTv: TextView = itemView.findViewById(R.id.mTitleTv)
    val mContentTv: TextView = itemView.findViewById(R.id.mContentTv)
    val mCreateTimeTv: TextView = itemView.findViewById(R.id.mCreateTimeTv)
    val mStatusTv: TextView = itemView.findViewById(R.id.mStatusTv)
    val mBottomLine = itemView.findViewById<View>(R.id.mBottomLine)

    fun setData(context: Context, entity: MessageEntity, isBottom: Boolean,iClickListener: IClickListener<MsgContentEntity?>) {

        if (isBottom) {
            mBottomLine.visibility = View.GONE
        } else {
            mBottomLine.visibility = View.VISIBLE
        }

        val contentEntity = entity.contentEntity

        mStatusTv.visibility = View.GONE
        mContentTv.visibility = View.GONE

        if (contentEntity != null) {
            // Unlike the collect row, the cover here is loaded without an empty-URL check, and its
            // visibility is never toggled.
            HImageLoader.loadCircle(context, NetUtils.urlString(contentEntity.headerUrl, mAvatarIv), R.drawable.img_head_default, mAvatarIv)
            HImageLoader.loadRound(context, NetUtils.urlString(contentEntity.cover, mPostCoverIv), R.drawable.icon_empty_image, 4, mPostCoverIv)
            // An empty title becomes "". The title!! on the next call relies on StringUtil.isEmpty
            // also treating null as empty.
            val title = if (StringUtil.isEmpty(entity.title)) "" else entity.title

            mTitleTv.commentContent(contentEntity, iClickListener, title!!)

            // The order sets the precedence. A status of "1" (compared ignoring case) wins even
            // when info is present, so the notice replaces the text. For example, status "1" with
            // info "hi" shows only the notice.
            when {
                "1".equals(contentEntity.status, true) -> {
                    mStatusTv.visibility = View.VISIBLE
                    mStatusTv.text = "评论内容已删除"
                }
                StringUtil.isNotEmpty(contentEntity.info) -> {
                    mContentTv.text = contentEntity.info
                    mContentTv.visibility = View.VISIBLE
                }
            }
        } else {
            // With no content entity, only the default avatar is set here.
            HImageLoader.loadCircle(context, R.drawable.img_head_default, mAvatarIv)
        }
        // The send time is bound on every path through bbsTimeUtils.
        mCreateTimeTv.text = TimeUtils.bbsTimeUtils(entity.sendTime)
    }

}

/*
 * Binds one fans message row: the avatar, the text that fansContent builds from the content
 * entity, and the send time. The content text is cleared before binding. The divider under the row
 * is hidden when it is the last one.
 */
package com.renvazo.community.adapter.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.cyrilin.base.adapter.viewholder.BaseViewHolder
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.TimeUtils

import com.renvazo.callback.IClickListener
import com.renvazo.common.image.HImageLoader
import com.renvazo.community.R
import com.renvazo.community.data.protocol.MessageEntity
import com.renvazo.community.data.protocol.MsgContentEntity

class BbsMsgListFansViewHolder(itemView: View) : BaseViewHolder(itemView) {

    val mAvatarIv: ImageView = itemView.findViewById(R.id.mAvatarIv)
    val mCreateTimeTv: TextView = itemView.findViewById(R.id.mCreateTimeTv)
    val mContentTv: TextView = itemView.findViewById(R.id.mContentTv)
    val mBottomLine = itemView.findViewById<View>(R.id.mBottomLine)

    fun setData(context: Context, entity: MessageEntity, isBottom: Boolean,iClickListener: IClickListener<MsgContentEntity?>) {

        // Both states are set explicitly because holders are reused. Only the bottom row loses its
        // divider.
        if (isBottom) {
            mBottomLine.visibility = View.GONE
        } else {
            mBottomLine.visibility = View.VISIBLE
        }
        val contentEntity = entity.contentEntity
        // With a null content entity the avatar is not rebound, so a recycled holder keeps the
        // previous row's avatar; the text is cleared first.
        mContentTv.text = ""
        if (contentEntity != null) {
            // The avatar comes from the content entity's header URL, with the default head
            // drawable as the placeholder.
            HImageLoader.loadCircle(context, NetUtils.urlString(contentEntity.headerUrl, mAvatarIv), R.drawable.img_head_default, mAvatarIv)

            mContentTv.fansContent(contentEntity, iClickListener)
        }
        // The send time is formatted by bbsTimeUtils even when the content entity is null.
        mCreateTimeTv.text = TimeUtils.bbsTimeUtils(entity.sendTime)
    }

}

/*
 * Binds one notification row. The icon comes from the message's own imageUrl rather than from the
 * content entity. That icon is loaded before the null check, so every row gets it, with
 * iv_bbs_message as the placeholder. The cover and text are reset first, then filled only when a
 * content entity exists. The cover appears only when its URL is non-empty.
 */
package com.renvazo.community.adapter.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.cyrilin.base.adapter.viewholder.BaseViewHolder
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.StringUtil

import com.renvazo.callback.IClickListener
import com.renvazo.common.image.HImageLoader
import com.renvazo.community.R
import com.renvazo.community.data.protocol.MessageEntity
import com.renvazo.community.data.protocol.MsgContentEntity

class BbsMsgListNotifyViewHolder(itemView: View) : BaseViewHolder(itemView) {

    val mIconIv: ImageView = itemView.findViewById(R.id.mIconIv)
    val mContentTv: TextView = itemView.findViewById(R.id.mContentTv)
    val mCreateTimeTv: TextView = itemView.findViewById(R.id.mCreateTimeTv)
    val mCoverIv: ImageView = itemView.findViewById(R.id.mCoverIv)
    val mBottomLine = itemView.findViewById<View>(R.id.mBottomLine)

    fun setData(context: Context, entity: MessageEntity, isBottom: Boolean, iClickListener: IClickListener<MsgContentEntity?>) {
        // The divider is hidden for the last row and shown otherwise, so a reused holder gets the
        // right state.
        if (isBottom) {
            mBottomLine.visibility = View.GONE
        } else {
            mBottomLine.visibility = View.VISIBLE
        }

        HImageLoader.loadCircle(context, NetUtils.urlString(entity.imageUrl, mIconIv), R.drawable.iv_bbs_message, mIconIv)
        val contentEntity = entity.contentEntity

        // This reset runs before binding, so a notification without content or cover never shows a
        // stale cover or text from a reused holder.
        mCoverIv.visibility = View.GONE
        mContentTv.text = ""

        if (contentEntity != null) {

            mContentTv.notifyContent(contentEntity, iClickListener)

            if (StringUtil.isNotEmpty(contentEntity.cover)) {
                HImageLoader.loadRound(context, NetUtils.urlString(contentEntity.cover, mCoverIv), R.drawable.icon_empty_image, 4, mCoverIv)
                mCoverIv.visibility = View.VISIBLE
            }
        }
        // Unlike the other message rows, sendTime is shown as given and is not passed through
        // bbsTimeUtils.
        mCreateTimeTv.text = entity.sendTime
    }




}

/*
 * Binds one "collect" message row: the avatar, an optional post cover, the content text and the
 * send time. setData first hides the cover and clears the text, so a reused holder never keeps the
 * previous row's values. It then fills the avatar, cover and text only when the message carries a
 * content entity. Without one, the avatar falls back to the default head drawable.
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

class BbsMsgListCollectViewHolder(itemView: View) : BaseViewHolder(itemView) {

    val mIconIv: ImageView = itemView.findViewById(R.id.mIconIv)
    val mPostCoverIv: ImageView = itemView.findViewById(R.id.mPostCoverIv)
    val mContentTv: TextView = itemView.findViewById(R.id.mContentTv)
    val mCreateTimeTv: TextView = itemView.findViewById(R.id.mCreateTimeTv)
    val mBottomLine = itemView.findViewById<View>(R.id.mBottomLine)

    fun setData(context: Context, entity: MessageEntity, isBottom: Boolean, iClickListener: IClickListener<MsgContentEntity?>) {

        // Both branches set the visibility because holders are reused. The last row (isBottom)
        // gets no trailing divider.
        if (isBottom) {
            mBottomLine.visibility = View.GONE
        } else {
            mBottomLine.visibility = View.VISIBLE
        }

        val contentEntity = entity.contentEntity
        mPostCoverIv.visibility = View.GONE
        mContentTv.text = ""

        if (contentEntity != null) {

            HImageLoader.loadCircle(context, NetUtils.urlString(contentEntity.headerUrl, mIconIv), R.drawable.img_head_default, mIconIv)
            // The cover is shown again only when the cover URL is non-empty, so rows without a
            // cover keep the GONE state set above.
            if (StringUtil.isNotEmpty(contentEntity.cover)) {
                HImageLoader.loadRound(context, NetUtils.urlString(contentEntity.cover, mPostCoverIv), R.drawable.icon_empty_image, 4, mPostCoverIv)
                mPostCoverIv.visibility = View.VISIBLE
            }
            // collectContent fills the text and wires the click listener; with no content entity
            // the text stays cleared.
            mContentTv.collectContent(contentEntity, iClickListener)
        } else {
            HImageLoader.loadCircle(context, R.drawable.img_head_default, mIconIv)
        }
        // The time is bound whether or not a content entity exists, formatted by
        // TimeUtils.bbsTimeUtils.
        mCreateTimeTv.text = TimeUtils.bbsTimeUtils(entity.sendTime)

    }

}

/*
 * Binds one message-center row: a logo and name, then one of two layouts chosen by
 * entity.isNotify(). Notify rows show a red dot when unread, plus the last message's send time and
 * a summary prefixed by the sender nick. Other rows show an unread-count badge, or a right arrow
 * when the count is zero. setData first hides every optional view, so a reused holder keeps
 * nothing from its previous item. The caller passes isBottom to drop the divider on the last row.
 */
package com.renvazo.community.adapter.viewholder

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.cyrilin.base.adapter.viewholder.BaseViewHolder
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.renvazo.common.image.HImageLoader
import com.renvazo.community.R
import com.renvazo.community.data.protocol.BbsMsgCenterItem
import com.renvazo.community.data.protocol.MessageEntity

/**
 * 消息中心adapter的viewholder
 */
class BbsMsgCenterViewHolder : BaseViewHolder {
    val mLogoIv: ImageView
    val mNameTv: TextView
    val mCreateTimeTv: TextView
    val mSummaryLayout: RelativeLayout
    val mRedPoint: View
    val mSummaryTv: TextView
    val mUnReadCountTv: TextView
    val mRightArrowIv: ImageView
    val mBottomLine: View

    constructor(itemView: View) : super(itemView) {
        mLogoIv = itemView.findViewById(R.id.mLogoIv)
        mNameTv = itemView.findViewById(R.id.mNameTv)
        mCreateTimeTv = itemView.findViewById(R.id.mCreateTimeTv)
        mSummaryLayout = itemView.findViewById(R.id.mSummaryLayout)
        mRedPoint = itemView.findViewById(R.id.mRedPoint)
        mSummaryTv = itemView.findViewById(R.id.mSummaryTv)
        mUnReadCountTv = itemView.findViewById(R.id.mUnReadCountTv)
        mRightArrowIv = itemView.findViewById(R.id.mRightArrowIv)
        mBottomLine = itemView.findViewById(R.id.mBottomLine)
    }

    fun setData(context: Context, entity: BbsMsgCenterItem, isBottom: Boolean) {
        // The divider is hidden on the last row and on every notify row, whatever their position.
        if (isBottom || entity.isNotify()) {
            mBottomLine.setVisibility(View.GONE)
        } else {
            mBottomLine.setVisibility(View.VISIBLE)
        }


        // logo
        HImageLoader.load(context, NetUtils.urlString(entity.logo, mLogoIv), R.drawable.img_head_default, mLogoIv)
        if (StringUtil.isNotEmpty(entity.name)) {
            mNameTv.setText(entity.name)
        } else {
            // The name is cleared explicitly, so a reused row does not keep the previous item's
            // name.
            mNameTv.setText("")
        }

        mRedPoint.setVisibility(View.GONE)
        mUnReadCountTv.setVisibility(View.GONE)
        mCreateTimeTv.setVisibility(View.GONE)
        mSummaryLayout.setVisibility(View.GONE)
        mRightArrowIv.setVisibility(View.GONE)

        if (entity.isNotify()) {
            if (entity.hasUnread) {
                mRedPoint.setVisibility(View.VISIBLE)
            }
            // With no last message, the summary area stays hidden. The time appears only when
            // sendTime is non-empty.
            var lastMessage: MessageEntity? = entity.lastMessage
            if (lastMessage != null) {
                mSummaryLayout.setVisibility(View.VISIBLE)
                if (StringUtil.isNotEmpty(lastMessage!!.sendTime)) {
                    mCreateTimeTv.setVisibility(View.VISIBLE)
                    mCreateTimeTv.setText(lastMessage!!.sendTime)
                }
                val contentEntity = lastMessage!!.contentEntity
                // The summary stays hidden unless info is non-empty. A non-empty nick is joined to
                // it with a single space, giving nick + " " + info.
                mSummaryTv.setVisibility(View.GONE)
                if (contentEntity != null && StringUtil.isNotEmpty(contentEntity!!.info)) {
                    if (StringUtil.isNotEmpty(contentEntity!!.nick)) {
                        mSummaryTv.setText(contentEntity!!.nick + " " + contentEntity!!.info)
                    } else {
                        mSummaryTv.setText(contentEntity!!.info)
                    }
                    mSummaryTv.setVisibility(View.VISIBLE)
                }

            }
        } else {
            val unReadCount = entity.unreadSize
            if (unReadCount > 0) {
                var unreadStr = unReadCount.toString()
                // Counts above 99 collapse to "99+". That is the only text longer than two
                // characters, so it alone takes the pill branch below.
                if (unReadCount > 99) {
                    unreadStr = "99+"
                }

                val paddingLeftRight = Utils.dip2px(3f)
                val paddingTopBottom = Utils.dip2px(2f)
                val params = mUnReadCountTv.layoutParams as RelativeLayout.LayoutParams
                mUnReadCountTv.setGravity(Gravity.CENTER)
                mUnReadCountTv.setText(unreadStr)
                if (unreadStr.length > 2) {
                    mUnReadCountTv.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom)
                    // measure(0, 0) passes UNSPECIFIED specs, so the measured size is the text
                    // plus padding. That size is copied into the layout params to size the
                    // rectangular badge.
                    mUnReadCountTv.measure(0, 0)
                    val measureWidth = mUnReadCountTv.getMeasuredWidth()
                    val measureHeight = mUnReadCountTv.getMeasuredHeight()
                    params.width = measureWidth
                    params.height = measureHeight
                    mUnReadCountTv.setBackgroundResource(R.drawable.bg_stroke_red)
                } else {
                    mUnReadCountTv.setBackgroundResource(R.drawable.bg_circle_stroke_red)
                    mUnReadCountTv.setPadding(0, paddingTopBottom, 0, paddingTopBottom)
                    mUnReadCountTv.measure(0, 0)
                    val measureWidth = mUnReadCountTv.getMeasuredWidth()
                    // One or two digits get a square badge sized to the larger of the measured
                    // width and height, which keeps the circle background round. For example, a
                    // measured 30x40 becomes 40x40.
                    params.width = Math.max(measureWidth, mUnReadCountTv.getMeasuredHeight())
                    params.height = params.width
                }

                mUnReadCountTv.setVisibility(View.VISIBLE)
            } else {
                // With no unread messages, the arrow takes the badge's place.
                mRightArrowIv.setVisibility(View.VISIBLE)
            }
        }
    }
}

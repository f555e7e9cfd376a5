/*
 * Defines a ClickableSpan that draws its text in a fixed color with no underline or shadow. On a
 * click, it first sets the clicked TextView's highlight color to transparent. It then passes the
 * message content to the listener, but skips the call when the content is null or isEmpty.
 */
package com.renvazo.community.adapter.viewholder

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.renvazo.callback.IClickListener
import com.renvazo.community.R
import com.renvazo.community.data.protocol.MsgContentEntity

class ContentClickSan(context: Context,
                      content: MsgContentEntity,
                      private var mColor: Int,
                      iClickListener: IClickListener<MsgContentEntity?>) : ClickableSpan() {
    private var mContext: Context = context
    private var mMsgContentEntity: MsgContentEntity? = content
    private var mIClickListener: IClickListener<MsgContentEntity?>? = iClickListener

    override fun onClick(widget: View?) {
        avoidHintColor(widget)
        openUserBbsHome(mMsgContentEntity)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The super call applies the default link color and underline. The two assignments below
        // then override both of them.
        super.updateDrawState(ds)
        ds.color = mColor
        ds.isUnderlineText = false
        ds.clearShadowLayer()
    }

    private fun openUserBbsHome(contentEntity: MsgContentEntity?) {

        // A null or empty entity returns without a callback, so the listener only ever receives
        // non-empty content.
        if (contentEntity == null || contentEntity.isEmpty) {
            return
        }
        mIClickListener?.onClick(contentEntity)
    }

    /**
     * 去除选中后出现的高亮色块
     */
    private fun avoidHintColor(view: View?) {
        if (view == null) {
            return
        }

        if (view is TextView) {
            // This runs on every click, before the listener callback.
            view.highlightColor = ContextCompat.getColor(view.context, R.color.transparent)
        }
    }
}

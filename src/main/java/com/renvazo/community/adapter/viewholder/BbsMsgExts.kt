/*
 * TextView extensions that render message text with the sender's nick as a colored, tappable
 * prefix. Each falls back to plain text when userId or nick is empty. Otherwise it builds a
 * SpannableString of nick, spacing and body. It puts a ContentClickSan span over the nick part and
 * sets LinkMovementMethod so that taps reach the span. commentContent uses the given title as the
 * body; the others use entity.info.
 */
package com.renvazo.community.adapter.viewholder

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.cyrilin.base.utils.StringUtil

import com.renvazo.callback.IClickListener
import com.renvazo.community.R
import com.renvazo.community.data.protocol.MsgContentEntity

fun TextView.commentContent(entity: MsgContentEntity, iClickListener: IClickListener<MsgContentEntity?>, title: String) {
    var content: CharSequence
    if (StringUtil.isEmpty(entity.userId) || StringUtil.isEmpty(entity.nick)) {
        content = title
    } else {
        // The span covers the nick plus two spaces, and one more space follows. For example, nick
        // "ab" with title "hi" becomes "ab   hi" with the span over indices 0 to 4.
        val space = entity.nick + "  "
        val userName = space + " " + title

        content = SpannableString(userName)
        val defaultColor = ContextCompat.getColor(context, R.color.cl_c3902c)
        val contentClickSan = ContentClickSan(context, entity, defaultColor, iClickListener)
        // Inclusive flags mean text later inserted at either edge of the span would also become
        // clickable.
        content.setSpan(contentClickSan, 0, space.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // The movement method is set only in the span branch. A plain-text call leaves whatever
        // movement method the view already had.
        movementMethod = LinkMovementMethod.getInstance()
    }
    text = content
}

fun TextView.notifyContent(entity: MsgContentEntity, iClickListener: IClickListener<MsgContentEntity?>) {
    var content: CharSequence?
    if (StringUtil.isEmpty(entity.userId) || StringUtil.isEmpty(entity.nick)) {
        content = entity.info
    } else {
        val space = entity.nick + "  "
        val userName = space + " " + entity.info

        content = SpannableString(userName)
        val defaultColor = ContextCompat.getColor(context, R.color.cl_c3902c)
        val contentClickSan = ContentClickSan(context, entity, defaultColor, iClickListener)
        content.setSpan(contentClickSan, 0, space.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        movementMethod = LinkMovementMethod.getInstance()
    }

    text = content
}

fun TextView.fansContent(entity: MsgContentEntity, iClickListener: IClickListener<MsgContentEntity?>) {
    var content: CharSequence?
    if (StringUtil.isEmpty(entity.userId) || StringUtil.isEmpty(entity.nick)) {
        content = entity.info
    } else {
        // Unlike the other three, the span covers only the nick, and a single space separates it
        // from info.
        val space = "${entity.nick}"
        val userName = space + " " + entity.info

        content = SpannableString(userName)
        val defaultColor = ContextCompat.getColor(context, R.color.cl_c3902c)
        val contentClickSan = ContentClickSan(context, entity, defaultColor, iClickListener)
        content.setSpan(contentClickSan, 0, space.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        movementMethod = LinkMovementMethod.getInstance()
    }

    text = content
}

fun TextView.collectContent(entity: MsgContentEntity, iClickListener: IClickListener<MsgContentEntity?>) {
    var content: CharSequence?
    if (StringUtil.isAnyEmpty(entity.userId, entity.nick)) {
        content = entity.info
    } else {
        // Same layout as notifyContent: the span covers the nick plus two spaces, followed by one
        // space and info.
        val space = entity.nick + "  "
        val userName = space + " " + entity.info

        content = SpannableString(userName)
        val defaultColor = ContextCompat.getColor(context, R.color.cl_c3902c)
        val contentClickSan = ContentClickSan(context, entity, defaultColor, iClickListener)
        content.setSpan(contentClickSan, 0, space.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        movementMethod = LinkMovementMethod.getInstance()
    }

    text = content
}

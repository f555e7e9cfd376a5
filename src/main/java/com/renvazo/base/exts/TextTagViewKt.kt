/*
 * Builds styled text for a TextView from a list of pieces, or puts a View rendered as a bitmap
 * before or after the text. textStyles joins the non-empty pieces into one string. It then gives
 * each piece's range its color, size, click and bold spans. tagLeft and tagRight pad the content
 * with spaces, add a three-character placeholder and cover it with a CenterImageSpan. The image
 * comes from convertViewToBitmap.
 */
@file:JvmName("TextTagViewKt")

package com.renvazo.base.exts

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.cyrilin.base.R
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

/**
 * Spans are set in order on one SpannableStringBuilder, so later spans on the same range draw over
 * earlier ones. The click callback gets the TextStyle whose range was tapped.
 */
fun TextView.textStyles(
    context: Context,
    styleList: List<TextStyle>,
    click: ((TextStyle) -> Unit)? = null
) {
    // Both passes skip the same empty pieces, so the running index matches the joined text. With
    // pieces "ab", "", "cde" the ranges are 0..2 and 2..5.
    val contents = StringBuffer()
    styleList.forEach {
        if (StringUtil.isNotEmpty(it.text)) contents.append(it.text)
    }
    val style = SpannableStringBuilder(contents.toString())
    var index = 0
    var flag = false
    styleList.forEach {
        if (StringUtil.isNotEmpty(it.text)) {
            val start = index
            index += it.text.length
            // The color span is added only when Utils.getColor returns a non-empty string.
            val color = Utils.getColor(it.color)
            if (StringUtil.isNotEmpty(color)) style.setSpan(
                ForegroundColorSpan(Color.parseColor(color)), start, index,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // A size of zero or less keeps the TextView's own text size for that piece.
            if (it.size > 0) style.setSpan(
                AbsoluteSizeSpan(Utils.dip2px(it.size)), start, index,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // flag records whether any piece got a ClickableSpan. That decides the movement method
            // set after the loop.
            if (EmptyUtils.isNotEmpty(it.openUrl)) {
                flag = true
                style.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        click?.invoke(it)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Keeps the link in its own text color, when one is set, rather than the
                        // default link color, with no underline or shadow.
                        if (StringUtil.isNotEmpty(color)) ds.color = Color.parseColor(color)
                        ds.isUnderlineText = false
                        ds.clearShadowLayer()
                    }
                }, start, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // A StyleSpan is always added, NORMAL when the piece is not bold.
            val isBold = if (it.isBold) Typeface.BOLD else Typeface.NORMAL
            style.setSpan(
                StyleSpan(isBold), start, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    text = style
    // LinkMovementMethod lets a ClickableSpan receive taps. The transparent highlight hides the
    // background shown when a link is pressed.
    if (flag) {
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = ContextCompat.getColor(getContext(), R.color.transparent)
    }
}

/**
 * 使用View做为图片
 */
fun TextView.tagLeft(
    context: Context, marginDp: Int, content: String, tagView: View
) {
    // The pixel width of one space in this TextView's paint is used to turn the margin into a
    // count of spaces.
    val mDefaultIconWidth = paint.measureText(" ")
    var str = ""
    // Rounds to the nearest count. The inclusive loop below then adds one more: with marginDp 2
    // and a space 8px wide, 2 / 8 + 0.5 = 0.75 gives 0, and one space is added.
    val space = (marginDp / mDefaultIconWidth + 0.5).toInt()
    for (i in 0..space) str += " "
    val mLabelText = str + content
    //确定标签位置与内容
    val mSpainText = SpannableString("tag$mLabelText")
    //转图片
    val mLabelBitmap = convertViewToBitmap(tagView)
    // If the view could not be turned into a bitmap, the plain content is shown without a tag.
    if (mLabelBitmap == null) {
        setText(content)
        return
    }
    val mBDLabel = BitmapDrawable(context.resources, mLabelBitmap);
    //控制部件的位置
    mBDLabel.setBounds(0, 0, tagView.width, tagView.height)
    //图片类型的SpannableString设置
    val mImageSpan = CenterImageSpan(mBDLabel)
    mSpainText.setSpan(mImageSpan, 0, "tag".length, 1)
    //填充TextView
    this@tagLeft.setText(mSpainText)
}

/**
 * Same as tagLeft, mirrored: the spaces follow the content and the image span covers the
 * placeholder at the end.
 */
fun TextView.tagRight(
    context: Context, content: String, marginDp: Int, tagView: View
) {
    val mDefaultIconWidth = paint.measureText(" ")
    var space = ""
    val spaceNumber = (marginDp / mDefaultIconWidth + 0.5).toInt()
    for (i in 0..spaceNumber) space += " "
    val mLabelText = content + space
    //确定标签位置与内容
    val mSpainText = SpannableString(mLabelText + "tag")
    //转图片
    val mLabelBitmap = convertViewToBitmap(tagView)
    val mBDLabel = BitmapDrawable(context.resources, mLabelBitmap);
    //控制部件的位置
    mBDLabel.setBounds(0, 0, tagView.width, tagView.height)
    //图片类型的SpannableString设置
    val mImageSpan = CenterImageSpan(mBDLabel, ImageSpan.ALIGN_BASELINE)
    // The span starts right after the padded content and covers the three placeholder characters.
    mSpainText.setSpan(
        mImageSpan, mLabelText.length, mLabelText.length + "tag".length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    //填充TextView
    this@tagRight.setText(mSpainText)
}

/**
 * Measures the view with UNSPECIFIED specs so it takes its own wanted size, lays it out at the
 * origin and returns its drawing cache. Any exception is logged and gives null.
 */
private fun convertViewToBitmap(view: View): Bitmap? {
    return try {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        view.drawingCache
    } catch (e: Exception) {
        LogUtils.e(e.message)
        null
    }
}

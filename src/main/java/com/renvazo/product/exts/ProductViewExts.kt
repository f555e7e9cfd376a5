package com.renvazo.product.exts

import android.graphics.drawable.GradientDrawable
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.renvazo.product.R

/**
 * Paints a sku tag for its checked state: a checked tag is outlined and written in the page's
 * accent (purple for the studio style, gold otherwise), an unchecked one is plain grey.
 */
fun CheckedTextView.updateStatus(studioStyle: Boolean) {
    val accent = ContextCompat.getColor(context,
            if (studioStyle) R.color.product_tag_checked_purple else R.color.product_tag_checked_gold)
    val bg = GradientDrawable()
    bg.shape = GradientDrawable.RECTANGLE
    bg.cornerRadius = 14f * resources.displayMetrics.density
    if (isChecked) {
        bg.setColor(ContextCompat.getColor(context, android.R.color.white))
        bg.setStroke(Math.max(1, resources.displayMetrics.density.toInt()), accent)
        setTextColor(accent)
    } else {
        bg.setColor(ContextCompat.getColor(context, R.color.product_tag_unchecked_bg))
        setTextColor(ContextCompat.getColor(context, R.color.product_tag_unchecked_text))
    }
    background = bg
}

/**
 * Spreads the characters of [text] evenly over [width] pixels (the labels of a column then line
 * up at both ends, e.g. a two-character name under a four-character one).
 */
fun spaceAround(textView: TextView, text: String, width: Int) {
    textView.text = text
    textView.letterSpacing = 0f
    val count = text.length
    val textSize = textView.textSize
    if (count < 2 || width <= 0 || textSize <= 0f) return
    val extra = width - textView.paint.measureText(text)
    if (extra <= 0f) return
    // letterSpacing is in ems and is added after every character, the last included.
    textView.letterSpacing = extra / count / textSize
}

@JvmName("spaceAroundOf")
fun TextView.spaceAround(text: String, width: Int) = spaceAround(this, text, width)

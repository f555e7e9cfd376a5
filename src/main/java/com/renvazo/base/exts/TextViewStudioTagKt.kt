/*
 * Shows content on a TextView with an optional small label in front. studioTag builds the label as
 * a new TextView and draws it through tagLeft. The label's background and text color come from
 * resource ids stored as view tags by the setter functions. A setter must run before studioTag to
 * affect the label.
 */
@file:JvmName("TextViewStudioTagKt")

package com.renvazo.base.exts

import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.cyrilin.base.R
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils

fun TextView.studioTag(tag: String, content: String) {
    // The 15dp text size is set before the empty-tag check, so it applies even without a label.
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
    if (EmptyUtils.isEmpty(tag)) {
        setText(content)
        return
    }
    val tagView = TextView(context)
    tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
    tagView.text = tag
    // The getter already falls back to defaults when no Int is stored. These checks only catch a
    // stored value of zero or below.
    if (tagBgRes <= 0) tagBgRes = R.drawable.bg_studio_gradient_radius_1
    if (tagTextColor <= 0) tagTextColor = R.color.cl_white
    val dp2 = Utils.dip2px(2)
    val dp1 = Utils.dip2px(1)
    tagView.setPadding(dp2, dp1, dp2, dp1)
    tagView.setTextColor(ContextCompat.getColor(context, tagTextColor))
    tagView.setBackgroundResource(tagBgRes)
    // A margin of 2 is passed to tagLeft, which turns it into trailing spaces after the label.
    tagLeft(context, 2, content, tagView)
}

fun TextView.setTreatmentUi() {
    tagBgRes = R.drawable.bg_00b5ff_0083ff_1
    tagTextColor = R.color.cl_white
}

fun TextView.setSelfSupportIconLayout() {
    // Only the background changes; the text color stays whatever was stored before, or the
    // getter's default.
    tagBgRes = R.drawable.base_tag_enterprise
}
fun TextView.setStudioIconLayout() {
    tagBgRes = R.drawable.base_tag_studio
    tagTextColor = R.color.cl_white
}
/**
 * The value is kept in the view's keyed tag storage, so each TextView holds its own label style.
 */
var TextView.tagBgRes: Int
    set(value) {
        setTag(R.id.tag_for_tag_bg_rid, value)
    }
    get() {
        val tagBgRid = getTag(R.id.tag_for_tag_bg_rid)
        if (tagBgRid != null && tagBgRid is Int) return tagBgRid
        // Used when nothing or a non-Int value is stored under the key.
        return R.drawable.bg_studio_gradient_radius_1
    }
var TextView.tagTextColor: Int
    set(value) {
        setTag(R.id.tag_for_tag_text_color_rid, value)
    }
    get() {
        val tagTextColorRid = getTag(R.id.tag_for_tag_text_color_rid)
        if (tagTextColorRid != null && tagTextColorRid is Int) return tagTextColorRid
        return R.color.cl_white
    }

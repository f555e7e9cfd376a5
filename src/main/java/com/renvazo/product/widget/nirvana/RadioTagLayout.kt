/*
 * Makes a CommonTagLayout act like a radio group: checking one CheckedTextView child clears the
 * other CheckedTextView children, and the string tag of the first checked child can be read back.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.CheckedTextView

import com.renvazo.product.R
import com.renvazo.product.exts.updateStatus

class RadioTagLayout @kotlin.jvm.JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CommonTagLayout(context, attrs, defStyleAttr) {

    fun setCheckedView(tagTv: CheckedTextView, b: Boolean) {
        tagTv.updateStatus(b)
        // Siblings are cleared only when tagTv is checked after updateStatus, so an unchecked
        // result leaves the other children as they were.
        if (!tagTv.isChecked) return
        (0 until childCount).map { getChildAt(it) }.forEach { childAt ->
            if (childAt is CheckedTextView && childAt != tagTv) {
                childAt.isChecked = false
                childAt.updateStatus(b)
            }
        }
    }

    private fun getCheckedView(): View? {
        return (0 until childCount).map { getChildAt(it) }.firstOrNull { (it as? Checkable)?.isChecked == true }
    }

    fun getCheckedViewTag(): String {
        // Gives an empty string when no child is checked or when the tag under R.id.tag_for_view
        // is missing or not a String.
        return getCheckedView()?.getTag(R.id.tag_for_view) as? String ?: ""
    }
}

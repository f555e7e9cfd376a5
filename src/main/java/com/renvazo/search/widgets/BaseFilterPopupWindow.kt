/*
 * Gives filter popups a shared setup: at construction it inflates the subclass layout, makes the
 * window focusable and full-screen, and paints a resource color behind it.
 */
package com.renvazo.search.widgets

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.renvazo.search.R

abstract class BaseFilterPopupWindow(context: Context?) : PopupWindow(context) {

    init {
        initView(context)
    }

    fun initView(context: Context?) {
        if (context == null) {
            return
        }
        contentView = View.inflate(context, layoutId, null)

        isFocusable = true
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(context.resources.getColor(R.color.bg_popupwindow_sort)))
    }

    /**
     * Read while the base constructor runs, before subclass fields exist, so overrides must be
     * getters that return a constant.
     */
    abstract val layoutId: Int
}

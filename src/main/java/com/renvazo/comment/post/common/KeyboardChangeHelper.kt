/*
 * Infers soft-keyboard show and hide from height changes of a content view during global layout
 * passes. The first non-zero height becomes the baseline. Each later change is reported as shown
 * when the view shrinks and hidden when it grows, with the difference as the height, and the new
 * height then becomes the baseline. The helper has to be added as a global layout listener on the
 * view tree, and setAction must be called for the changes to reach anyone.
 */
package com.renvazo.comment.post.common

import android.view.View
import android.view.ViewTreeObserver

/**
 * @description 键盘工具
 */
class KeyboardChangeHelper(
        private val contentView: View
) : ViewTreeObserver.OnGlobalLayoutListener {
    private var contentHeight: Int = 0
    private var keyboardChangedAction: ((isShow: Boolean, height: Int) -> Unit)? = null

    fun setAction(action: (isShow: Boolean, height: Int) -> Unit) {
        keyboardChangedAction = action
    }

    override fun onGlobalLayout() {
        val newContentHeight = contentView.height
        // A height of zero means the view is not laid out yet, and an equal height means nothing
        // changed, so neither reports anything.
        if (newContentHeight == 0 || newContentHeight == contentHeight) {
            return
        }
        // 首次布局，仅记录初始高度
        if (contentHeight == 0) {
            contentHeight = newContentHeight
            return
        }

        if (newContentHeight < contentHeight) {
            // 软键盘弹出
            val realKeyboardHeight = contentHeight - newContentHeight
            // For example, 1800 shrinking to 1100 reports (true, 700).
            keyboardChangedAction?.invoke(true, realKeyboardHeight)
        } else if (newContentHeight > contentHeight) {
            // 软键盘隐藏 高度恢复变化之前的值
            val prevKeyboardHeight = newContentHeight - contentHeight
            // For example, 1100 growing back to 1800 reports (false, 700).
            keyboardChangedAction?.invoke(false, prevKeyboardHeight)
        }
        contentHeight = newContentHeight // 重置当前值
    }
}

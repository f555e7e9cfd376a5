/*
 * Static helpers for Java callers: null counts as empty, dp converts to px rounded to the nearest
 * pixel, screen width comes from display metrics, and toasts go to ToastUtil.
 */
package com.renvazo.live

import android.content.Context

import com.renvazo.base.toast.ToastUtil

/** Small helpers of the live module: emptiness, dp to px, screen width, toasts. */
class LiveUtils {
    companion object {
        @JvmStatic
        fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

        @JvmStatic
        fun isEmpty(list: Collection<*>?): Boolean = list == null || list.isEmpty()

        /**
         * Adds 0.5 before truncating, so 10 dp at density 2.75 gives 28.
         */
        @JvmStatic
        fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

        @JvmStatic
        fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

        @JvmStatic
        fun showToast(text: String?) {
            ToastUtil.show(text)
        }
    }
}

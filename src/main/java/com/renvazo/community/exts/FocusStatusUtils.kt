/*
 * Exposes focusStatus as a static call for Java code and passes it straight to the extension
 * function.
 */
package com.renvazo.community.exts

import com.renvazo.community.widget.FocusStatusView

class FocusStatusUtils {
    companion object {
        @JvmStatic
        fun focusStatus(textView: FocusStatusView, status: Int) {
            textView.focusStatus(status)
        }
    }
}

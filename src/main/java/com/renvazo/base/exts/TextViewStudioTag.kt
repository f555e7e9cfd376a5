/*
 * Gives Java callers static access to the TextView studio-tag extensions. setData does nothing for
 * a null TextView. A null or empty tag or content becomes an empty string before studioTag runs.
 */
package com.renvazo.base.exts

import android.widget.TextView
import cn.cyrilin.base.utils.EmptyUtils

class TextViewStudioTag {
    companion object {
        @JvmStatic
        fun setTreatmentUi(textView: TextView) {
            // The style setters only store resource ids on the view, so they have to run before
            // setData to take effect.
            return textView.setTreatmentUi()
        }

        @JvmStatic
        fun setSelfSupportIconLayout(textView: TextView) {
            return textView.setSelfSupportIconLayout()
        }
        @JvmStatic
        fun setStudioIconLayout(textView: TextView) {
            return textView.setStudioIconLayout()
        }
        @JvmStatic
        fun setData(tag: String?, content: String?, textView: TextView?) {
            if (textView == null) {
                return
            }
            // An empty tag makes studioTag show only the content.
            val mTag: String = if (EmptyUtils.isEmpty(tag)) "" else tag!!
            val mContent: String = if (EmptyUtils.isEmpty(content)) "" else content!!
            textView.studioTag(mTag, mContent)
        }
    }
}

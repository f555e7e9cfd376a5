/*
 * A bottom action bar with a preview button and a done button that reflect the current selection
 * count. Callers install click handlers with setPickAction and refresh the labels with
 * setPickCount after each selection change. Clicks made before any handler is set do nothing.
 */
package com.renvazo.community.media.pick.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isGone
import com.renvazo.community.R

class MediaPickActionView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var mPreviewAction: (() -> Unit)? = null
    private var mOkAction: (() -> Unit)? = null

    init {
        View.inflate(context, R.layout.media_pick_action, this)
        setBackgroundColor(Color.WHITE)

        findViewById<TextView>(R.id.preview).setOnClickListener {
            mPreviewAction?.invoke()
        }

        findViewById<TextView>(R.id.ok).setOnClickListener {
            mOkAction?.invoke()
        }
    }


    fun setPickAction(preview: (() -> Unit)?, ok: (() -> Unit)) {
        mPreviewAction = preview
        mOkAction = ok
    }

    /**
     * Both buttons are disabled at zero selections. For example, 3 of 9 enables them and appends
     * 3/9 to the done label.
     */
    fun setPickCount(selectCount: Int, totalCount: Int) {
        findViewById<TextView>(R.id.preview).isEnabled = selectCount>0
        findViewById<TextView>(R.id.ok).text = "完成" + selectCount + "/" + totalCount
        findViewById<TextView>(R.id.ok).isEnabled = selectCount > 0
    }

    /**
     * setPickCount still updates the hidden button's enabled state.
     */
    fun hidePreview() {
        findViewById<TextView>(R.id.preview).isGone = true
    }
}

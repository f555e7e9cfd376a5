/*
 * A tappable header row that toggles between collapsed and expanded. The state is kept as a
 * Boolean view tag under R.id.tag_for_view. Each change swaps an up or down arrow, gold or purple
 * depending on the studio flag, and reports through the call callback. openCall fires only when a
 * tap opens the row.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renvazo.product.R

class ProductNirvanaProjectInfoNameView : LinearLayout {
    constructor(context: Context?) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * The listener reads the tag as a non-null Boolean. It only runs on a later click, after the
     * tag has been seeded false at the end of this method.
     */
    private fun init(context: Context?) {
        inflate(context, R.layout.product_nirvana_widget_project_info_name, this)
        orientation = LinearLayout.HORIZONTAL
        setOnClickListener {
            // Flips the stored state. Going from false to true runs call(true) and then openCall;
            // closing runs only call(false).
            val status = !(getTag(R.id.tag_for_view) as Boolean)
            updateDisplayTagView(status)
            if(status){
                openCall?.invoke()
            }
        }
        setTag(R.id.tag_for_view, false)
    }

    fun setCall(call: ((isDisPlay: Boolean) -> Unit)) {
        this.call = call
    }

    fun setOpenCall(call: (() -> Unit)) {
        this.openCall = call
    }

    private var openCall: (() -> Unit)? = null

    private var call: ((isDisPlay: Boolean) -> Unit)? = null

    /**
     * Can also be called from outside. A programmatic change runs call but never openCall.
     */
    fun updateDisplayTagView(show: Boolean) {
        if (show) {
            findViewById<ImageView>(R.id.itemCloseIv).setImageResource(if (studio) R.drawable.pn_icon_purple_up else R.drawable.pn_icon_gold_up)
        } else {
            findViewById<ImageView>(R.id.itemCloseIv).setImageResource(if (studio) R.drawable.pn_icon_purple_down else R.drawable.pn_icon_gold_down)
        }
        setTag(R.id.tag_for_view, show)
        call?.invoke(show)
    }

    /**
     * True selects purple arrows and the cl_eeedfa background; false selects gold arrows and
     * cl_fff7ec.
     */
    private var studio = false
    /**
     * Redraws the arrow for the current open state in the new colours without firing any callback,
     * so changing studio after a toggle keeps the icon consistent.
     */
    fun setDataInfo(name: String, studio: Boolean) {
        findViewById<TextView>(R.id.itemNameTv).text = name
        this.studio = studio
        setBackgroundResource(if (studio) R.color.cl_eeedfa else R.color.cl_fff7ec)
        if (getTag(R.id.tag_for_view) as Boolean) {
            findViewById<ImageView>(R.id.itemCloseIv).setImageResource(if (studio) R.drawable.pn_icon_purple_up else R.drawable.pn_icon_gold_up)
        } else {
            findViewById<ImageView>(R.id.itemCloseIv).setImageResource(if (studio) R.drawable.pn_icon_purple_down else R.drawable.pn_icon_gold_down)
        }
    }

    /**
     * Returns true while the row is open.
     */
    fun getShowTag(): Boolean = getTag(R.id.tag_for_view) as Boolean
}

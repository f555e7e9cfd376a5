/*
 * Draws one filter tag as a single TextView whose text, text color, selected state and compound
 * drawables all come from a ControlWidgetData. setData stores the item and repaints it, and
 * itemSelectState chooses the side drawables. The adapter calls setArrowImage and setBackgroundRes
 * to force an expanded look on a tap. While its view is attached, the holder is registered on the
 * default EventBus, and an arrow_up_event repaints it from the stored data; each attach also logs
 * an exposure using the text currently shown.
 */
package com.renvazo.search.widgets.search

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.utils.EmptyUtils

import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.search.R
import com.renvazo.search.data.protocol.ControlWidgetData
import com.renvazo.search.event.SearchUpdateEvent
import com.renvazo.stat.BiFormatBuilder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FilterTagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val mFilterNameText: TextView
    /**
     * Null until the first non-null setData, and while it is null setArrowImage, exposure logging
     * and the event handler do nothing.
     */
    private var mData: ControlWidgetData? = null

    fun setData(data: ControlWidgetData?) {
        if (data == null) {
            return
        }

        mData = data
        val defaultColor: Int = Color.parseColor("#694F30")
        // A chosen option always uses the default color; with no choice, the placeholder uses the
        // default color only for button-style items.
        if (EmptyUtils.isNotEmpty(data.selectOption)) {
            mFilterNameText.setTextColor(defaultColor)
            mFilterNameText.setText(data.selectOption)
        } else {
            mFilterNameText.setText(data.getPlaceholder())
            mFilterNameText.setTextColor(if (data.isBtnStyle) defaultColor else Color.parseColor("#FF333333"))
        }
        // Runs after the text is set, so the drawables always match the same data the text came
        // from.
        itemSelectState(data)
    }

    fun itemSelectState(data: ControlWidgetData) {
        val select: Boolean = EmptyUtils.isNotEmpty(data.selectOption)
        mFilterNameText.setSelected(select)

        // isSelectType items get no right arrow; any other item gets the down arrow, in its _gold
        // form when an option is chosen, and only isBtnStyle items get the left hot icon.
        val resId: Int = if (data.isSelectType) 0 else getDrawable(select, false)
        val resIdLeft: Int = if (data.isBtnStyle) R.drawable.search_result_filter_item_hot else 0

        // A resource id of 0 clears that side, so stale icons from a recycled item are removed.
        mFilterNameText.setCompoundDrawablesWithIntrinsicBounds(resIdLeft, 0, resId, 0)

    }

    /**
     * Maps (select, isUp) to one of four arrow drawables; for example, select=true with isUp=false
     * gives icon_hxia_gold.
     */
    private fun getDrawable(select: Boolean, isUp: Boolean): Int {
        var resId = 0
        if (select) {
            resId = if (isUp) R.drawable.icon_hshang_gold else R.drawable.icon_hxia_gold
        } else {
            resId = if (isUp) R.drawable.icon_hshang else R.drawable.icon_hxia
        }
        return resId
    }

    fun setArrowImage(selected: Boolean,up: Boolean){
        val data = mData
        if (data != null && !data.isSelectType) {

            val resId = getDrawable(selected,up)
            // The left drawable is passed as 0 here, so a button-style tag loses its hot icon
            // until itemSelectState runs again.
            mFilterNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0)
            mFilterNameText.setTextColor(Color.parseColor("#694F30"))

        }
    }

    fun setBackgroundRes(select: Boolean) {
        // Only toggles the view's selected state; any visible change comes from the layout's
        // resources.
        mFilterNameText.setSelected(select)

    }

    init {
        mFilterNameText = view.findViewById<TextView>(R.id.mFilterNameText)!!
        // Registering on attach and unregistering on detach keeps each registration paired, so
        // only on-screen holders receive events.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            public override fun onViewAttachedToWindow(v: View) {
                EventBus.getDefault().register(this@FilterTagViewHolder)

                // Registration has already happened at this point; only the exposure logging is
                // skipped for an unbound holder.
                val data: ControlWidgetData = mData?:return

                BiFormatBuilder.biCommonExposure(data.spm, mFilterNameText.getText().toString())
                HAnalytics.onAppear(data.spm, mapOf<String, String>("title" to mFilterNameText.getText().toString()))
            }

            public override fun onViewDetachedFromWindow(v: View) {
                EventBus.getDefault().unregister(this@FilterTagViewHolder)
            }
        })
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun searchUpdate(event: SearchUpdateEvent) {
        // First clears the forced arrow, then setData rebuilds text, color and drawables from
        // mData, undoing what a tap applied.
        if (event.getKey().equals("arrow_up_event", ignoreCase = true)) {
            setArrowImage(false,false)
            setData(mData)
        }
    }
}

/*
 * Binds a price filter group into a title and a two-thumb RangeSeekBar, with the user's range held
 * in the group's customMinPrice and customMaxPrice. setData first decides whether the stored pick
 * is still a valid range inside the bounds, and resets it to the full bounds if not. It then sets
 * a listener that writes every thumb change back into the same data object. Equal bounds are
 * widened before the bar's range is set, and the thumbs are placed either on the kept pick or
 * across the full range. Exposure is reported on each attach, and a click event is sent when a
 * drag ends, with the range shown as whole numbers.
 */
package com.renvazo.search.widgets.viewholder

import android.view.View
import android.widget.TextView

import cn.cyrilin.base.adapter.viewholder.BaseViewHolder
import cn.cyrilin.base.utils.EmptyUtils

import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.bi.home.HomeBiDataHandler
import com.renvazo.search.R
import com.renvazo.search.data.protocol.ControlWidgetData
import com.renvazo.stat.BiFormatBuilder
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar

class SelectExtraPriceViewHolder(itemView:View):BaseViewHolder(itemView){

    private val mTitleTv:TextView = itemView.findViewById(R.id.mTitleTv);
    private val mSeekBar:RangeSeekBar = itemView.findViewById(R.id.mSeekBar);
    /**
     * Assigned only when setData gets a non-null group; a null bind changes just the title and
     * leaves this field and mIndex unchanged.
     */
    private var mData:ControlWidgetData? = null
    private var mIndex:Int = 0

    init {
        itemView.addOnAttachStateChangeListener( object :View.OnAttachStateChangeListener{
            override fun onViewAttachedToWindow(v: View) {
                // Reports exposure on every attach, using the group's spm or the fixed fallback,
                // together with the last bound position.
                mData?.let {
                    val spm = if (EmptyUtils.isNotEmpty(it.spm)) it.spm else "b-search-index1.morescreen.\$"
                    BiFormatBuilder.biCommonExposure(spm,mIndex,it.title)
                    HAnalytics.onAppear(HomeBiDataHandler.getSpmAtIndex(mIndex,spm),
                            mapOf("title" to mData!!.title))
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        })
    }


    fun setData(data: ControlWidgetData?, position: Int){
        if (data == null){
            // A null group only shows a default title; the bar keeps the range and listener from
            // any earlier bind.
            mTitleTv.text = "价格"
            return
        }

        // A previous pick that is still a valid range inside the bounds is kept across binds;
        // otherwise the custom range is reset to the full range.
        val keepPick = data.customMinPrice >= data.minPrice && data.customMaxPrice <= data.maxPrice
                && data.customMinPrice < data.customMaxPrice
        // Captured before any reset so the thumbs can be restored later. Example: bounds 0..500
        // and pick 100..300 are kept, but pick 300..300 fails the strict less-than check and
        // becomes 0..500.
        val pickedMin = data.customMinPrice
        val pickedMax = data.customMaxPrice
        if (!keepPick) {
            data.customMaxPrice = data.maxPrice
            data.customMinPrice = data.minPrice
        }

        mData = data
        mIndex = position

        // Replaced on every bind, and writes into the data passed to this bind.
        mSeekBar.setOnRangeChangedListener(object : OnRangeChangedListener{
            override fun onRangeChanged(view: RangeSeekBar?, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                // isFromUser is not checked, so every call of this callback writes the values,
                // whatever its source; floats become doubles.
                data.customMinPrice = leftValue.toDouble()
                data.customMaxPrice = rightValue.toDouble()
            }

            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

            }

            // Reports once per drag end, with prices cut by toInt: 99.7 to 480.2 is sent as
            // title_99~480.
            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                mData?.let {
                    val spm = if (EmptyUtils.isNotEmpty(it.spm)) it.spm else "b-search-index1.morescreen.\$"
                    BiFormatBuilder.biCommonClick(spm,mIndex,"${mData!!.title}_${mData!!.customMinPrice.toInt()}~${mData!!.customMaxPrice.toInt()}")
                    HAnalytics.onEvent(HomeBiDataHandler.getSpmAtIndex(mIndex,spm),
                            mapOf("filter" to "${mData!!.title}_${mData!!.customMinPrice.toInt()}~${mData!!.customMaxPrice.toInt()}"))
                }

            }

        })

        // Widens equal bounds so the bar has a nonzero span, and does so on the model itself. 0..0
        // becomes 0..10000, while 200..200 becomes 200..201.
        if (data.minPrice == data.maxPrice){
            if (data.minPrice == 0.0){
                data.maxPrice = 10000.0
            } else{
                data.maxPrice = data.maxPrice + 1
            }
        }

        mSeekBar.setRange(data.minPrice.toFloat(), data.maxPrice.toFloat())
        // The thumb indicator shows values with no decimal places.
        mSeekBar.setIndicatorTextDecimalFormat("0")
        mSeekBar.setRange(data.minPrice.toFloat(), data.maxPrice.toFloat())
        // Thumbs go to the kept pick, or else across the full range just set, including any
        // widening.
        if (keepPick) {
            mSeekBar.setProgress(pickedMin.toFloat(), pickedMax.toFloat())
        } else {
            mSeekBar.setProgress(data.minPrice.toFloat(), data.maxPrice.toFloat())
        }

    }
}

/*
 * Shows a shop's schedule timeline as a card and offers a tap-through to a full schedule dialog.
 * Each magic-widget bind first hides the card. It is shown again only when the widget data is an
 * ArtisanScheduleDateData. That schedule is kept in a field, so the label's click listener can
 * open the dialog over the same data the timeline was given.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.util.AttributeSet
import android.view.View

import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.schedule.view.ScheduleTimelineDialog

import com.renvazo.base.artisan.model.ArtisanScheduleDateData
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.magic.product.model.ProductDetailMagicWidget
import com.renvazo.product.R

import kotlinx.android.synthetic.main.product_nirvana_widget_shop_schedule_card.view.*

class ProductNirvanaShopScheduleCardView : ProductNirvanaBaseLinearLayoutView {
    // Set only by updateScheduleCardViewData. While it is null, tapping the label does nothing.
    private var mScheduleData: ArtisanScheduleDateData? = null

    constructor(context: Context?) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context?) {
        inflate(context, R.layout.product_nirvana_widget_shop_schedule_card, this)

        // The inline timeline is capped at three lines. The dialog is where the full schedule is
        // shown.
        timeline.setMaxLines(3)
        timeline.newUi = true

        tv_view_service_time.setOnClickListener {
            if (null == mScheduleData) return@setOnClickListener
            ScheduleTimelineDialog(getContext(), mScheduleData, true).show()
            // The event is sent only after the dialog is shown, with an empty first argument and a
            // fixed label.
            clickEvent("", "查看三十天可约")
        }
    }

    override fun isEmptyContent(detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data: Any?): Boolean {
        // Returns true for null and for any object that is not a schedule. The type check alone
        // already rejects null.
        return data == null || data !is ArtisanScheduleDateData
    }

    override fun setMagicBaseData(magicWidget: ProductDetailMagicWidget<Any>) {
        super.setMagicBaseData(magicWidget)
        // The card is hidden before the type check, so widget data of any other type leaves it
        // gone.
        setVisibility(View.GONE)
        val data = magicWidget.data
        if (data is ArtisanScheduleDateData) {
            updateScheduleCardViewData(data)
        }
    }

    private fun updateScheduleCardViewData(scheduleData: ArtisanScheduleDateData?) {
        setVisibility(View.VISIBLE)
        this.mScheduleData = scheduleData
        val reserveday = Settings.getReserveday()
        // The label count is the character length of days when days is non-empty. Otherwise it
        // falls back to Settings.getReserveday(). For example, a seven-character days string gives
        // 7, and a null or empty one gives the setting's value.
        val dayCount = if (null != scheduleData && scheduleData.days != null && StringUtil.isNotEmpty(scheduleData.days))
            scheduleData.days!!.length else reserveday

        tv_view_service_time.text = "查看${dayCount}天"
        timeline.setResponse(scheduleData)
    }
}

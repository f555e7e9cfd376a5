/*
 * A list row that shows a POI's name and address with a check mark, in one of three looks: out of
 * service area, selected, or normal. setData checks CityUtils.isPoiEnable before it looks at
 * isPoiSelect, so a POI outside the service area always gets the disabled look. Because the
 * adapter reuses rows, each setData call must overwrite every property an earlier state could have
 * changed. setNormalCell restores the normal look without touching the text.
 */
package com.renvazo.address.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.Utils

import com.baidu.mapapi.search.core.PoiInfo
import com.renvazo.address.R
import com.renvazo.address.utils.CityUtils

import kotlinx.android.synthetic.main.poi_address_item_view.view.*

/**
 * 地址选择列表条目
 */
class PoiAddressItemView :
    RelativeLayout {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        RelativeLayout.inflate(context, R.layout.poi_address_item_view, this)
        // Caps the name width at screen width minus 140dp. For example, a 1080px screen at density
        // 3 gives 1080 - 420 = 660px.
        itemPoiName.maxWidth = DeviceUtil.getScreenWidth() - Utils.dip2px(140)
    }

    fun setData(poiInfo: PoiInfo?, isPoiSelect: Boolean) {
        // A null POI leaves whatever the reused row showed before.
        if (poiInfo == null) return
        itemPoiName.text = poiInfo.name
        itemPoiDetail.text = poiInfo.address
        // Hidden first, because a reused row may still show the label from its earlier data.
        outServiceArea.visibility=View.GONE
        if (!CityUtils.isPoiEnable(poiInfo.uid)) {
            outServiceArea.visibility=View.VISIBLE
            itemPoiName.setTextColor(Color.parseColor("#FF999999"))
            checkImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_circle_f3f3f3))
            // Returning here skips the selection styling, so a disabled row never looks selected.
            return
        }
        if (isPoiSelect) {
            itemPoiName.setTextColor(Color.parseColor("#FFCFB290"))
            checkImage.setImageResource(R.drawable.icon_address_selected)

        } else {
            itemPoiName.setTextColor(Color.parseColor("#FF333333"))
            checkImage.setImageResource(R.drawable.icon_address_select_normal)

        }
    }

    // Resets the colour, the icon and the label, but keeps the current name and address text.
    fun setNormalCell(){
        itemPoiName.setTextColor(Color.parseColor("#FF333333"))
        checkImage.setImageResource(R.drawable.icon_address_select_normal)
        outServiceArea.visibility=View.GONE

    }
}

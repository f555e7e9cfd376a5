/*
 * Binds one ShopEmployeeEntity into a row that shows a check icon, a round avatar, the nickname, a
 * star level and up to two text tags. The layout is inflated once in init. updateViewData can then
 * be called again for a new entity and resets typeface and tags each time. addTagView builds each
 * tag as a small bordered TextView and appends it to tagLayoutView.
 */
package com.renvazo.order.widget.performance

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.base.checkout.ShopEmployeeEntity
import com.renvazo.base.exts.shapes
import com.renvazo.common.image.HImageLoader
import com.renvazo.order.R

import kotlinx.android.synthetic.main.performance_item_shop_artisan.view.*

class PerformanceItemShopArtisanView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.performance_item_shop_artisan, this)
        orientation = VERTICAL
    }

    fun updateViewData(entity: ShopEmployeeEntity, checkArtisanId: String?) {
        // Start from the normal typeface so a bold nick from an earlier call does not carry over.
        nickTv.typeface = Typeface.DEFAULT
        // An empty checkArtisanId matching an empty artisanId marks the entry that has no artisan
        // as selected. It gets a bold nick and no star level.
        if ("".equals(checkArtisanId, ignoreCase = true) && "".equals(entity.artisanId, ignoreCase = true)) {
            ivCheckedIv.setImageResource(R.drawable.performance_icon_artisan_selected)
            starLevelView.visibility = View.GONE
            nickTv.typeface = Typeface.DEFAULT_BOLD
        } else if (checkArtisanId != null && checkArtisanId.equals(entity.artisanId, ignoreCase = true)) {
            ivCheckedIv.setImageResource(R.drawable.performance_icon_artisan_selected)
        } else {
            ivCheckedIv.setImageResource(R.drawable.performance_icon_artisan_unselected)
        }
        HImageLoader.loadCircle(context, NetUtils.url(entity.picUrl, ivAvatar), R.drawable.img_head_default, ivAvatar)
        nickTv.text = entity.nick
        if (EmptyUtils.isNotEmpty(entity.artisanId)) {
            starLevelView.visibility = View.VISIBLE
            // A missing level falls back to 1 and a missing glory to 0.
            starLevelView.setLevel(entity.level
                    ?: 1, entity.artisanGlory ?: 0)
        } else {
            starLevelView.visibility = View.GONE
        }
        // Clear the old tags first so repeated calls do not pile them up.
        tagLayoutView.removeAllViews()
        // Tags appear only for real artisans: one when serviced is true, and one when timeValid is
        // false or null.
        if (EmptyUtils.isNotEmpty(entity.artisanId)) {
            if (entity.serviced == true) {
                addTagView(tagLayoutView, "服务过", R.color.cl_be865d)
            }
            if (entity.timeValid != true) {
                addTagView(tagLayoutView, "当前时间不可约", R.color.cl_838587)
            }
        }
    }

    // Each tag uses colorRid for its text and passes it to the background shape. It has 10dp text,
    // 2dp padding on every side and a 5dp left margin separating it from the view before it.
    private fun addTagView(tagLayoutView: LinearLayout, tag: String, colorRid: Int) {
        val txt = TextView(context)
        txt.setTextColor(ContextCompat.getColor(context, colorRid))
        txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        val drawable = GradientDrawable()
        drawable.shapes(2, colorRid, 0.5, R.color.cl_white)
        txt.background = drawable
        txt.text = tag
        txt.setPadding(Utils.dip2px(2), Utils.dip2px(2), Utils.dip2px(2), Utils.dip2px(2))
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.leftMargin = Utils.dip2px(5)
        tagLayoutView.addView(txt, params)
    }
}

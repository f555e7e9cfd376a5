/*
 * Keeps an in-memory list of tag styles, seeded from built-in JSON and replaced by update, and
 * paints a TextView from a named style. apply looks the name up and falls back to
 * shop_property_shop. It then builds a two-color gradient background with stroke and corners and
 * sets text color, size and padding.
 */
package com.renvazo.widget.tag

import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import cn.cyrilin.base.utils.Utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvazo.commons.core.utils.UIUtils

object TagStyleManager {

    /**
     * Searched first-match by widgetName; replaced as a whole, never merged.
     */
    private var list: List<TagStyleModelWrapper> = emptyList()
    /**
     * Holds two built-in styles, including the shop_property_shop fallback used by apply.
     */
    private val defaultJson = "[{\"data\":{\"color\":\"#583823\",\"cornerRadius\":2,\"fontSize\":9,\"leftColor\":\"#FCE7CC\",\"rightColor\":\"#FBBCA5\",\"widgetName\":\"shop_property_shop\",\"widgetType\":\"Config\"},\"id\":2,\"name\":\"shop_property_shop\",\"spm\":\"m-shop-tag-styles.shop_property_shop_2.$.ac140c\",\"version\":\"bd2259\"},{\"data\":{\"color\":\"#FFFFFF\",\"cornerRadius\":2,\"fontSize\":9,\"leftColor\":\"#FF936A\",\"rightColor\":\"#F1375B\",\"widgetName\":\"shop_property_shop_heart\",\"widgetType\":\"Config\"},\"id\":3,\"name\":\"shop_property_shop_heart\",\"spm\":\"m-shop-tag-styles.shop_property_shop_heart_3.$.ac140c\",\"version\":\"639141\"}]"

    init {
        list = parseJson(defaultJson) ?: emptyList()
    }

    private fun parseJson(json: String): List<TagStyleModelWrapper>? {
        return try {
            Gson().fromJson<List<TagStyleModelWrapper>>(json, object : TypeToken<List<TagStyleModelWrapper>>() {}.type)
        } catch (e: java.lang.Exception) {
            null
        }
    }

    /**
     * Malformed JSON makes parseJson return null, so the previous styles stay in place.
     */
    fun update(json: String) {
        parseJson(json)?.let {
            list = it
        }
    }

    @JvmStatic
    fun apply(textView: TextView, styleName: String?) {
        // If neither the name nor the fallback exists, the view is left untouched.
        var style = getStyle(styleName)
        if (style == null) {
            style = getStyle("shop_property_shop")
        }
        if (style != null) {
            val borderColor = style.safeColor(style.borderColor)
            // A width of 1 becomes a 0.5dp hairline, a width of 2 becomes dp2px(2f), and null
            // means no stroke.
            val borderStrokeWidth = style.borderWidth?.let {
                when (it) {
                    1f -> UIUtils.dp2px(0.5f)
                    else -> UIUtils.dp2px(it)
                }
            } ?: 0

            //设置渐变背景
            val colorsGradientDrawable = GradientDrawable()
            // The gradient runs top-left to bottom-right from leftColor to rightColor; an
            // unparseable color becomes 0.
            colorsGradientDrawable.colors = style.backgroundColorArray()
            colorsGradientDrawable.setStroke(borderStrokeWidth, borderColor)
            colorsGradientDrawable.cornerRadius = Utils.dip2px(style.cornerRadius).toFloat()
            colorsGradientDrawable.orientation = GradientDrawable.Orientation.TL_BR
            textView.background = colorsGradientDrawable
            textView.setTextColor(style.safeColor(style.color))
            // TextView.textSize is in sp, so fontSize 9 gives 9sp.
            textView.textSize = style.fontSize
            val leftPadding = UIUtils.dp2px(2f)
            val topPadding = UIUtils.dp2px(1f)
            textView.setPadding(leftPadding, topPadding, leftPadding, topPadding)
        }
    }

    private fun getStyle(style: String?): TagStyleModel? {
        // A null name matches a wrapper whose widgetName is null.
        return list.firstOrNull { it.data?.widgetName == style }?.data
    }
}

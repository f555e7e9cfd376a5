/*
 * Binds one ranking board into a card. It paints the whole item with a three-stop top-to-bottom
 * gradient, using the board's own colours where given and a palette picked by list position
 * otherwise. It fills the title, the subtitle and three product slots. Clicking the card opens a
 * web view route with a hot-list URL, then logs the click with the spm passed to setData.
 */
package com.renvazo.magic.widget.adapter.holder

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.H5URL
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.HRouter
import com.renvazo.base.exts.shapes
import com.renvazo.magic.widget.ProductTopListItemView
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.util.ActivityUtils
import com.renvazo.widget.model.ProductTopListItem

class ProductTopListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var mListTitle = itemView.findViewById<TextView>(R.id.mListTitle)
    private var mListSubTitle = itemView.findViewById<TextView>(R.id.mListSubTitle)
    private var mProductList = itemView.findViewById<LinearLayout>(R.id.mProductList)

    private var mData: ProductTopListItem? = null
    private var mSpm: String? = null

    init {
        mProductList.apply {
            // The product list gets its own white background once, at creation. It sits on top of
            // the gradient that setData puts on the whole item.
            background = GradientDrawable().apply { shapes(6, R.color.white, 0, R.color.white) }
        }
    }

    fun setData(data: ProductTopListItem, position: Int, spm: String?) {
        this.mSpm = spm
        this.mData = data

        // The defaults cycle every three positions. Position 4 gives 4 % 3 = 1, so the start,
        // middle and end defaults are #FF6B3E, #FF9C7F and #FFE4DC.
        var defaultStartColor = getDefaultStartColor(position)
        var defaultMiDColor = getDefaultMiDColor(position)
        var defaultEndColor = getDefaultEndColor(position)

        // A null server colour falls back to the default string. Each stop is then parsed with the
        // parsed default as the second argument of Utils.parseColor.
        val startColor = data.bgStart ?: defaultStartColor
        val midColor = data.bgMiddle ?: defaultMiDColor
        val endColor = data.bgEnd ?: defaultEndColor

        // Order matters: index 0 is the top colour and index 2 the bottom one, because the
        // gradient runs TOP_BOTTOM.
        var colors: IntArray = IntArray(3).apply {
            set(0, Utils.parseColor(startColor, Utils.parseColor(defaultStartColor)))
            set(1, Utils.parseColor(midColor, Utils.parseColor(defaultMiDColor)))
            set(2, Utils.parseColor(endColor, Utils.parseColor(defaultEndColor)))
        }
        itemView.apply {
            // The gradient replaces itemView's background on every bind, so a recycled holder
            // takes the palette of its new position.
            background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors).apply { shapes(8) }
        }
        mListTitle.text = data.boardLegoTitle
        mListSubTitle.text = data.boardLegoSubTitle
        // Exactly indices 0..2 are read, so dataList must be non-null and hold at least three
        // entries. mProductList must hold at least three ProductTopListItemView children. Null
        // entries hide that slot.
        for (i in 0..2) {
            val slot = mProductList.getChildAt(i)
            val product = data.dataList!![i]
            // INVISIBLE rather than GONE keeps the empty slot's space, so the other products keep
            // their places. VISIBLE is set again for non-null entries because the slot may be
            // recycled from a hidden state.
            slot.visibility = if (product == null) View.INVISIBLE else View.VISIBLE
            if (product == null) continue
            (slot as ProductTopListItemView).setData(product, i)
        }
        // The listener captures this call's data and spm, and each bind replaces it.
        itemView.setOnClickListener {
            // The URL is built from the board's category, type, period and rank id. It goes to the
            // web view route under "url", with is_share true and webviewtype 1.
            val url = H5URL.homeHotListUrl(data.categoryCode, data.boardType, data.boardPeriod, data.rankId)
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putBoolean("is_share", true)
            bundle.putInt("webviewtype", 1)
            HRouter.open(ActivityUtils.getInstance().getCurrentActivity(), Utils.open("app/activity/webView"), bundle)
            // The click label joins the URL and the board title, as "link.<url>|topList.<title>".
            BiFormatBuilder.biCommonClick(spm, "link.${url}|topList.${data.boardLegoTitle}")
        }

    }

    private fun getDefaultMiDColor(position: Int): String {
        return when (position % 3) {
            0 -> "#FFC48C"
            1 -> "#FF9C7F"
            else -> "#DDC9FF"
        }
    }

    private fun getDefaultEndColor(position: Int): String {
        return when (position % 3) {
            0 -> "#FFECDE"
            1 -> "#FFE4DC"
            else -> "#F2E7FF"
        }
    }

    /**
     * A negative position gives a negative remainder, so it falls to the else branch, as in the
     * other two helpers.
     */
    private fun getDefaultStartColor(position: Int): String {
        return when (position % 3) {
            0 -> "#FFA041"
            1 -> "#FF6B3E"
            else -> "#BB9CFF"
        }
    }
}

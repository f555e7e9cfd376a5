/*
 * A product tile for the member recommendation row. The init block inflates the layout and styles
 * it once: it gives the left tag a translucent rounded background, gives the activity tag an
 * outlined background, and draws the market price with strike-through. setData is then called for
 * each binding. It fills in the prices and either the union-card tag or the activity tag, makes
 * the image square at the given width, and loads the cover picture.
 */
package com.renvazo.magic.widget.adapter.holder

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.base.exts.shapes
import com.renvazo.common.image.HImageLoader
import com.renvazo.search.data.SearchResultProduct
import com.renvazo.util.visibleOrGone

class VipRecommendProductItemView(context: Context) : RelativeLayout(context) {
    init {
        View.inflate(context, R.layout.vip_recommend_product_item_view,this)
        val leftTagBack = GradientDrawable()
        leftTagBack.setColor(Color.parseColor("#80000000"))
        val r = Utils.dip2px(8)
        // The radii come in x,y pairs in the order top-left, top-right, bottom-right, bottom-left,
        // so [r,r,0,0,r,r,0,0] rounds only the top-left and bottom-right corners by 8dp.
        leftTagBack.setCornerRadii(floatArrayOf(r.toFloat(), r.toFloat(), 0.toFloat(), 0.toFloat(), r.toFloat(), r.toFloat(), 0.toFloat(), 0.toFloat()))
        findViewById<TextView>(R.id.leftTag).background = leftTagBack

        val activityTagBg = GradientDrawable()
        activityTagBg.shapes(2)
        activityTagBg.setStroke(Utils.dip2px(0.5), Utils.parseColor("#AF1D1D"))
        findViewById<TextView>(R.id.activityTag).background = activityTagBg

        val marketPrice = findViewById<TextView>(R.id.marketPrice)
        val paint = marketPrice.paint
        // Assigning flags replaces every flag the paint had before, leaving only strike-through
        // and anti-aliasing.
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    }

    fun setData(itemW : Int, product: SearchResultProduct?) {
        findViewById<TextView>(R.id.leftTag).text = "上次做过"
        // The tag shows only when recommendType is 3, so a null product hides it.
        findViewById<TextView>(R.id.leftTag).visibility = visibleOrGone(product != null && product.recommendType == 3)
        // A null product or a null price shows as "¥0".
        findViewById<TextView>(R.id.productPrice).text = "¥" + (product?.price ?: "0")
        findViewById<TextView>(R.id.marketPrice).text = "¥" + (product?.subPrice ?: "0")
        val labels = product?.labels
        // If any label has type 3, that label goes in the union-card tag and the activity tag is
        // hidden. Otherwise the first label goes in the activity tag. For example, labels [type 1
        // "A", type 3 with a null label] show the fallback union-card text and hide "A".
        if(!labels.isNullOrEmpty()){
            var isGoodAc = false
            for(ac in labels!!){
                if(3 == ac.type){
                    findViewById<TextView>(R.id.unionCardTag).text = ac.label ?:"万店联名卡"
                    findViewById<TextView>(R.id.unionCardTag).visibility = View.VISIBLE
                    isGoodAc = true
                    break
                }
            }
            if(!isGoodAc){
                val ac = labels[0]
                findViewById<TextView>(R.id.activityTag).text = ac.label
                findViewById<TextView>(R.id.unionCardTag).visibility = View.GONE
                findViewById<TextView>(R.id.activityTag).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.unionCardTag).visibility = View.VISIBLE
                findViewById<TextView>(R.id.activityTag).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.unionCardTag).visibility = View.GONE
            findViewById<TextView>(R.id.activityTag).visibility = View.GONE
        }

        // The existing layout params are changed in place, so the image becomes an itemW by itemW
        // square.
        findViewById<ImageView>(R.id.productImage).layoutParams.width = itemW
        findViewById<ImageView>(R.id.productImage).layoutParams.height = itemW

        // The cover is loaded with 8-unit rounded corners, and icon_empty_image is passed as the
        // loader's image resource.
        HImageLoader.loadRound(context, NetUtils.url(product?.coverPic), R.drawable.icon_empty_image, 8F, findViewById(R.id.productImage))
    }
}

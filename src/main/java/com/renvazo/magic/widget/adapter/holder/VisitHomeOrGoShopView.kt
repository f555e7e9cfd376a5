/*
 * A card view. Each constructor inflates the card layout and sets the background of its root.
 * setData loads the QuickReserve image URL into the image view, passing resId to the loader, and
 * sets the caller's main and sub titles.
 */
package com.renvazo.magic.widget.adapter.holder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.cyrilin.base.R

import com.renvazo.common.image.HImageLoader
import com.renvazo.widget.model.QuickReserve

class VisitHomeOrGoShopView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.visit_home_go_shop_card_view, this)
        findViewById<RelativeLayout>(R.id.rootLayout).setBackgroundResource(R.drawable.bg_visit_home_go_shop)
    }

    /**
     * When data is null, the loader gets a null URL while resId is still passed along.
     */
    fun setData(data : QuickReserve?, resId : Int, main : String,sub : String){
        HImageLoader.load(context,data?.imageUrl,resId, findViewById(R.id.imageView))
        findViewById<TextView>(R.id.mainTitle).text=main
        findViewById<TextView>(R.id.subTitle).text=sub
    }
}

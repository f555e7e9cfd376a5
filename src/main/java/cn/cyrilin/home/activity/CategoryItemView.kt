/*
 * Inflates a category card sized from the screen width and fills it from a FavCategory. Its select
 * flag switches both the tag icon and the tint of the name bar.
 */
package cn.cyrilin.home.activity

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import cn.cyrilin.R
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.Utils

import kotlinx.android.synthetic.main.select_category_item_view.view.*

class CategoryItemView : RelativeLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.select_category_item_view, this)
        // Width is a third of the screen minus 30dp, and height is a fixed multiple of the width.
        // For example, 1080 px with dip2px(30) = 90 gives a width of 270.0 and a height of about
        // 349.6, which toInt truncates to 349.
        val width = DeviceUtil.getScreenWidth() / 3.0 - Utils.dip2px(30)
        val height = width * 1.2947368421052632
        cardView.layoutParams.width = width.toInt()
        cardView.layoutParams.height = height.toInt()
    }

    fun setData(category: FavCategory) {
        imageView.setImageResource(category.imageResId)
        // A new drawable is built on each call, so items never share one background object when
        // rebound.
        val drawable = GradientDrawable()
        if (category.select) {
            tagImage.setImageResource(R.drawable.icon_fav_category_select)
            drawable.setColor(Color.parseColor("#B3E4CAAD"))
        } else {
            tagImage.setImageResource(R.drawable.icon_fav_category_unselect)
            drawable.setColor(Color.parseColor("#66333333"))
        }
        this.bottomNameView.background = drawable
        this.categoryName.text = category.name
    }
}

/*
 * Inflates a poster preview item layout; fillData passes the URL through NetUtils.urlString and
 * loads it rounded (argument 5) into the layout's imageView, with icon_empty_image as the default
 * drawable.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import cn.cyrilin.base.utils.NetUtils
import com.renvazo.common.image.HImageLoader
import com.renvazo.product.R

class ProductNirvanaCoverPosterPreviewItemView : FrameLayout {

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.product_detail_carousel_poster_preview_item, this)
    }

    fun fillData(imageUrl: String?) {
        HImageLoader.loadRound(context,
                NetUtils.urlString(imageUrl),
                R.drawable.icon_empty_image,
                5, findViewById(R.id.imageView))
    }
}

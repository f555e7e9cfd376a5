/*
 * Inflates the collection header layout into itself and fills it from a CollectionHeaderConfig.
 * fillData sets both titles at once and replaces the background only when a remote image loads, so
 * a null bgImage or failed load keeps whatever fillDefaultBgImage set.
 */
package com.renvazo.search.collection.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import cn.cyrilin.base.utils.NetUtils

import com.renvazo.common.image.HImageLoader
import com.renvazo.commons.core.utils.StatusBarCompat
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.search.R
import com.renvazo.search.collection.common.api.model.CollectionHeaderConfig

import kotlinx.android.synthetic.main.search_collection_common_header_view.view.*

/** 列表页头部 */
class HeaderView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.search_collection_common_header_view, this)
        // With a translucent status bar, the title row is pushed down by the bar's height so it is
        // not drawn under it.
        if (StatusBarCompat.isSupportTranslucentStatusBar()) {
            titleLayout.setPadding(0, UIUtils.getStatusBarHeight(), 0, 0)
        }
    }

    fun fillDefaultBgImage(res: Int) {
        bgImageView.setImageResource(res)
    }

    fun fillData(data: CollectionHeaderConfig) {
        title.text = data.title
        subTitle.text = data.subTitle

        if (data.bgImage != null) {
            HImageLoader.loadBitmap(context, NetUtils.url(data.bgImage)) { bitmap ->
                if (bitmap != null) {
                    // Width over height in floating point, e.g. 1080x540 gives 2.0, so the view
                    // takes the image's shape.
                    bgImageView.aspectRatio = bitmap.width.times(1f).div(bitmap.height)
                    bgImageView.setImageBitmap(bitmap)
                }
            }
        }
    }

}

/*
 * A list cell that inflates a picture layout into itself, loads a poster image into it and passes
 * taps on with the cell's position. setAction stores two callbacks that are read only when a tap
 * happens, so they can be set before or after fillData.
 */
package com.renvazo.product.picture.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import cn.cyrilin.base.utils.NetUtils

import com.renvazo.base.product.model.ProductPosterItem
import com.renvazo.common.image.HImageLoader
import com.renvazo.product.R
import com.renvazo.widget.RatioImageView

class ListPictureView(context: Context):FrameLayout(context) {
    private var mSelectedAction:((Int)->Unit)? = null
    private var mPreviewAction:((Int)->Unit)? = null
    init {
        View.inflate(context,R.layout.product_picture_square_list_item_picture,this)
    }

    fun fillData(position:Int,item: ProductPosterItem?){
        // A null item returns early, which leaves the image and click listeners from any earlier
        // bind in place.
        if(item == null) return
        HImageLoader.loadRound(context,NetUtils.url(item.imgUrl),R.drawable.icon_empty_image,4,findViewById<RatioImageView>(R.id.image))

        // The check icon and the whole cell get separate listeners, and both callbacks receive the
        // position captured here.
        findViewById<ImageView>(R.id.checked).setOnClickListener { mSelectedAction?.invoke(position) }
        setOnClickListener { mPreviewAction?.invoke(position) }
    }

    fun setAction(selected:((Int)->Unit)?,preview:((Int)->Unit)?){
        mSelectedAction = selected
        mPreviewAction = preview
    }
}

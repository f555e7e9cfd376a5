/*
 * A list header cell that inflates a section layout into itself; fillData puts the given string
 * into its text view.
 */
package com.renvazo.product.picture.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.renvazo.product.R

class ListSectionView(context: Context):FrameLayout(context) {

    init {
        View.inflate(context,R.layout.product_picture_square_list_item_section,this)
    }

    fun fillData(text:String){
        findViewById<TextView>(R.id.sectionView).text = text
    }
}

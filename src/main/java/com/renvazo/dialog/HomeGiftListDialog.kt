/*
 * Shows a full-screen dialog with a given bitmap on a white rounded panel and one button that
 * closes it. The callback set through setNegativeCallBack runs after that button dismisses the
 * dialog.
 */
package com.renvazo.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import cn.cyrilin.base.R
import cn.cyrilin.base.widget.BaseDialog

import com.renvazo.base.exts.shapes

class HomeGiftListDialog(context: Context, data: Bitmap) : BaseDialog(context, R.style.myDialogStyle) {

    private var onPositiveCallBack: (() -> Unit)? = null
    private var onNegativeCallBack: (() -> Unit)? = null

    init {

        // Must come before the findViewById calls below, which search this layout.
        setContentView(R.layout.dialog_home_gift_list_guide)

        val mImageview = findViewById<ImageView>(R.id.mImageView)
        mImageview.setImageBitmap(data)

        // Stretches the dialog window to fill the whole screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)

        val drawable = GradientDrawable()
        drawable.setColor(Color.WHITE)
        drawable.shapes(8)
        val view  =  findViewById<FrameLayout>(R.id.mImageViewBackground)
        view.background = drawable

        // Dismisses before running the callback; the field is read at click time, so
        // setNegativeCallBack may be called after construction.
        findViewById<ImageView >(R.id.mButton).setOnClickListener{
            dismiss()
            onNegativeCallBack?.invoke()
        }

    }


    fun setPositiveCallBack(call : () -> Unit){
        onPositiveCallBack = call
    }

    fun setNegativeCallBack(call : () -> Unit){
        onNegativeCallBack = call
    }
}

/*
 * Shows a two-button confirmation dialog whose message and button labels come from a
 * WebInterceptBack; the left button maps to the negative callback and the right button to the
 * positive one.
 */
package com.renvazo.dialog

import android.content.Context
import android.widget.TextView

import cn.cyrilin.base.R
import cn.cyrilin.base.widget.BaseDialog
import cn.cyrilin.web.data.WebInterceptBack

class WebInterceptDialog(context: Context, data: WebInterceptBack) : BaseDialog(context) {

    private var onPositiveCallBack: (() -> Unit)? = null
    private var onNegativeCallBack: (() -> Unit)? = null

    init {

        setContentView(R.layout.dialog_web_intercept)

        val mText = findViewById<TextView>(R.id.mText)

        mText.text = data.message

        val mLeftButton = findViewById<TextView>(R.id.mLeftButton)

        mLeftButton.text = data.cancelText

        val mRightButton = findViewById<TextView>(R.id.mRightButton)

        mRightButton.text = data.okText

        // Dismisses first, then runs the negative callback if one is set; the field is read at
        // click time, so setters may be called after construction.
        findViewById<TextView >(R.id.mLeftButton).setOnClickListener{
            dismiss()
            onNegativeCallBack?.invoke()
        }

        findViewById<TextView >(R.id.mRightButton).setOnClickListener{
            dismiss()
            onPositiveCallBack?.invoke()
        }
    }


    fun setPositiveCallBack(call : () -> Unit){
        onPositiveCallBack = call
    }

    fun setNegativeCallBack(call : () -> Unit){
        onNegativeCallBack = call
    }
}

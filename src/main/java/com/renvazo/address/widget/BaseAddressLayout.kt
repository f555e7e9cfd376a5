/*
 * A FrameLayout that runs a stored callback each time a touch event reaches its own onTouchEvent,
 * before the normal handling. It returns the base result, so the callback has no effect on whether
 * the touch is consumed.
 */
package com.renvazo.address.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * 地址控件，每次触摸时调用 [touchedCall] 设置的回调
 */
class BaseAddressLayout : FrameLayout {
    private var clickCall: (() -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * This fires for every event that reaches this method, such as down, move and up, so a single
     * gesture can call the callback many times.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        clickCall?.invoke()
        return super.onTouchEvent(event)
    }

    /**
     * Passing null removes the callback.
     */
    fun touchedCall(call: (() -> Unit)?){
        this.clickCall = call
    }
}

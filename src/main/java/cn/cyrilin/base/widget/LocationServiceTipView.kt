/*
 * Shows a dismissible tip inside a parent layout: tapping the tip text notifies the registered
 * listener and then detaches the view, while tapping the close icon only detaches it. The caller
 * passes a LinearLayout or FrameLayout to add, which stores it in mRootView so that remove can
 * later take the view out of that same parent. Calling remove before any add does nothing.
 */
package cn.cyrilin.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.cyrilin.base.R

@SuppressLint("ClickableViewAccessibility")
class LocationServiceTipView : RelativeLayout {
    /**
     * Parent from the latest add call. remove does not clear it, so a later add into the same
     * parent puts the view back.
     */
    private var mRootView: ViewGroup? = null
    private var mListener: UserRequestLocationPermission? = null

    constructor(context: Context) : super(context) {
        View.inflate(
            context,
            R.layout.layout_open_location_service,
            this
        )

        findViewById<TextView>(R.id.tv_open_location_tip).setOnClickListener {
            mListener?.go2Open()
            remove()
        }
        findViewById<ImageView>(R.id.iv_close_location_tip).setOnClickListener {
            remove()
        }
        // Swallow touches so they don't reach the views underneath
        setOnTouchListener { _, _ ->
            return@setOnTouchListener true
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(
            context,
            R.layout.layout_open_location_service,
            this
        )

        findViewById<TextView>(R.id.tv_open_location_tip).setOnClickListener {
            mListener?.go2Open()
            remove()
        }
        findViewById<ImageView>(R.id.iv_close_location_tip).setOnClickListener {
            remove()
        }
        // Swallow touches so they don't reach the views underneath
        setOnTouchListener { _, _ ->
            return@setOnTouchListener true
        }
    }

    /**
     * Detaches the view only while mRootView still holds it. With no parent recorded, the ?. call
     * does nothing.
     */
    fun remove() {
        if (mRootView == null || mRootView!!.indexOfChild(this) != -1) {
            mRootView?.removeView(this)
        }
    }

    /**
     * Inserts at index 0 so the tip comes first in the linear order. A view that is already a
     * child is not added again.
     */
    fun add(rootView: LinearLayout?) {
        mRootView = rootView
        if (mRootView == null || mRootView!!.indexOfChild(this) == -1) {
            mRootView?.addView(this, 0)
        }
    }

    /**
     * Appends the view as the last child, which a FrameLayout draws above the earlier children.
     */
    fun add(rootView: FrameLayout?) {
        mRootView = rootView
        if (mRootView == null || mRootView!!.indexOfChild(this) == -1) {
            mRootView?.addView(this)
        }
    }

    fun setUserRequestLocationListener(listener: UserRequestLocationPermission) {
        mListener = listener
    }

    interface UserRequestLocationPermission {
        fun go2Open()
    }
}

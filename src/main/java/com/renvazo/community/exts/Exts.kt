/*
 * Styles a FocusStatusView from a status number by choosing its label, text colour, background and
 * mutual-follow icon, then applies bold 12dp text, 5dp vertical padding and a 60dp width the same
 * way for every status. The view must contain mFocusTv and mMutualFocusIv children, since both are
 * looked up by id.
 */
package com.renvazo.community.exts

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.utils.Utils

import com.renvazo.community.R
import com.renvazo.community.widget.FocusStatusView

/**
 * Description:    关于用户关注状态的管理
 */
fun FocusStatusView.focusStatus(status: Int) {
    // Hidden first so that a reused view loses the icon; only status 3 turns it back on.
    findViewById<ImageView>(R.id.mMutualFocusIv).visibility = View.GONE
    // Colours are resolved against the application context, not the view's own context.
    val context: Context = BaseApplication.getInstance().applicationContext
    // Status 2 is the only one showing 已关注. Statuses 1 and 4 and any other value, e.g. 0, share
    // white text on the bg_e7c269_c3902c_15 background.
    when (status) {
        1 -> {
            findViewById<TextView>(R.id.mFocusTv).text = "关注"
            findViewById<TextView>(R.id.mFocusTv).setTextColor(ContextCompat.getColor(context, R.color.cl_white))
            setBackgroundResource(R.drawable.bg_e7c269_c3902c_15)
        }
        2 -> {
            findViewById<TextView>(R.id.mFocusTv).text = "已关注"
            findViewById<TextView>(R.id.mFocusTv).setTextColor(ContextCompat.getColor(context, R.color.cl_999))
            setBackgroundResource(R.drawable.bg_line_white_tra_radius_15)
        }
        // Grey label like status 2, but it reads 关注 and shows the mutual-follow icon.
        3 -> {
            findViewById<TextView>(R.id.mFocusTv).text = "关注"
            findViewById<TextView>(R.id.mFocusTv).setTextColor(ContextCompat.getColor(context, R.color.cl_999))
            findViewById<ImageView>(R.id.mMutualFocusIv).visibility = View.VISIBLE
            setBackgroundResource(R.drawable.bg_line_white_tra_radius_15)
        }
        4 -> {
            findViewById<TextView>(R.id.mFocusTv).text = "关注"
            findViewById<TextView>(R.id.mFocusTv).setTextColor(ContextCompat.getColor(context, R.color.cl_white))
            setBackgroundResource(R.drawable.bg_e7c269_c3902c_15)
        }
        else -> {
            findViewById<TextView>(R.id.mFocusTv).text = "关注"
            findViewById<TextView>(R.id.mFocusTv).setTextColor(ContextCompat.getColor(context, R.color.cl_white))
            setBackgroundResource(R.drawable.bg_e7c269_c3902c_15)
        }
    }
    // Applied after the when, so every status gets the same layout.
    gravity = Gravity.CENTER
    findViewById<TextView>(R.id.mFocusTv).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    setPadding(0, Utils.dip2px(5f), 0, Utils.dip2px(5f))
    findViewById<TextView>(R.id.mFocusTv).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

    // Existing params keep their height and only get a 60dp width; a view with no params gets 60dp
    // width and wrap_content height.
    val layoutParams = layoutParams
    if (layoutParams != null) {
        layoutParams.width = Utils.dip2px(60f)
    } else {
        setLayoutParams(ViewGroup.LayoutParams(Utils.dip2px(60f), ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}

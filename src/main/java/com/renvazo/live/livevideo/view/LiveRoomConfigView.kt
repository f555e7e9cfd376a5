/*
 * Builds the settings panel shown before going live. It inflates its layout, gives the cover area
 * a rounded translucent background, and makes the three share checkboxes act as a single choice
 * that can also be left empty. Callers wire click handlers and push display values in through the
 * setters, then read back the title and the share choice. Each accessor looks up its child by id
 * on every call, so no view references are kept as fields.
 */
package com.renvazo.live.livevideo.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.renvazo.live.LiveKit
import com.renvazo.live.LiveUtils
import com.renvazo.live.R

class LiveRoomConfigView : RelativeLayout {


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.live_chatroom_config_view, this)

        // The cover area gets a translucent dark fill with 8dp rounded corners; the eight radii
        // are the x and y values for each of the four corners.
        val bg = GradientDrawable()
        bg.setColor(Color.parseColor("#59000000"))
        val radius = LiveUtils.dip2px(context, 8f)
        bg.cornerRadii = floatArrayOf(radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat())
        val mLiveRoomImageLayout = findViewById<RelativeLayout>(R.id.mLiveRoomImageLayout)
        mLiveRoomImageLayout.background = bg

        // Each share checkbox clears the other two when clicked, so at most one stays checked.
        // Clicking a box that is already checked unchecks it and leaves none selected.
        findViewById<CheckBox>(R.id.mShareWeixin).setOnClickListener {
            findViewById<CheckBox>(R.id.mShareTimeline).isChecked = false
            findViewById<CheckBox>(R.id.mShareWeibo).isChecked = false
        }

        findViewById<CheckBox>(R.id.mShareTimeline).setOnClickListener {
            findViewById<CheckBox>(R.id.mShareWeixin).isChecked = false
            findViewById<CheckBox>(R.id.mShareWeibo).isChecked = false
        }

        findViewById<CheckBox>(R.id.mShareWeibo).setOnClickListener {
            findViewById<CheckBox>(R.id.mShareTimeline).isChecked = false
            findViewById<CheckBox>(R.id.mShareWeixin).isChecked = false
        }

    }

    fun setStartLiveOnClick(call: OnClickListener) {
        val mStartLiveButton = findViewById<ImageView>(R.id.mStartLiveButton)
        mStartLiveButton.setOnClickListener(call)
    }


    fun setLiveNameOnClick(call: OnClickListener) {
        val mLiveRoomNameTv = findViewById<TextView>(R.id.mLiveRoomNameTv)
        mLiveRoomNameTv.setOnClickListener(call)
    }

    fun setLiveNameText(text: String?) {
        val mLiveRoomNameTv = findViewById<TextView>(R.id.mLiveRoomNameTv)
        // A null title shows the default prompt text instead.
        mLiveRoomNameTv.text = text ?: "编辑标题"
    }

    /**
     * Returns the label's current text, so after setLiveNameText(null) it gives back the default
     * prompt rather than null.
     */
    fun getLiveNameText(): String? {
        val mLiveRoomNameTv = findViewById<TextView>(R.id.mLiveRoomNameTv)
        return mLiveRoomNameTv.text.toString()
    }

    fun setLocationText(text: String?) {
        val mLocationTv = findViewById<TextView>(R.id.mLocationTv)
        mLocationTv.text = text ?: "显示位置，更多人能看到你哦～"
    }


    fun setLocationOnClick(call: OnClickListener) {
        val mLocationTv = findViewById<TextView>(R.id.mLocationTv)
        mLocationTv.setOnClickListener(call)
    }

    fun setImageOnClick(call: OnClickListener) {
        val mLiveRoomImageLayout = findViewById<RelativeLayout>(R.id.mLiveRoomImageLayout)
        mLiveRoomImageLayout.setOnClickListener(call)

    }

    /**
     * Makes the cover image visible, then loads the URL into it with 8dp rounded corners to match
     * the background radius.
     */
    fun loadImage(url: String?) {
        val mLiveRoomIV = findViewById<ImageView>(R.id.mLiveRoomIV)
        mLiveRoomIV.visibility = View.VISIBLE
        LiveKit.call().loadWithCorner(context, url, findViewById<ImageView>(R.id.mLiveRoomIV), LiveUtils.dip2px(context, 8f))
    }


    /**
     * Returns 2, 3 or 4 for the first checked box, tested in this order, or -1 when none is
     * checked.
     */
    fun getShareChannelConfig(): Int {
        return when {
            findViewById<CheckBox>(R.id.mShareWeixin).isChecked -> 2//朋友
            findViewById<CheckBox>(R.id.mShareTimeline).isChecked -> 3//朋友圈
            findViewById<CheckBox>(R.id.mShareWeibo).isChecked -> 4
            else -> -1
        }
    }


}

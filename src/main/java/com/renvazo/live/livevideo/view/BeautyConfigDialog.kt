/*
 * Shows a bottom panel with two tabs: one for picking one of seven filters, each marked by its own
 * selection mask, and one for beauty and exposure sliders. The constructor only sets the starting
 * state: slider ranges and positions, the marked filter and the switch. Callers must then attach
 * callbacks through setSwitchOnCall, setFilterType, setBeautyLevel and setExposureLevel, because
 * no listener exists before those calls. The switch also shows mMaskView while it is off and hides
 * it while it is on.
 */
package com.renvazo.live.livevideo.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import com.renvazo.live.LiveUtils
import com.renvazo.live.R
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar

/**
 * 描述 : 滤镜和美颜操作弹窗
 */
class BeautyConfigDialog(context: Context, maxExpo:Int, expoLevel:Int, filterType:Int, beautyLevel:Int,isSwitchChecked:Boolean) :
    Dialog(context, R.style.LiveModuleBeautyConfigDialog) {

    /**
     * Window attributes are set after setContentView, so the sizing applies to the inflated
     * layout.
     */
    init {
        setContentView(R.layout.live_module_beauty_config_dialog)

        // The panel sits at the bottom, spans the full screen width and is a fixed 237 dp tall,
        // converted to pixels for the current density.
        window?.attributes?.gravity = Gravity.BOTTOM
        window?.attributes?.width = LiveUtils.getScreenWidth(context)
        window?.attributes?.height = LiveUtils.dip2px(context, 237f)
        // Consume clicks so they don't fall through to the views below
        findViewById<View>(R.id.mMaskView).setOnClickListener {

        }
        findViewById<RelativeLayout>(R.id.mBottomLayout).setOnClickListener {

        }

        // Tab switching shows one sub-panel and hides the other, and colours the active tab black
        // and the inactive one grey.
        findViewById<TextView>(R.id.mLiveFilterButton).setOnClickListener {
            findViewById<RelativeLayout>(R.id.mSubFilterLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.mSubBeautyLayout).visibility = View.GONE
            findViewById<TextView>(R.id.mLiveFilterButton).setTextColor(Color.parseColor("#000000"))
            findViewById<TextView>(R.id.mBeautyButton).setTextColor(Color.parseColor("#999999"))
        }
        findViewById<TextView>(R.id.mBeautyButton).setOnClickListener {
            findViewById<RelativeLayout>(R.id.mSubFilterLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mSubBeautyLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mBeautyButton).setTextColor(Color.parseColor("#000000"))
            findViewById<TextView>(R.id.mLiveFilterButton).setTextColor(Color.parseColor("#999999"))
        }
        // The filter bar runs from 0 to 100 and the beauty bar from 0 to 50; the "0" format makes
        // every indicator show whole numbers.
        findViewById<RangeSeekBar>(R.id.mFilterSeekBar).setRange(0f, 100f)
        findViewById<RangeSeekBar>(R.id.mSeekBar0).setRange(0f, 50f)
        findViewById<RangeSeekBar>(R.id.mFilterSeekBar).setIndicatorTextDecimalFormat("0");
        findViewById<RangeSeekBar>(R.id.mSeekBar0).setIndicatorTextDecimalFormat("0");
        findViewById<RangeSeekBar>(R.id.mSeekBar1).setIndicatorTextDecimalFormat("0");
        findViewById<RangeSeekBar>(R.id.mSeekBar0).setProgress(beautyLevel.toFloat())
        // When maxExpo is 0 or negative, the exposure bar keeps the range it already has.
        if (maxExpo > 0){
            findViewById<RangeSeekBar>(R.id.mSeekBar1).setRange(0f, maxExpo.toFloat())
        }
        // Progress is applied only if expoLevel <= maxExpo. For example, with maxExpo 4 and
        // expoLevel 6 the bar is left untouched, while with maxExpo 0 and expoLevel 0 the progress
        // is set against the bar's existing range.
        if (expoLevel <= maxExpo){
            findViewById<RangeSeekBar>(R.id.mSeekBar1).setProgress(expoLevel.toFloat())
        }
        // Any value outside 0..6 leaves no filter marked.
        setFilter(filterType)
        findViewById<Switch>(R.id.mSelectSwitch).isChecked = isSwitchChecked
        // The switch is set here before any listener is attached, so this starting value reaches
        // no callback.
        findViewById<View>(R.id.mMaskView).visibility = if (isSwitchChecked) View.GONE else View.VISIBLE
    }

    /**
     * Replaces any earlier switch listener. The mask visibility still follows the switch even when
     * call is null.
     */
    fun setSwitchOnCall(call: ((Boolean) -> Unit)?){
        findViewById<Switch>(R.id.mSelectSwitch).setOnCheckedChangeListener { buttonView, isChecked ->
            call?.invoke(isChecked)
            findViewById<View>(R.id.mMaskView).visibility = if (isChecked) View.GONE else View.VISIBLE
        }
    }

    /**
     * Only changes the visible marker and invokes no callback, so it can mirror a filter chosen
     * elsewhere.
     */
    fun setFilter(filterType:Int){
        unSelectAllFilter()
        when(filterType){
            0->findViewById<View>(R.id.mSelectMask0).visibility = View.VISIBLE
            1->findViewById<View>(R.id.mSelectMask1).visibility = View.VISIBLE
            2->findViewById<View>(R.id.mSelectMask2).visibility = View.VISIBLE
            3->findViewById<View>(R.id.mSelectMask3).visibility = View.VISIBLE
            4->findViewById<View>(R.id.mSelectMask4).visibility = View.VISIBLE
            5->findViewById<View>(R.id.mSelectMask5).visibility = View.VISIBLE
            6->findViewById<View>(R.id.mSelectMask6).visibility = View.VISIBLE
            else->{}
        }
    }

    /**
     * Hides the filter intensity bar. Each button reports its own index, from 0 to 6, before
     * moving the marker to itself, and the marker still moves when call is null.
     */
    fun setFilterType(call: ((Int) -> Unit)?){
        findViewById<RangeSeekBar>(R.id.mFilterSeekBar).visibility = View.GONE
        findViewById<LinearLayout>(R.id.mFilter0).setOnClickListener {
            call?.invoke(0)
            unSelectAllFilter()
            findViewById<View>(R.id.mSelectMask0).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.mFilter1).setOnClickListener {
            call?.invoke(1)
            unSelectAllFilter()
            findViewById<View>(R.id.mSelectMask1).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.mFilter2).setOnClickListener {
            call?.invoke(2)
            unSelectAllFilter()
            findViewById<View>(R.id.mSelectMask2).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.mFilter3).setOnClickListener {
            call?.invoke(3)
            unSelectAllFilter()
            findViewById<View>(R.id.mSelectMask3).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.mFilter4).setOnClickListener {
            call?.invoke(4)
            unSelectAllFilter()
            findViewById<View>(R.id.mSelectMask4).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.mFilter5).setOnClickListener {
            call?.invoke(5)
            unSelectAllFilter()
            findViewById<View>(R.id.mSelectMask5).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.mFilter6).setOnClickListener {
            call?.invoke(6)
            unSelectAllFilter()
            findViewById<View>(R.id.mSelectMask6).visibility = View.VISIBLE
        }
    }

    /**
     * Every path that marks a filter calls this first, which keeps at most one mask visible.
     */
    private fun unSelectAllFilter(){
        findViewById<View>(R.id.mSelectMask0).visibility = View.GONE
        findViewById<View>(R.id.mSelectMask1).visibility = View.GONE
        findViewById<View>(R.id.mSelectMask2).visibility = View.GONE
        findViewById<View>(R.id.mSelectMask3).visibility = View.GONE
        findViewById<View>(R.id.mSelectMask4).visibility = View.GONE
        findViewById<View>(R.id.mSelectMask5).visibility = View.GONE
        findViewById<View>(R.id.mSelectMask6).visibility = View.GONE
    }

    /**
     * Forwards the left thumb value truncated toward zero, so 12.7 becomes 12. isFromUser is not
     * checked, so any change the bar reports is forwarded. The progress set in init happens before
     * this listener exists.
     */
    fun setBeautyLevel(call: ((Int) -> Unit)?){
        findViewById<RangeSeekBar>(R.id.mSeekBar0).setOnRangeChangedListener(object : OnRangeChangedListener{
            override fun onRangeChanged(
                view: RangeSeekBar,
                leftValue: Float,
                rightValue: Float,
                isFromUser: Boolean
            ) {
                call?.invoke(leftValue.toInt())
            }

            // Touch start and stop need no action, since only value changes are reported.
            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {

            }

            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {

            }

        })
    }

    /**
     * Works the same way on the exposure bar, whose range is 0..maxExpo whenever maxExpo > 0.
     */
    fun setExposureLevel(call: ((Int) -> Unit)?){
        findViewById<RangeSeekBar>(R.id.mSeekBar1).setOnRangeChangedListener(object : OnRangeChangedListener{
            override fun onRangeChanged(
                view: RangeSeekBar,
                leftValue: Float,
                rightValue: Float,
                isFromUser: Boolean
            ) {
                // Truncation applies here as well: 3.9 is reported as 3.
                call?.invoke(leftValue.toInt())

            }

            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {

            }

            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {

            }

        })
    }
}

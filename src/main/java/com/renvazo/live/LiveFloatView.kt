/*
 * A floating mini-player for a live or replay stream, hosted in a window through the
 * WindowManager. fillData stores the room codes, switches the replay/live badge, and builds and
 * starts a VodPlayer on mLiveSurface. stop() stops and drops the player; it is reached from
 * close() and from onDetachedFromWindow. Tapping the root logs a click and reopens the live room
 * through HRouter, and the close button closes the view as a user action. The touch listener drags
 * the window by editing its WindowManager.LayoutParams. If the finger moved 10px or more by
 * release, the touch is consumed so the tap does not fire.
 */
package com.renvazo.live

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import cn.cyrilin.base.R
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.base.utils.ViewTools
import com.github.welbetec.android.router.HRouter
import com.renvazo.common.image.HImageLoader
import com.common.util.JsonUtil
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.live.player.core.PlayerManager
import com.renvazo.live.player.core.VodPlayer
import com.renvazo.live.player.model.SDKOptions
import com.renvazo.live.player.model.VideoBufferStrategy
import com.renvazo.live.player.model.VideoOptions
import com.renvazo.live.player.model.VideoScaleMode
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.util.visibleOrGone
import kotlinx.android.synthetic.main.live_float_view_layout.view.*
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ClickableViewAccessibility")
class LiveFloatView constructor(context: Context): FrameLayout(context) {

    private var mRoomCode: String? = null
    private var mRoomSession: String? = null
    /**
     * These hold the raw coordinates of the previous touch event. Each event stores them, so a
     * MOVE shifts the window only by the distance since the last event.
     */
    private var mLastX: Float = 0F
    private var mLastY: Float = 0F
    private var mWindowManager: WindowManager? = null
    /**
     * The callback runs on every close with the byUser flag and this view. It stays null until
     * setCloseAction is called.
     */
    private var mCloseAction: ((byeUser: Boolean, view: View) -> Unit)? = null
    private var mTouchDownX = 0f
    private var mTouchDownY = 0f
    private var player: VodPlayer? = null

    init {
        inflate(context, R.layout.live_float_view_layout, this)

        mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mRootLayout.setOnClickListener {

            BiFormatBuilder.biCommonClick("b-live-window.$", JsonUtil.toJson(
                mapOf("liveRoomCode" to mRoomCode)))
            startLive()
        }

        mCloseButton.setOnClickListener {
            close(byUser = true)
        }

        mRootLayout.setOnTouchListener { _, motionEvent ->

            val params = layoutParams as WindowManager.LayoutParams
            val l = params.x + (motionEvent.rawX - mLastX).toInt()
            val t = params.y + (motionEvent.rawY - mLastY).toInt()
            var interceptTouch = false
            when(motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    mTouchDownX = motionEvent.rawX
                    mTouchDownY = motionEvent.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    val paddingX = UIUtils.dp2px(12f)
                    val maxLeft = UIUtils.getScreenWidth() - UIUtils.dp2px(12f) - width
                    val maxTop = ViewTools.getScreenContentHeight() - height - UIUtils.dp2px(66f)
                    // x stays between a 12dp margin on each side. For example, with a 1080px
                    // screen, 12dp = 36px and a 300px-wide view, maxLeft = 744, so l = -20 becomes
                    // 36 and l = 900 becomes 744. y is capped only from above, at 66dp above the
                    // content bottom.
                    val left = min(max(l, paddingX), maxLeft)
                    val top = min(t, maxTop)
                    params.x = left
                    params.y = top
                    // mWindowManager is set in init, so it is non-null here.
                    mWindowManager!!.updateViewLayout(this, params)
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    // A move of at least 10px counts as a drag and consumes the touch
                    if (abs(mTouchDownX - motionEvent.rawX) >= 10 || abs(mTouchDownY - motionEvent.rawY) >= 10) {
                        interceptTouch = true
                    }
                }
            }
            mLastX = motionEvent.rawX
            mLastY = motionEvent.rawY
            // Returning true on UP stops the root's click listener from firing after a drag.
            // Returning false lets a short tap open the room.
            return@setOnTouchListener interceptTouch
        }
    }

    private fun startLive() {
        // close(byUser = false) stops the player and runs the close callback before routing to the
        // room.
        close(byUser = false)
        val action = Utils.action("action/live/enterRoom")
        val param = HashMap<String, Any>()
        // The context goes under "KEY_ACTIVITY_Data", and a null room or session code is sent as
        // an empty string.
        param["KEY_ACTIVITY_Data"] = context
        param["LiveRoomCode"] = mRoomCode ?: ""
        param["LiveSessionCode"] = mRoomSession ?: ""
        HRouter.action(action, param)
    }

    fun fillData(replay: Boolean, url: String, liveRoomCode: String?, sessionCode: String?) {
        mRoomCode = liveRoomCode
        mRoomSession = sessionCode
        liveStatusReplay.visibility = visibleOrGone(replay)
        liveStatusLiving.visibility = visibleOrGone(!replay)
        if (!replay) {
            HImageLoader.load(context, R.drawable.live_anim_icon, liveStatusLiving)
        }
        liveStatusText.text = if (replay) "回放" else "直播中"

        val options = VideoOptions().apply {
            bufferStrategy = VideoBufferStrategy.LOW_LATENCY
        }

        val sdkOption = SDKOptions()
        // PlayerManager.init runs with default SDKOptions on every fillData call, before each new
        // player is built.
        PlayerManager.init(context, sdkOption)
        // LOW_LATENCY buffering is chosen in the options passed here, and the video fills the
        // surface with VideoScaleMode.FULL.
        player = PlayerManager.buildVodPlayer(context, url, options)
        player!!.setupRenderView(mLiveSurface, VideoScaleMode.FULL)
        player!!.start()
    }

    fun setCloseAction(action: (byeUser: Boolean, view: View) -> Unit) {
        mCloseAction = action
    }

    private fun close(byUser: Boolean) {
        // The player stops before the callback runs, so playback has ended by the time the
        // callback gets the view.
        stop()
        mCloseAction?.invoke(byUser, this)
    }

    private fun stop() {
        // stop() can be called repeatedly. After the first call player is null, so a later call
        // from onDetachedFromWindow does nothing.
        player?.stop()
        player = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

}

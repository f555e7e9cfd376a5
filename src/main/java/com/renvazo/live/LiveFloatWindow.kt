package com.renvazo.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import cn.cyrilin.base.BaseApplication
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.live.player.LiveActivity

/**
 * The small live window that floats over the app's screens while a live room plays.
 *
 * init() registers [LiveActivityLifeCycle] on the application, which opens the window when the
 * user leaves a playing live room and closes it on the live room itself. show() keeps what the
 * window should play and goes through [FloatWindowPermissionActivity], which checks the overlay
 * permission and then calls internalShow() (or showFlowWindowFail() when it is refused).
 */
object LiveFloatWindow {

    private var mInited = false
    private var mFloatView: View? = null
    private var mReplay = false
    private var mRoomCode: String? = null
    private var mRoomSession: String? = null
    private var mUrl: String? = null
    /** Told on close whether the user closed the window himself. */
    private var mCloseAction: ((Boolean) -> Unit)? = null

    /** A window opened once for a screen closes as soon as that screen pauses. */
    var isShowOnce = false
        private set

    fun init() {
        if (mInited) return
        val app = BaseApplication.getApplication() ?: return
        app.registerActivityLifecycleCallbacks(LiveActivityLifeCycle())
        mInited = true
    }

    fun showing(): Boolean = mFloatView != null

    @JvmOverloads
    fun show(
        context: Context,
        replay: Boolean,
        roomCode: String?,
        roomSession: String?,
        url: String?,
        showOnce: Boolean = false,
        closeAction: ((Boolean) -> Unit)? = null
    ) {
        if (showing() || url.isNullOrEmpty()) return
        mReplay = replay
        mRoomCode = roomCode
        mRoomSession = roomSession
        mUrl = url
        isShowOnce = showOnce
        mCloseAction = closeAction
        val intent = Intent(context, FloatWindowPermissionActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * The overlay permission was refused: nothing is shown and the caller is told as if the user
     * closed the window, so it does not ask again.
     */
    fun showFlowWindowFail() {
        val action = mCloseAction
        clear()
        action?.invoke(true)
    }

    /** Adds the window; called once the overlay permission is granted. */
    fun internalShow(context: Context) {
        if (showing() || mUrl.isNullOrEmpty()) return
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val view = buildView(context)
        val params = WindowManager.LayoutParams()
        params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        params.format = PixelFormat.RGBA_8888
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        params.gravity = Gravity.START or Gravity.TOP
        params.width = UIUtils.dp2px(110f)
        params.height = UIUtils.dp2px(196f)
        params.x = UIUtils.getScreenWidth() - params.width - UIUtils.dp2px(12f)
        params.y = UIUtils.dp2px(120f)
        windowManager.addView(view, params)
        mFloatView = view
    }

    /** Closes the window without the user asking for it (screen change, live room opened). */
    fun exit() {
        close(false)
    }

    private fun close(byUser: Boolean) {
        val view = mFloatView
        val action = mCloseAction
        if (view != null) {
            val windowManager = view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            try {
                windowManager.removeView(view)
            } catch (e: IllegalArgumentException) {
                // already gone with its window
            }
        }
        clear()
        if (view != null) {
            action?.invoke(byUser)
        }
    }

    private fun clear() {
        mFloatView = null
        mCloseAction = null
        isShowOnce = false
    }

    /**
     * The window's content: the room's state and a close button; a tap opens the live room.
     */
    private fun buildView(context: Context): View {
        val root = FrameLayout(context)
        root.setBackgroundColor(Color.parseColor("#CC222222"))
        val status = TextView(context)
        status.setTextColor(Color.WHITE)
        status.text = if (mReplay) "回放" else "直播中"
        root.addView(status, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER))
        val closeButton = TextView(context)
        closeButton.setTextColor(Color.WHITE)
        closeButton.text = "关闭"
        closeButton.setPadding(UIUtils.dp2px(6f), UIUtils.dp2px(4f), UIUtils.dp2px(6f), UIUtils.dp2px(4f))
        root.addView(closeButton, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.END or Gravity.TOP))
        closeButton.setOnClickListener { close(true) }
        val roomCode = mRoomCode
        val roomSession = mRoomSession
        root.setOnClickListener {
            close(false)
            if (!roomCode.isNullOrEmpty()) {
                val intent = Intent(context, LiveActivity::class.java)
                intent.putExtra("media_type", "livestream")
                intent.putExtra("decode_type", "software")
                intent.putExtra("LiveRoomCode", roomCode)
                intent.putExtra("LiveSessionCode", roomSession ?: "")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
        return root
    }
}

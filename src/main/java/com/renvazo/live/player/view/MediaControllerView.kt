/*
 * Drives a replay control bar: elapsed and total time labels, a seek bar, a play/pause button and
 * a speed toggle, with each user action passed to an ActionListener. fillData sets the total
 * duration, marks the button as playing and starts a Handler loop that ticks once a second. Each
 * tick asks the listener for the current position and redraws the time label and seek bar.
 * Pausing, playComplete and detaching from the window stop the loop, and every listener call is
 * skipped while no listener is set.
 */
package com.renvazo.live.player.view

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.renvazo.live.R

class MediaControllerView constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private lateinit var mHandler: Handler

    /**
     * Parallel to mSpeedOptionsText and both indexed by mSpeedIndex, so the two lists must keep
     * the same size and order.
     */
    private val mSpeedOptions = listOf<Float>(
            1.0f, 1.5f, 2.0f
    )

    private val mSpeedOptionsText = listOf<String>(
            "1.0X", "1.5X", "2.0X"
    )

    /**
     * Index 0 means playback starts at 1.0X.
     */
    private var mSpeedIndex: Int = 0

    init {
        View.inflate(context, R.layout.live_room_replay_action, this)


        // Refreshes the progress once a second while playing
        mHandler = Handler(object : Handler.Callback {
            override fun handleMessage(msg: Message?): Boolean {
                onTick()
                // The handler reposts itself, so the loop keeps running until stopTick removes the
                // pending what=0 message.
                mHandler.sendEmptyMessageDelayed(0, 1000)
                return true
            }
        })

        findViewById<ImageView>(R.id.playPause).setOnClickListener {
            // The state is flipped before the branch, so selected means the user just asked to
            // play.
            findViewById<ImageView>(R.id.playPause).isSelected = !findViewById<ImageView>(R.id.playPause).isSelected
            if (it.isSelected) {
                mListener?.play()
                startTick()
            } else {
                mListener?.pause()
                stopTick()
            }
        }

        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // The bar is read as a 0 to 100 percentage, so progress 25 with a 200000 ms
                    // duration seeks to 50000 ms; the fromUser check stops onTick's own updates
                    // from seeking.
                    mListener?.seekTo((progress / 100.0 * mDuration).toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        findViewById<FrameLayout>(R.id.speedLayout).setOnClickListener {
            // The index cycles 0, 1, 2, 0, so a click after 2.0X returns to 1.0X.
            mSpeedIndex++
            mSpeedIndex %= mSpeedOptions.size
            findViewById<TextView>(R.id.speedText).text = mSpeedOptionsText[mSpeedIndex]
            mListener?.onSpeedChanged(mSpeedOptions[mSpeedIndex])
        }
    }

    private var mListener: ActionListener? = null
    private var mDuration: Long = 0

    fun setActionListener(listener: ActionListener) {
        this.mListener = listener
    }

    fun fillData(totalDuration: Long) {
        mDuration = totalDuration
        findViewById<TextView>(R.id.videoDuration).text = formatTime(totalDuration)
        findViewById<ImageView>(R.id.playPause).isSelected = true
        startTick()
    }

    fun playComplete() {
        stopTick()
        findViewById<ImageView>(R.id.playPause).isSelected = false
    }

    private fun startTick() {
        // Clearing any pending tick first keeps two self-reposting loops from running at once.
        stopTick()
        mHandler.sendEmptyMessage(0)
    }

    private fun stopTick() {
        mHandler.removeMessages(0)
    }

    private fun onTick() {
        // With no listener the display shows zero.
        val current = mListener?.currentProgress() ?: 0L
        findViewById<TextView>(R.id.currentTime).text = formatTime(current)
        // For example, 30000 ms of a 120000 ms duration gives progress 25.
        findViewById<SeekBar>(R.id.seekBar).progress = (current * 1.0 / mDuration * 100).toInt()
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, so 3725000 formats as 01:02:05;
     * negative input shows all zeros, and hours are not capped.
     */
    private fun formatTime(time: Long): String {
        return if (time < 0) {
            "00:00:00"
        } else String.format(
            "%02d:%02d:%02d",
            time / ( 60 * 60 * 1000),
            time % (60 * 60 * 1000) / (60 * 1000),
            time % (60 * 1000) / 1000
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Without this the self-reposting tick would keep polling the listener after the view
        // leaves the window.
        stopTick()
    }

    interface ActionListener {
        fun currentProgress(): Long
        fun play()
        fun pause()
        fun seekTo(position: Long)
        fun onSpeedChanged(speed: Float)
    }
}

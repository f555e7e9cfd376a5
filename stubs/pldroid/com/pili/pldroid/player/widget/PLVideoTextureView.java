// Stand-in for the PLDroidPlayer SDK (com.pili.pldroid.player), which no registry serves: the members the app calls.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;

/**
 * A plain player view: it decodes nothing. Setting a path prepares at once (on the next main-loop
 * turn), start/pause/seek move its state and position, and the cover view hides while playing.
 */
public class PLVideoTextureView extends FrameLayout {
    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;
    public static final int ASPECT_RATIO_16_9 = 3;
    public static final int ASPECT_RATIO_4_3 = 4;

    private String path;
    private PlayerState state = PlayerState.IDLE;
    private long position;
    private boolean looping;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private int aspectRatio = ASPECT_RATIO_ORIGIN;
    private AVOptions options;
    private View coverView;
    private View bufferingIndicator;
    private PLOnPreparedListener onPrepared;
    private PLOnCompletionListener onCompletion;
    private PLOnErrorListener onError;
    private PLOnInfoListener onInfo;
    private PLOnBufferingUpdateListener onBuffering;
    private PLOnVideoSizeChangedListener onSizeChanged;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The options are kept but never read here, whereas the SDK configures its player from them.
     */
    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    /** As {@link #setVideoPath(String)}; the request headers are the server's business. */
    public void setVideoPath(String path, java.util.Map<String, String> headers) {
        // The headers are dropped here, whereas the SDK sends them with its request for the
        // stream.
        setVideoPath(path);
    }

    public void setVideoPath(String path) {
        this.path = path;
        position = 0;
        if (path == null || path.isEmpty()) {
            state = PlayerState.ERROR;
            if (onError != null) {
                onError.onError(-1);
            }
            return;
        }
        state = PlayerState.PREPARING;
        post(() -> {
            if (state != PlayerState.PREPARING) {
                return;
            }
            state = PlayerState.PREPARED;
            if (onPrepared != null) {
                onPrepared.onPrepared(0);
            }
            if (onBuffering != null) {
                onBuffering.onBufferingUpdate(100);
            }
        });
    }

    public String getVideoPath() {
        return path;
    }

    public void start() {
        if (path == null) {
            return;
        }
        state = PlayerState.PLAYING;
        if (coverView != null) {
            coverView.setVisibility(GONE);
        }
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(GONE);
        }
        if (onInfo != null) {
            onInfo.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    public void pause() {
        if (state == PlayerState.PLAYING) {
            state = PlayerState.PAUSED;
        }
    }

    public void stopPlayback() {
        state = PlayerState.IDLE;
        position = 0;
        if (coverView != null) {
            coverView.setVisibility(VISIBLE);
        }
    }

    public boolean isPlaying() {
        return state == PlayerState.PLAYING;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    /** The stand-in has no media, so its length is 0 and a seek keeps the position asked for. */
    public long getDuration() {
        return 0;
    }

    /**
     * The position never advances while playing here, unlike the SDK, where it follows playback;
     * it changes only through seekTo and is reset by setVideoPath and stopPlayback.
     */
    public long getCurrentPosition() {
        return position;
    }

    public void seekTo(long ms) {
        position = Math.max(0, ms);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    /**
     * The volumes are only stored here; the SDK applies them to the audio output.
     */
    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    /**
     * The ratio is only stored here and lays nothing out, unlike the SDK, which scales the video
     * to it.
     */
    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
    }

    public int getDisplayAspectRatio() {
        return aspectRatio;
    }

    public void setCoverView(View view) {
        coverView = view;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setOnPreparedListener(PLOnPreparedListener l) {
        onPrepared = l;
    }

    /**
     * This listener is stored but never called here, as no playback reaches an end; the SDK calls
     * it when the media finishes.
     */
    public void setOnCompletionListener(PLOnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(PLOnErrorListener l) {
        onError = l;
    }

    public void setOnInfoListener(PLOnInfoListener l) {
        onInfo = l;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener l) {
        onBuffering = l;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener l) {
        onSizeChanged = l;
    }
}

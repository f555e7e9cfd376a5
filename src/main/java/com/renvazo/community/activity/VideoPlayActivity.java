/*
 * Plays a single video from a URL passed in the launching intent. The screen has a seek bar,
 * elapsed and total time labels, a play/pause button, controls that slide in and out, and a
 * full-screen toggle. initBundleData reads the URL, the cover and an optional start position, and
 * closes the activity if the URL is empty. initViewData configures the player, setViewListener
 * wires the player and seek-bar callbacks, and loadData starts playback, sometimes after a
 * confirmation dialog. Once prepared, the player starts, seeks to the saved position and begins a
 * handler loop that refreshes the seek bar and labels about once per second while playing;
 * mDragging suspends that loop during a user drag.
 */
package com.renvazo.community.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.community.R;
import com.renvazo.community.R2;
import com.renvazo.community.presenter.VideoPlayPresenter;
import com.renvazo.community.presenter.contact.VideoPlayContract;
import com.renvazo.media.VideoPlayTools;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VideoPlayActivity extends SuperBaseActivity<VideoPlayContract.Presenter>
        implements VideoPlayContract.View {

    private static final String TAG = "VideoPlayActivity";
    /**
     * The seek bar always runs from 0 to 1000 whatever the video length, so each step is one
     * thousandth of the duration.
     */
    private static final int mMaxProgress = 1000;

    private static final int SHOW_PROGRESS = 1;
    /**
     * Delay in ms used both for the first progress refresh after preparation and for debouncing
     * seeks while the thumb is dragged.
     */
    private static final int SEEK_TO_POST_DELAY_MILLIS = 200;

    /**
     * Start position in ms taken from the intent; it is applied once the player is prepared, and
     * only if it is greater than zero.
     */
    private long mCurrentPosition = 0;
    /**
     * Duration in ms used to turn seek-bar progress into a position. It starts as the intent's
     * value (0 if absent or unparsable) and is replaced by the player's duration on each progress
     * refresh.
     */
    private long mDuration;

    @BindView(R2.id.video_player)
    PLVideoTextureView mVideoPlayer;

    @BindView(R2.id.current_length_text_view)
    TextView mCurrentLengthTextView;

    @BindView(R2.id.video_play_seek_bar)
    SeekBar mVideoPlaySeekBar;

    @BindView(R2.id.total_length_text_view)
    TextView mTotalLengthTextView;

    @BindView(R2.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R2.id.cover_image_view)
    ImageView mCoverImageView;

    @BindView(R2.id.play_video_image_view)
    ImageView mPlayVideoImageView;

    @BindView(R2.id.back)
    ImageView mBack;

    @BindView(R2.id.video_control_layout)
    LinearLayout mVideoControlLayout;

    private Runnable mLastSeekBarRunnable;
    /**
     * True while the user's finger is on the seek bar; while set, automatic progress updates are
     * suppressed so they don't move the thumb during the drag.
     */
    private boolean mDragging = false;
    private boolean mInstantSeeking = true;

    /**
     * Whether the control bar and back button are currently slid in; each tap on the root layout
     * flips it.
     */
    private boolean isControlVisible = true;
    /**
     * Distance in pixels the control bar slides down, and the back button slides up, when the
     * controls are hidden.
     */
    private float mControlTranslationY = 200;
    private float mBackTranslationY = 200;

    private boolean isFullState;
    /**
     * Layout params saved on entering full screen so that exitFullScreen can restore the original
     * size.
     */
    private ViewGroup.LayoutParams mRawParams;

    private String mVideoUrl;
    private String mCoverUrl;

    // Refreshes the progress once per second while the video is playing
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SHOW_PROGRESS) {
                if (mVideoPlayer == null) {
                    return;
                }
                // Once playback is paused the loop ends; startPause and onStopTrackingTouch
                // restart it.
                if (!mVideoPlayer.isPlaying()) {
                    return;
                }
                long position = setProgress();
                if (position == -1) {
                    return;
                }
                if (!mDragging) {
                    // Schedules the next tick for the next whole second of playback: at position
                    // 3250 ms the delay is 1000 - 250 = 750 ms, so the tick lands at 4000. While
                    // dragging, no new tick is posted.
                    sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000 - (position % 1000));
                    updatePausePlay();
                }
            }
        }
    };

    @Override
    public int setContentViewId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        // Keeps the screen on for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mVideoUrl = getIntent().getStringExtra("videoUrl");
        mCoverUrl = getIntent().getStringExtra("coverUrl");
        // Without a video URL there is nothing to play, so the activity closes at once.
        if(StringUtil.isEmpty(mVideoUrl)){
            finish();
            return;
        }
        String currentPositionString = getIntent().getStringExtra("currentPosition");
        String durationString = getIntent().getStringExtra("duration");
        // Missing values default to "0". A non-numeric value makes both fall back to 0 in the
        // catch below, so playback starts from the beginning.
        currentPositionString = StringUtil.isEmpty(currentPositionString) ? "0" : currentPositionString;
        durationString = StringUtil.isEmpty(durationString) ? "0" : durationString;

        try{
            mCurrentPosition = Long.valueOf(currentPositionString);
            mDuration = Long.valueOf(durationString);
        }catch (Exception e){
            mCurrentPosition = 0;
            mDuration = 0;
        }
    }

    @Override
    protected VideoPlayContract.Presenter initInject() {
        return new VideoPlayPresenter(this);
    }

    @Override
    protected void initViewData() {
        boolean disableLog = getIntent().getBooleanExtra("disable-log", false);

        final AVOptions options = new AVOptions();
        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);
        // 1 -> hw codec enable, 0 -> disable [recommended]
        options.setInteger("mediacodec", 0);
        // The log level is chosen by the boolean "disable-log" extra.
        options.setInteger("log-level", disableLog ? 5 : 0);
        mVideoPlayer.setAVOptions(options);
        // Looping is off unless the "loop" extra is true.
        mVideoPlayer.setLooping(getIntent().getBooleanExtra("loop", false));
        mVideoPlaySeekBar.setMax(mMaxProgress);

        // The player shows and hides this progress bar itself while buffering.
        mVideoPlayer.setBufferingIndicator(mProgressBar);
        mVideoPlayer.setVolume(1, 1);
    }

    @Override
    protected void setViewListener() {
        mVideoPlayer.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                LogUtils.i("OnInfo, what = " + what + ", extra = " + extra);
                switch (what) {
                    case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                        break;
                    case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                    case PLOnInfoListener.MEDIA_INFO_AUDIO_RENDERING_START:
                    case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                    case PLOnInfoListener.MEDIA_INFO_VIDEO_FRAME_RENDERING:
                    case PLOnInfoListener.MEDIA_INFO_AUDIO_FRAME_RENDERING:
                        break;
                }
            }
        });


        mVideoPlayer.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {
                // Any playback error logs the code, shows a toast and closes the activity;
                // returning true marks the error as handled.
                LogUtils.e("Error happened, errorCode = " + errorCode);
                ToastUtil.show(VideoPlayActivity.this, "视频信息异常");
                finish();
                return true;
            }
        });

        mVideoPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic updates from setProgress also fire this callback, so only the
                // user's own drags trigger a seek.
                if(!fromUser){
                    return;
                }

                seekToPosition(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Swaps in the pressed thumb drawable; its bounds are set to its intrinsic size so
                // it draws at full size.
                mVideoPlaySeekBar.setThumbOffset(15);
                Drawable thumb = ContextCompat.getDrawable(VideoPlayActivity.this, R.drawable.slider_thumb_pressed);
                thumb.setBounds(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());
                mVideoPlaySeekBar.setThumb(thumb);

                mDragging = true;
                // Stops the refresh loop so it cannot move the thumb under the finger.
                mHandler.removeMessages(SHOW_PROGRESS);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!mInstantSeeking) {
                    mVideoPlayer.seekTo((mDuration * seekBar.getProgress()) / mMaxProgress);
                }
                mVideoPlaySeekBar.setThumbOffset(0);
                Drawable thumb = ContextCompat.getDrawable(VideoPlayActivity.this, R.drawable.slider_thumb_normal);
                thumb.setBounds(new Rect(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight()));
                mVideoPlaySeekBar.setThumb(thumb);
                // Any pending tick is removed before restarting, so only one refresh loop runs;
                // the new loop's first tick comes a second after release.
                mHandler.removeMessages(SHOW_PROGRESS);
                mDragging = false;
                mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
            }
        });

        mVideoPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);

        mVideoPlayer.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int preparedTime) {
                // The view field may already be cleared if preparation finishes after the views
                // are unbound.
                if (mVideoPlayer != null) {
                    mVideoPlayer.start();
                    // Resumes from the intent's saved position; zero or a negative value means
                    // start at the beginning.
                    if (mCurrentPosition > 0) {
                        mVideoPlayer.seekTo(mCurrentPosition);
                    }
                    // The first refresh comes 200 ms after start; later ticks reschedule
                    // themselves.
                    mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, SEEK_TO_POST_DELAY_MILLIS);

                    // Hides the controls three seconds after playback starts; the subscription is
                    // handed to the base activity through addSubscribe.
                    Subscription subscription = Observable.timer(3, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    showControlView(false);
                                }
                            });
                    addSubscribe(subscription);
                }
            }
        });

        mVideoPlayer.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                // One last update lets the UI reflect the final position and the play icon.
                setProgress();
                // Because the player is no longer playing, updatePausePlay also stops the refresh
                // loop and shows the play icon; the controls then slide back in.
                updatePausePlay();
                Subscription subscription = Observable.timer(500, TimeUnit.MICROSECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                showControlView(true);
                            }
                        });
                addSubscribe(subscription);
            }
        });
    }

    @OnClick({R2.id.root_layout})
    void onVideoClick() {
        // Each tap on the video area toggles the controls between shown and hidden.
        showControlView(!isControlVisible);
    }

    /**
     * Slides the control bar and the back button together over 500 ms. When showing, the bar moves
     * from mControlTranslationY up to 0 and the back button from -mBackTranslationY down to 0;
     * hiding runs the reverse. The current state is not checked, so passing the current value
     * replays the animation from its starting offset.
     */
    private void showControlView(boolean visible) {
        isControlVisible = visible;
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator1;
        ObjectAnimator animator2;
        if (isControlVisible) {
            animator1 = ObjectAnimator.ofFloat(mVideoControlLayout, "translationY", mControlTranslationY, 0);
            animator2 = ObjectAnimator.ofFloat(mBack, "translationY", -mBackTranslationY, 0);
        } else {
            animator1 = ObjectAnimator.ofFloat(mVideoControlLayout, "translationY", 0, mControlTranslationY);
            animator2 = ObjectAnimator.ofFloat(mBack, "translationY", 0, -mBackTranslationY);
        }
        set.playTogether(animator1, animator2);
        set.setDuration(500);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    private void seekToPosition(long progress){
        // Maps progress 0..1000 onto the duration in ms: with a duration of 120000 ms, progress
        // 250 gives 120000 * 250 / 1000 = 30000 ms. Multiplying before dividing keeps precision in
        // long arithmetic.
        final long newPosition = (mDuration * progress) / mMaxProgress;
        final String time = Utils.formatTime(newPosition);
        if (mInstantSeeking) {
            // Cancels the previous pending seek and posts a new one 200 ms later, so a fast drag
            // seeks only to where the thumb comes to rest.
            mHandler.removeCallbacks(mLastSeekBarRunnable);
            mLastSeekBarRunnable = new Runnable() {
                @Override
                public void run() {
                    mVideoPlayer.seekTo(newPosition);
                }
            };
            mHandler.postDelayed(mLastSeekBarRunnable, SEEK_TO_POST_DELAY_MILLIS);
        }

        // Updates the elapsed-time label on the main thread so it follows the thumb before the
        // seek takes effect.
        Subscription subscription = Observable.just(time)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String time) {
                        if(StringUtil.isNotEmpty(time)){
                            mCurrentLengthTextView.setText(time);
                        }
                    }
                });
        addSubscribe(subscription);
    }

    private PLOnBufferingUpdateListener mOnBufferingUpdateListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int precent) {
            // Clamps the buffered percentage to 0..100 and scales it to the seek-bar range, so 37
            // percent becomes 370.
            if (precent < 0) {
                precent = 0;
            }
            if (precent > 100) {
                precent = 100;
            }
            final int secondProgress = precent * mMaxProgress / 100;

            // The secondary progress is set through the main-thread scheduler, since views are
            // changed only on that thread.
            Subscription subscription = Observable.just(secondProgress)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer secondProgress) {
                            if (mVideoPlaySeekBar != null) {
                                mVideoPlaySeekBar.setSecondaryProgress(secondProgress);
                            }
                        }
                    });
            addSubscribe(subscription);
        }
    };

    private void updatePausePlay() {
        if (mVideoPlayer == null) {
            return;
        }

        dismissProgress();
        if (mVideoPlayer.isPlaying()) {
            mPlayVideoImageView.setImageResource(R.drawable.ic_stop_small);
        } else {
            // When not playing, pending ticks are removed so the refresh loop stops until playback
            // resumes.
            mHandler.removeMessages(SHOW_PROGRESS);
            mPlayVideoImageView.setImageResource(R.drawable.ic_play_small);
        }
    }

    /**
     * Reads position and duration from the player, moves the seek bar and both time labels, and
     * returns the position in ms. It returns 0 without touching the UI when the player field is
     * null or the user is dragging.
     */
    private long setProgress() {
        if (mVideoPlayer == null || mDragging) {
            return 0;
        }
        long position = mVideoPlayer.getCurrentPosition();
        long duration = mVideoPlayer.getDuration();
        // A duration of zero or less leaves the seek bar where it is and avoids a division by
        // zero. At or past the end, the bar is pinned to 1000: with duration 120000 and position
        // 30000, pos = 1000 * 30000 / 120000 = 250.
        if (duration > 0) {
            long pos = mMaxProgress * position / duration;
            if (position >= duration) {
                mVideoPlaySeekBar.setProgress(mMaxProgress);
            } else {
                mVideoPlaySeekBar.setProgress((int) pos);
            }
        }

        // Stores the player's duration so later seeks map progress against the real length rather
        // than the intent's value.
        mDuration = duration;

        mTotalLengthTextView.setText(Utils.formatTime(mDuration));
        mCurrentLengthTextView.setText(Utils.formatTime(position));
        return position;
    }

    @OnClick({R2.id.play_video_image_view})
    void startPause() {
        if (mVideoPlayer == null) {
            return;
        }

        // Pausing updates the icon right away. Resuming restarts the refresh loop, whose first
        // tick a second later switches to the pause icon.
        if (mVideoPlayer.isPlaying()) {
            // Pause playback
            mVideoPlayer.pause();
            updatePausePlay();
        } else {
            // Resume playback
            mVideoPlayer.start();
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }
    }

    @OnClick(R2.id.video_full_size_image_view)
    void close() {
        // The full-size button toggles between full screen and the saved layout, based on
        // isFullState.
        if(isFullState){
            exitFullScreen(this);
        }else {
            fullScreen(this);
        }
    }

    @Override
    protected void loadData() {
        // When VideoPlayTools asks for an alert, playback waits for the user: confirming starts it
        // and declining closes the activity. Otherwise playback starts straight away.
        if(VideoPlayTools.INSTANCE.needShowPlayAlert()){
            VideoPlayTools.INSTANCE.showPlayAlert(this,
                    () -> {
                        startPlay();
                        return null;
                    }, ()->{
                        finish();
                        return null;
                    });
        }else{
            startPlay();
        }
    }

    /**
     * Resets both seek-bar progress values, shows the cover image (or a placeholder when there is
     * no cover URL) as the player's cover view, and gives the URL to the player. Playback itself
     * begins in the prepared listener. Any exception is logged and shown as an error message.
     */
    private void startPlay(){
        try{
            mVideoPlaySeekBar.setProgress(0);
            mVideoPlaySeekBar.setSecondaryProgress(0);
            if(StringUtil.isNotEmpty(mCoverUrl)){
                HImageLoader.load(this, mCoverUrl, R.drawable.icon_empty_image, mCoverImageView);
            }else{
                mCoverImageView.setImageResource(R.drawable.icon_empty_image);
            }
            mVideoPlayer.setCoverView(mCoverImageView);
            mVideoPlayer.setVideoPath(mVideoUrl);
        }catch (Exception e){
            LogUtils.e(e.getMessage());
            showError("视频信息异常");
            dismissProgress();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoPlayer != null) {
            // Pauses when the activity leaves the foreground; the play button resumes playback.
            mVideoPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoPlayer != null) {
            mVideoPlayer.stopPlayback();
        }

        // Drops every pending progress tick and debounced seek runnable, so none of them runs
        // after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Switches the player to landscape full-screen mode.
     */
    public void  fullScreen(final Activity activity){
        if(mVideoPlayer == null){
            return;
        }

        if(!isFullState){
            mVideoPlayer.setDisplayAspectRatio(2);
            // Requests landscape only if it is not already requested, then sets the window to full
            // screen.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            //Resize the videoView to the screen size
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Saves the current layout params, then replaces them with params of the same parent
            // type, sized to the display in pixels. For any other params type the method returns
            // here and isFullState stays false.
            mRawParams = mVideoPlayer.getLayoutParams();
            ViewGroup.LayoutParams params;
            if(mRawParams instanceof RelativeLayout.LayoutParams){
                params = new RelativeLayout.LayoutParams(dm.widthPixels, dm.heightPixels);
            }else if(mRawParams instanceof LinearLayout.LayoutParams){
                params = new LinearLayout.LayoutParams(dm.widthPixels, dm.heightPixels);
            }else if(mRawParams instanceof FrameLayout.LayoutParams){
                params = new FrameLayout.LayoutParams(dm.widthPixels, dm.heightPixels);
            }else{
                return;
            }
            mVideoPlayer.setLayoutParams(params);

            isFullState = true;
        }

    }

    public void exitFullScreen(final Activity activity) {
        if(mVideoPlayer == null){
            return;
        }

        if (isFullState) {
            // Returns to portrait only if landscape was requested, then restores the params saved
            // on entry.
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            mVideoPlayer.setLayoutParams(mRawParams);

            isFullState = false;
        }

    }
}

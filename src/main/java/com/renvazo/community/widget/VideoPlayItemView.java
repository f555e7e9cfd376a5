/*
 * A list item view that shows a video's cover image and plays the video muted inline with the
 * PLDroid texture player, with a seek bar, elapsed and total time labels and a buffering spinner.
 * setData stores the entry and shows the cover, while startPlay or autoPlay set the source. The
 * player callbacks then drive a Handler loop that refreshes progress while playback runs. The seek
 * bar works on a 0 to 1000 scale, converted to player time through the duration cached by the last
 * refresh. Hiding, detaching or stopping halts the player, clears pending messages and, except on
 * detach, restores the cover and start button.
 */
package com.renvazo.community.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.common.image.HImageLoader;
import com.renvazo.community.R;
import com.renvazo.community.data.protocol.VideoEntity;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class VideoPlayItemView extends FrameLayout {


    /**
     * Used both as the debounce for drag seeks and as the wait before the progress loop resumes
     * after preparing or after a drag.
     */
    private static final int SEEK_TO_POST_DELAY_MILLIS = 200;
    /**
     * The only message code the handler acts on; each such message triggers one progress refresh.
     */
    private static final int SHOW_PROGRESS = 1;
    private VideoEntity mVideoEntity;
    private CompositeSubscription mCompositeSubscription;
    /**
     * These views exist only after initView binds the inflated layout, and every constructor calls
     * it.
     */
    @BindView(R.id.play_video_imageView)
    public ImageView mPlayVideoImageView;
    @BindView(R.id.current_length_textView)
    TextView mCurrentLengthTextView;
    @BindView(R.id.total_length_textView)
    TextView mTotalLengthTextView;
    @BindView(R.id.video_min_size_imageView)
    ImageView mVideoMinSizeImageView;
    @BindView(R.id.video_start_imageView)
    public ImageView mVideoStartImageView;
    @BindView(R.id.video_cover_imageView)
    ImageView mCoverImageView;
    @BindView(R.id.video_player)
    PLVideoTextureView mVideoPlayer;
    @BindView(R.id.video_play_SeekBar)
    SeekBar mVideoPlaySeekBar;
    @BindView(R.id.video_control_linearLayout)
    LinearLayout mVideoControlLayout;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    /**
     * With instant seeking on, seeks happen while dragging and releasing the thumb does not seek
     * again. Turning it off moves the seek to onStopTrackingTouch.
     */
    private boolean mInstantSeeking = true;
    /**
     * True between the start and stop of a user drag. While it is set, setProgress leaves the bar
     * alone and the loop is not rescheduled.
     */
    private boolean mDragging;
    /**
     * Seek bar range, so progress 1000 means the end; it also sets the open timeout option to
     * 10000.
     */
    private int mMaxProgress = 1000;
    /**
     * Duration as last read by setProgress; drag positions are converted through it.
     */
    private long mDuration;
    /**
     * Holds the pending debounced seek so the next drag step can cancel it.
     */
    private Runnable mLastSeekBarRunnable;

    /**
     * Created with no Looper argument, so it binds to the thread constructing the view. Each
     * message refreshes once and queues the next, unless playback has stopped, the position is
     * negative or a drag is active.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_PROGRESS:
                    if (mVideoPlayer == null) {
                        return;
                    }
                    if (!mVideoPlayer.isPlaying()) {
                        return;
                    }
                    long pos = setProgress();
                    if (pos <= -1) {
                        return;
                    }
                    if (!mDragging) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // The delay lands the next refresh on the next multiple of 1000 in
                        // position: at 2350 it waits 650 ms, and at 0 a full 1000 ms.
                        sendMessageDelayed(msg, 1000 - (pos <= 0 ? 0 : (pos % 1000))); // 循环刷新
                        updatePausePlay();
                    }
                    break;
            }
        }
    };


    private PLOnBufferingUpdateListener mOnBufferingUpdateListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            // Percent is clamped to 0..100 and scaled by 10 to the bar's 0..1000 range, so 37
            // percent shows as 370.
            if (percent < 0) {
                percent = 0;
            }
            int cur = percent > 100 ? 100 : percent;
            // The value is delivered on the main thread before it touches the SeekBar. Each
            // subscription is kept so that detaching can cancel any not yet delivered.
            Subscription subscription = Observable.just(cur * 10).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    mVideoPlaySeekBar.setSecondaryProgress(integer);
                }
            });

            addSubscribe(subscription);
        }
    };


    private PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {

            // One last update lets the UI reflect the final position and the play icon.
            setProgress();
            // With playback ended, this shows the play icon and schedules one check a second
            // later, which stops at once unless playback has restarted.
            updatePausePlay();
        }
    };

    private PLOnPreparedListener mOnPreparedListener = new PLOnPreparedListener() {
        @Override
        public void onPrepared(int preparedTime) {

            if (mVideoPlayer != null) {
                // Playback starts as soon as the source is ready, and the first progress refresh
                // follows 200 ms later.
                mVideoPlayer.start();
                mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, SEEK_TO_POST_DELAY_MILLIS);
            }
        }
    };

    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            LogUtils.e("Error happened, errorCode = " + errorCode);
            // Errors are only logged; the view's state is left as it was.
            return false;
        }
    };


    public VideoPlayItemView(Context context) {
        super(context);
        initView(context);
    }

    public VideoPlayItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPlayItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoPlayItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Returns the player position, or 0 without touching the views when there is no player or a
     * drag is active. Example: position 45000 of duration 180000 gives 1000 * 45000 / 180000 =
     * 250, with the product taken in long before dividing. With a duration of 0 or less the bar is
     * left as is, but the labels and mDuration still update.
     */
    private long setProgress() {
        long position, duration;
        if (mVideoPlayer == null || mDragging) {
            return 0;
        }

        position = mVideoPlayer.getCurrentPosition();
        duration = mVideoPlayer.getDuration();
        if (duration > 0) {
            long pos = mMaxProgress * position / duration;
            // A position at or past the duration pins the bar at the end.
            if (position >= duration) {
                mVideoPlaySeekBar.setProgress(mMaxProgress);
            } else {
                mVideoPlaySeekBar.setProgress((int) pos);
            }
        }

        mDuration = duration;

        mTotalLengthTextView.setText(Utils.formatTime(mDuration));
        mCurrentLengthTextView.setText(Utils.formatTime(position));

        return position;

    }

    private void initView(Context context) {
        inflate(getContext(), R.layout.view_item_post_video, this);

        ButterKnife.bind(this);

        // A 16:9 box for the screen width less 30 dp, plus 10 dp for the top padding set below. If
        // dip2px(30) is 90 and dip2px(10) is 30 on a 1080 px wide screen, this gives 990 * 9 / 16
        // + 30 = 586.
        int height = (BaseApplication.width - Utils.dip2px(30)) * 9 / 16 + Utils.dip2px(10);

        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        setPadding(0, Utils.dip2px(10), 0, 0);

        /**
         * AVOptions 参数
         */

        AVOptions options = new AVOptions();
        options.setInteger("fast-open", 1);
        // The timeout is derived from the bar range: 1000 * 10 = 10000.
        options.setInteger("timeout", mMaxProgress * 10);

        // 0 -> hw codec disabled
        options.setInteger("mediacodec", 0);

        // The player shows and hides this spinner itself while buffering.
        mVideoPlayer.setBufferingIndicator(mProgressBar);
        mVideoPlayer.setAVOptions(options);

        /**
         * 视频播放进度拖动条
         */
        mVideoPlaySeekBar.setMax(mMaxProgress);

        mVideoPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (!fromUser) {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return;
                }

                // Maps the bar back to player time, so progress 250 of a 180000 duration gives
                // 45000. The label updates on every step even when the seek is deferred.
                long newposition = (mDuration * progress) / mMaxProgress;
                String time = Utils.formatTime(newposition);
                if (mInstantSeeking) {
                    // Cancelling the previous pending seek means that during a fast drag only a
                    // position held for 200 ms, or the last one, is sought.
                    mHandler.removeCallbacks(mLastSeekBarRunnable);
                    mLastSeekBarRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mVideoPlayer.seekTo(newposition);
                        }
                    };
                    mHandler.postDelayed(mLastSeekBarRunnable, SEEK_TO_POST_DELAY_MILLIS);
                }
                if (mCurrentLengthTextView != null)
                    mCurrentLengthTextView.setText(time);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // The pressed thumb is swapped in, and the progress loop is stopped so its
                // refreshes do not move the bar under the finger.
                mVideoPlaySeekBar.setThumbOffset(15);
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.slider_thumb_pressed);

                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                mVideoPlaySeekBar.setThumb(drawable);
                mDragging = true;
                mHandler.removeMessages(SHOW_PROGRESS);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // In instant mode the debounced runnable from onProgressChanged already carries
                // the final position.
                if (!mInstantSeeking) {
                    mVideoPlayer.seekTo((mDuration * seekBar.getProgress()) / mMaxProgress);
                }

                mVideoPlaySeekBar.setThumbOffset(0);
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.slider_thumb_normal);

                drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
                mVideoPlaySeekBar.setThumb(drawable);

                // Any queued refresh is dropped and the loop restarts after 200 ms. A pending seek
                // posted earlier with the same delay therefore runs first.
                mHandler.removeMessages(SHOW_PROGRESS);
                mDragging = false;
                mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, SEEK_TO_POST_DELAY_MILLIS);
            }
        });

        // Controls stay hidden until the first updatePausePlay.
        mVideoControlLayout.setVisibility(View.GONE);

        // 2: 铺满父布局
        mVideoPlayer.setDisplayAspectRatio(2);
        // The listeners are attached once here and drive playback start, progress refresh, end of
        // play and error logging.
        mVideoPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoPlayer.setOnCompletionListener(mOnCompletionListener);
        mVideoPlayer.setOnPreparedListener(mOnPreparedListener);
        mVideoPlayer.setOnErrorListener(mOnErrorListener);

    }

    /**
     * The container is created on demand, so a subscription added after detach, which nulls it,
     * gets a fresh one.
     */
    private void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * Needs setData first and does nothing while already playing. It resets both bar progresses,
     * mutes, sets the source and starts; the prepared listener also calls start and queues a
     * refresh once the source is ready.
     */
    public void startPlay() {

        if (mVideoPlayer == null || mVideoEntity == null) {
            return;
        }

        if (!mVideoPlayer.isPlaying()) {
            mVideoPlaySeekBar.setProgress(0);
            mVideoPlaySeekBar.setSecondaryProgress(0);
            mVideoPlayer.setVolume(0, 0);
            mVideoPlayer.setVideoPath(NetUtils.urlString(mVideoEntity.getUrl()));
            mVideoStartImageView.setVisibility(GONE);

            mCoverImageView.setVisibility(GONE);
            mVideoPlayer.start();

            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 500);

        }
    }

    /**
     * Resumes the source already set without reloading it, muted, with a refresh after 500 ms.
     */
    public void start() {
        if (mVideoPlayer == null || mVideoEntity == null || isPlaying()) {
            return;
        }

        mVideoPlayer.setVolume(0, 0);
        mVideoPlayer.start();
        mCoverImageView.setVisibility(GONE);
        mVideoStartImageView.setVisibility(GONE);
        mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 500);

    }

    /**
     * Pausing also shows the controls with the play icon through updatePausePlay.
     */
    public void pause() {
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
        updatePausePlay();
    }

    public boolean isPlaying() {

        if (mVideoPlayer == null) {
            return false;
        }

        return mVideoPlayer.isPlaying();
    }

    /**
     * Always reveals the controls and hides the cover and start button. While paused, it swaps in
     * the play icon and replaces any queued refresh with one a second later, which restarts the
     * loop only if playback has resumed by then.
     */
    private void updatePausePlay() {
        if (mVideoPlayer == null) {
            return;
        }

        mVideoStartImageView.setVisibility(View.GONE);
        mCoverImageView.setVisibility(GONE);
        mVideoControlLayout.setVisibility(VISIBLE);
        if (isPlaying()) {
            mPlayVideoImageView.setImageResource(R.drawable.ic_stop_small);
        } else {
            mPlayVideoImageView.setImageResource(R.drawable.ic_play_small);
            mHandler.removeMessages(SHOW_PROGRESS);
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }
    }


    public void setData(VideoEntity entity) {

        // A null entry hides the whole item; a later non-null one shows it again.
        if (entity == null) {
            this.setVisibility(GONE);
            return;
        }

        mVideoEntity = entity;

        this.setVisibility(VISIBLE);

        mVideoEntity = entity;

        // A new entry resets the view to cover plus start button; it does not stop playback
        // already running.
        mVideoMinSizeImageView.setVisibility(GONE);
        mVideoStartImageView.setVisibility(VISIBLE);

        displayCover();

    }


    private void displayCover() {

        if (mVideoEntity != null) {
            // The thumbnail address is built through NetUtils with the image view passed in, and a
            // placeholder drawable is handed to the loader.
            HImageLoader.load(getContext(), NetUtils.urlString(mVideoEntity.getThumbnail(), mCoverImageView), R.drawable.icon_empty_image_land, mCoverImageView);
            mCoverImageView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Each re-attach shows the cover again, even before any new setData.
        if (mCoverImageView != null)
            mCoverImageView.setVisibility(VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Detaching releases the player and drops every queued message and runnable, including a
        // pending seek. It also cancels buffering updates still in flight.
        if (mVideoPlayer != null) {
            mVideoPlayer.stopPlayback();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        unSubscription();
    }

    private void unSubscription() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any state other than VISIBLE stops playback; exceptions from stopping are logged instead
        // of thrown.
        if (visibility != VISIBLE) {

            try {
                stopPlayback();
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // The same rule applies when this view or one of its ancestors changes visibility.
        if (visibility != VISIBLE) {

            try {
                stopPlayback();
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }


    /**
     * Unlike stopPlayback, this keeps the source loaded so start can resume it.
     */
    public void onPause() {
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
            mVideoStartImageView.setVisibility(VISIBLE);
            displayCover();
            mVideoControlLayout.setVisibility(GONE);
        }

        if (mHandler != null) {
            mHandler.removeMessages(SHOW_PROGRESS);
        }
    }

    public void stopPlayback() {
        if (mVideoPlayer != null) {
            mVideoPlayer.stopPlayback();
            mVideoStartImageView.setVisibility(VISIBLE);
            mVideoControlLayout.setVisibility(GONE);
            displayCover();
        }

        if (mHandler != null) {
            mHandler.removeMessages(SHOW_PROGRESS);
        }
    }

    /**
     * Stops the player and the progress loop but leaves every view as it is.
     */
    public void destroy() {
        if (mVideoPlayer != null) {
            mVideoPlayer.stopPlayback();
        }

        if (mHandler != null) {
            mHandler.removeMessages(SHOW_PROGRESS);
        }
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FrameLayout.LayoutParams(this.getContext(), attrs);
    }

    /**
     * Prepares the source muted and hides the cover and start button, but does not call start
     * itself. Playback begins when the player reports it is prepared, through mOnPreparedListener.
     */
    public void autoPlay() {

        if (mVideoPlayer == null || mVideoEntity == null) {
            return;
        }

        if (!mVideoPlayer.isPlaying()) {
            mVideoPlaySeekBar.setProgress(0);
            mVideoPlaySeekBar.setSecondaryProgress(0);
            mVideoPlayer.setVolume(0, 0);
            mVideoPlayer.setVideoPath(NetUtils.urlString(mVideoEntity.getUrl()));
            mVideoStartImageView.setVisibility(GONE);
            mCoverImageView.setVisibility(GONE);

        }
    }
}

/*
 * Wraps a PLVideoTextureView in a layout with a thumbnail, a duration label, a play button, a mute
 * button and a bottom seek bar. It can move itself between its original container and the
 * activity's decor view as a small floating window or a full-screen view. setUp supplies the
 * stream, the click handlers and player listeners drive playback, and mHandler's UPDATE_PROGRESS
 * tick keeps the seek bar, the bottom progress bar and the time labels in step with the player.
 * Shared fields currentScreen, lastScreen and originVg record where the view is and where it came
 * from, so the goto*Window methods and back handling can undo a move. Lifecycle owners are
 * expected to call goOnPlayOnPause/goOnPlayOnResume and finally releaseAll, after which most
 * methods return early on the null player.
 */
package com.renvazo.product.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.product.R;
import com.renvazo.product.video.utils.VideoUtils;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class StdVideoView extends LinearLayout implements View.OnTouchListener {

    /**
     * Playback state codes for currentState; in the code shown, only gotoNormalWindow reads them.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PREPARING_CHANGING_URL = 2;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /**
     * Screen modes held in currentScreen and lastScreen; setScreenNormal, setScreenTiny and
     * setScreenFullscreen are the only shown writers.
     */
    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_WINDOW_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int SCREEN_WINDOW_TINY = 3;

    /**
     * Message codes for mHandler: UPDATE_PROGRESS is the repeating progress tick and MSG_COMPLETE
     * runs onPlayComplete on the handler's thread.
     */
    private static final int UPDATE_PROGRESS = 1;
    private static final int MSG_COMPLETE = 2;

    /**
     * Seek requests made while dragging are delayed by this many milliseconds, and each new drag
     * step cancels the pending one, so a fast drag ends in a single seek.
     */
    private static final int SEEK_TO_POST_DELAY_MILLIS = 200;

    public ImageView thumbImageView;

    // 拖动进度条时是否立即 seek
    boolean mInstantSeeking = true;

    /**
     * Scale of both progress bars: progress is stored in thousandths of the duration, so 500 means
     * the middle of the video.
     */
    int maxProgress = 1000;

    PLVideoTextureView plTextureView;
    SeekBar seekBar;// 底部播放
    TextView currentTv; //当前位置
    TextView totalTv; // 总时长
    private ProgressBar loadingBar; // 加载进度条
    private ProgressBar bottomProgress; // seekbar 的进度条
    private LinearLayout bottomControlLayout;
    boolean mDragging;
    long mDuration;

    //非wifi提示  直接播放时提示
    private boolean hasNoWifiTip;
    private TextView noWifiToastTv;

    /**
     * Current screen mode; setScreen* copies the old value into lastScreen before overwriting it.
     */
    public volatile int currentScreen;
    private boolean isMute;

    /**
     * The first container this view was removed from; later moves never overwrite it, so
     * gotoNormalWindow always returns the view there.
     */
    private ViewGroup originVg;

    private View backTinyView;

    /**
     * The pending delayed seek, kept so the next drag step can remove it from mHandler before
     * posting a new one.
     */
    Runnable mLastSeekBarRunnable;

    // 是否在 goOnPlayOnPause 中自动暂停
    private boolean isAutoPause = false;
    // 自动暂停时的 position
    private long isAutoPausePos = 0;

    /**
     * Starts at -1, which matches none of the CURRENT_STATE_* codes.
     */
    public int currentState = -1;

    //视频时长布局
    private TextView durationView;
    //小播放按钮
    private ImageView smallStartIv;
    //返回按钮
    private ImageView backIv;
    //放大缩小
    private ImageView fullScreenIv;
    //静音按钮
    private ImageView playerMuteIv;
    /**
     * Holds the timer that hides the controller; unSubscription cancels it and sets it to null so
     * addSubscribe makes a new one.
     */
    private CompositeSubscription mCompositeSubscription;
    private String url;
    /**
     * Screen mode before the latest setScreen* call, read by gotoLastWindow and goOnBackPressed to
     * decide where to return.
     */
    private int lastScreen;
    /**
     * Video size from setUp, then replaced by the player's size-change callback; gotoTinyWindow
     * uses it for the aspect ratio and gotoScreenFull uses it for orientation.
     */
    private int videoWidth, videoHeight;

    private VideoActionListener mVideoActionListener;

    /**
     * Created with no Looper, so it runs on the thread that builds the view; UPDATE_PROGRESS
     * reschedules itself only while the player is playing and the user is not dragging.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    if (!isPlaying()) {
                        return;
                    }
                    // getProgress also pushes the position onto both progress bars and the
                    // current-time label, and returns the position in milliseconds.
                    long pos = getProgress();

                    if (pos <= -1) {
                        return;
                    }

                    if (!mDragging) {
                        // Aligns the next tick to the next whole second of playback: at 3250 ms,
                        // pos becomes 250 and the next update comes 750 ms later.
                        pos = pos % 1000;
                        if (pos <= 0) {
                            pos = 0;
                        }
                        sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000 - pos);
                        updatePausePlay();
                    }

                    // 外部处理
                    if (mVideoActionListener != null) {
                        // Runs on every tick that reaches here, including while dragging, when
                        // getProgress returns 0 and no next tick is scheduled.
                        mVideoActionListener.playUpdate();
                    }
                    break;
                case MSG_COMPLETE:
                    onPlayComplete();
                    break;
            }
        }
    };


    public StdVideoView(Context context) {
        this(context, null);
    }

    public StdVideoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StdVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public int getLayoutId() {
        return R.layout.product_player_video_qn;
    }

    /**
     * Inflates the layout into this view, binds its children and click handlers, then configures
     * the player before resetting the UI to its idle look.
     */
    public void init(Context context) {
        // 初始化一些状态和界面
        inflate(context, getLayoutId(), this);
        thumbImageView = (ImageView) findViewById(R.id.thumb);
        plTextureView = (PLVideoTextureView) findViewById(R.id.pl_texture_view);
        bottomProgress = (ProgressBar) findViewById(R.id.bottom_progress);
        seekBar =  findViewById(R.id.bottom_seek_progress);
        currentTv = (TextView) findViewById(R.id.current);
        totalTv = (TextView) findViewById(R.id.total);
        noWifiToastTv=(TextView) findViewById(R.id.no_wifi_toast_tv);
        backTinyView=findViewById(R.id.back_tiny_layout);
        durationView = (TextView) findViewById(R.id.videoDurationView);
        bottomControlLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        smallStartIv = (ImageView) findViewById(R.id.ic_small_start);
        backIv = (ImageView) findViewById(R.id.back);
        fullScreenIv = (ImageView) findViewById(R.id.fullscreen);
        playerMuteIv = (ImageView) findViewById(R.id.player_mute_iv);
        loadingBar = (ProgressBar) findViewById(R.id.loading);

        fullScreenIv.setOnClickListener(view -> clickFullScreen());
        //点击运行视频
        durationView.setOnClickListener(view -> {
            clickStartVideo(true);
        });
        smallStartIv.setOnClickListener(v -> {
            clickStartVideo(false);
        });
        playerMuteIv.setOnClickListener(v -> clickMute());
        backTinyView.setOnClickListener(v -> clickBackTiny());
        backIv.setOnClickListener(v -> clickBack());
        // Both this view and the texture view consume all touches through onTouch, so taps on
        // empty areas do not reach views underneath.
        plTextureView.setOnTouchListener(this);
        setOnTouchListener(this);

        // initPlayer must run before initPlayerStatus because it sets the progress bars' maximum
        // that the reset to 0 uses.
        initPlayer();
        initPlayerStatus();
    }

    /**
     * Sets the stream path with an empty header map and records the video size; duration is in
     * seconds, and a value of 0 or less makes the view read the duration from the stream instead.
     */
    public void setUp(String url,  int width, int height, int duration){
        this.url = url;
        LogUtils.i("VideoUrl:"+url);

        // Sizes are forced to at least 1 so later aspect-ratio divisions never divide by zero.
        width = (width<=0) ? 1 : width;
        height = (height<=0) ? 1 : height;

        Map<String, String> headerMap = new HashMap<>();
        plTextureView.setVideoPath(url, headerMap);
        videoWidth=width;
        videoHeight=height;
        if(duration<=0){
            getVideoDuration(url, new StdVideoViewDurationCallback(this));
        }else {
            // fillDuration takes milliseconds, so a duration of 75 seconds becomes 75000 and is
            // shown as formatted by Utils.formatTime.
            fillDuration(duration*1000);
        }
    }

     /**
      * Writes a millisecond duration into the label shown over the thumbnail; also used by
      * onPrepared once the player knows the real duration.
      */
     final void fillDuration(long duration1) {
        durationView.setText(Utils.formatTime(duration1));
    }



    /**
     * Toggles play and pause and tells the listener which happened; clickPlayItem is true when the
     * tap came from the duration label and false from the small play button.
     */
    private void clickStartVideo(boolean clickPlayItem) {
        if (isPlaying()) {
            pauseVideo();
            if(mVideoActionListener!=null){
                mVideoActionListener.onPause(currentScreen==SCREEN_WINDOW_TINY);
            }
        } else {
            startVideo();
            if(mVideoActionListener!=null){
                mVideoActionListener.start(false, clickPlayItem);
            }
        }
        // Restarts the progress tick 200 ms later so the bars catch up after the state change
        // without a second tick in the queue.
        mHandler.removeMessages(UPDATE_PROGRESS);
        mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 200);
    }

    private void clickBack() {
        gotoLastWindow();
    }

    /**
     * Leaves the floating window for the original container and then pauses; pause also clears the
     * auto-pause flag.
     */
    private void clickBackTiny() {
        gotoNormalWindow();
        pause();
    }

    /**
     * Notifies the listener first, while currentScreen still shows whether the view was floating,
     * then rewinds to the start and hides the controls.
     */
    public void clickExitVideo(){
        if(mVideoActionListener!=null){
            mVideoActionListener.onExit(currentScreen==SCREEN_WINDOW_TINY);
        }
        initPlayerStatus();
        bottomControlLayout.setVisibility(GONE);
    }

    /**
     * Does nothing if the player is already playing; otherwise applies the stored mute setting
     * before starting, then hides the thumbnail and duration, shows the pause icon and starts the
     * tick.
     */
    private void startVideo() {
        if (plTextureView == null) {
            return;
        }
        if (plTextureView.isPlaying()) {
            return;
        }
        setMute(isMute);
        plTextureView.start();
        plTextureView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
        thumbImageView.setVisibility(GONE);
        durationView.setVisibility(GONE);
        smallStartIv.setImageResource(R.drawable.ic_product_video_pause_small);
        timedHideController();
        displayNoWifiTips();
        mHandler.sendEmptyMessage(UPDATE_PROGRESS);
    }

    /**
     * Pausing shows the controller, which then hides itself after three seconds.
     */
    private void pauseVideo() {
        if (!isPlaying()) {
            return;
        }
        pause();
        timedDisplayController();
    }

    /**
     * Leaving full screen reports onFullScreen(false) here, while gotoScreenFull reports the entry
     * itself.
     */
    private void clickFullScreen() {
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            gotoLastWindow();
            if(mVideoActionListener!=null){
                mVideoActionListener.onFullScreen(false);
            }
        } else {
            gotoScreenFull();
        }
    }


    /**
     * Called from MSG_COMPLETE: resets the player to its start, moves a floating view back to its
     * container and a full-screen view to its previous mode, then notifies the listener.
     */
    private void onPlayComplete() {
        initPlayerStatus();
        if (currentScreen == SCREEN_WINDOW_TINY) {
            gotoNormalWindow();
        } else if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            gotoLastWindow();
        }
        if (mVideoActionListener != null) {
            mVideoActionListener.onComplete();
        }
    }

    /**
     * Pauses if needed, seeks to 0 and restores the idle look with the thumbnail, duration label
     * and start icon showing and the controls hidden.
     */
    private void initPlayerStatus() {
        if (isPlaying()) {
            pause();
        }
        if (plTextureView == null) {
            return;
        }
        plTextureView.seekTo(0);
        updateProgressBar(0);
        thumbImageView.setVisibility(VISIBLE);
        durationView.setVisibility(VISIBLE);
        currentTv.setText("00:00");
        bottomControlLayout.setVisibility(GONE);
        smallStartIv.setImageResource(R.drawable.ic_product_player_video_start);
    }


    /**
     * Sets player options, wires the seek bar to seeking and sets the player callbacks; called
     * once from init.
     */
    private void initPlayer() {

        // 配置属性
        AVOptions options = new AVOptions();
        // the unit of timeout is ms
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
        // 1 -> hw codec enable, 0 -> disable [recommended]
        options.setInteger(AVOptions.KEY_MEDIACODEC, 0);

        options.setInteger(AVOptions.KEY_FAST_OPEN, 1);

        // 配置 view
        plTextureView.setBufferingIndicator(bottomProgress);
        plTextureView.setAVOptions(options);


        //---------- seek bar 动作--------------
        seekBar.setMax(maxProgress);
        bottomProgress.setMax(maxProgress);
        // Handles only user drags; programmatic setProgress calls from getProgress are ignored so
        // they never cause a seek.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                // Maps seek bar units to milliseconds: progress 250 with mDuration 120000 gives
                // 250 * 120000 / 1000 = 30000 ms.
                final long position = progress * mDuration / maxProgress;
                final String timeStr = Utils.formatTime(position);
                if (mInstantSeeking) {
                    // Debounce: removing the previous runnable means only the last position within
                    // 200 ms is sought.
                    mHandler.removeCallbacks(mLastSeekBarRunnable);
                    mLastSeekBarRunnable = () -> {
                        plTextureView.seekTo(position);
                    };
                    mHandler.postDelayed(mLastSeekBarRunnable, SEEK_TO_POST_DELAY_MILLIS);
                }
                if (currentTv != null) {
                    currentTv.setText(timeStr);
                }
            }

            // Stops the tick so getProgress does not move the bar under the user's finger.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                mHandler.removeMessages(UPDATE_PROGRESS);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // When instant seeking is off, the seek happens once here, using the same mapping
                // from bar units to milliseconds.
                if (!mInstantSeeking) {
                    plTextureView.seekTo(seekBar.getProgress() * mDuration / maxProgress);
                }
                mHandler.removeMessages(UPDATE_PROGRESS);
                mDragging = false;
                mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 200);
            }
        });

        // -------------过程监控-----

        bottomControlLayout.setVisibility(GONE);
        plTextureView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
        plTextureView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        plTextureView.setOnCompletionListener(mOnCompletionListener);
        plTextureView.setOnPreparedListener(mOnPreparedListener);
        plTextureView.setOnErrorListener(mOnErrorListener);
        plTextureView.setBufferingIndicator(loadingBar);
        // Keeps the stored size current so later tiny-window and full-screen moves use the real
        // video dimensions.
        plTextureView.setOnVideoSizeChangedListener(new PLOnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                videoWidth = width;
                videoHeight = height;
            }
        });
    }


    /**
     * Clamps the buffered percent to 0..100 and scales it by 10 to the 0..1000 range of the seek
     * bar's secondary progress.
     */
    private PLOnBufferingUpdateListener mOnBufferingUpdateListener =
            new PLOnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(int percent) {
                    if (percent < 0) {
                        percent = 0;
                    }
                    if (percent > 100) {
                        percent = 100;
                    }
                    // The update goes through the main-thread scheduler, so the seek bar is
                    // changed on the main thread whatever thread the callback arrives on.
                    Observable.just(percent * 10)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(integer -> {
                                seekBar.setSecondaryProgress(integer);
                            });
                }
            };

    /**
     * Sends a last progress tick and then MSG_COMPLETE, so both run through mHandler in that
     * order.
     */
    private PLOnCompletionListener mOnCompletionListener = () -> {
        mHandler.sendEmptyMessage(UPDATE_PROGRESS);
        mHandler.sendEmptyMessage(MSG_COMPLETE);
    };

    /**
     * Starts the progress tick 200 ms after preparation, then reads the duration on the main
     * thread and fills the total-time label and the duration label.
     */
    private PLOnPreparedListener mOnPreparedListener = new PLOnPreparedListener() {
        @Override
        public void onPrepared(int preparedTime) {
            if (plTextureView == null) {
                return;
            }
            //播放
            mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 200);
            Observable.just(plTextureView)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(textureView -> {
                                mDuration = textureView.getDuration();
                                totalTv.setText(Utils.formatTime(mDuration));
                                fillDuration(mDuration);
                            });


        }
    };

    /**
     * Only logs the error code; the view's state and UI are left as they are.
     */
    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            LogUtils.e("Error happened, errorCode = " + errorCode);
            return false;
        }
    };

    /**
     * Starts playback without user input and forces mute on, reporting start(true, false) to the
     * listener; the controls are shown and hidden again three seconds later.
     */
    public void startVideoAuto() {
        if (plTextureView == null) {
            return;
        }
        plTextureView.start();
        plTextureView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);


        isMute = true;
        if(mVideoActionListener!=null){
            mVideoActionListener.start(true,false);
        }

        setMute(true);
        backIv.setVisibility(GONE);
        bottomControlLayout.setVisibility(VISIBLE);
        timedHideController();
        mHandler.removeMessages(UPDATE_PROGRESS);
        mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 200);
    }

    /**
     * 切换静音状态
     */
    private void clickMute() {
        // Flips the mute flag, swaps the button icon to match and applies the volume at once.
        isMute = !isMute;
        if (isMute) {
            playerMuteIv.setImageResource(R.drawable.ic_product_player_mute);
        } else {
            playerMuteIv.setImageResource(R.drawable.ic_product_player_mute_un);
        }
        setMute(isMute);
    }

    public void displayNoWifiTips(){
        // Shows the mobile-data notice at most once, because hasNoWifiTip is set to true here and
        // nothing shown resets it.
        if((Utils.is4GNet())&&(!hasNoWifiTip)){
            hasNoWifiTip =true;
             noWifiToastTv.setText("当前非 WiFi播放，请注意流量");
             // Hidden again two seconds later by a timer kept outside mCompositeSubscription, so
             // unSubscription does not cancel it.
             noWifiToastTv.setVisibility(VISIBLE);
            //延迟2秒消失
            Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        noWifiToastTv.setVisibility(GONE);
                    });
        }

    }

    /**
     * Returns false once releaseAll has cleared the player.
     */
    public boolean isPlaying(){
        if(plTextureView==null){
            LogUtils.e("plTextureView == null");
            return false;
        }
        return plTextureView.isPlaying();
    }

    public boolean isPauseState(){
        return plTextureView.getPlayerState() == PlayerState.PAUSED;
    }



    /**
     * Mute is done through the player volume: 0 on both channels when muted, full volume
     * otherwise.
     */
    private void setMute(boolean mute) {
        if (plTextureView == null) {
            return;
        }
        if (mute) {
            plTextureView.setVolume(0, 0);
        } else {
            plTextureView.setVolume(1, 1);
        }
    }

    /**
     * Detaches the view from its parent and re-adds it to the decor view as a small window at the
     * top right, sized to a third of the screen width.
     */
    public void gotoTinyWindow() {
        if (currentScreen == SCREEN_WINDOW_TINY) {
            LogUtils.i("currentScreen == SCREEN_WINDOW_TINY");
            return;
        }
        //浮窗把父布局干掉就ok了，所以原来的容器也要记录下来。
        ViewGroup vp = (ViewGroup) getParent();
        vp.removeView(this);

        // 只记录第一次的原始父容器
        if (originVg == null) {
            originVg = vp;
        }

        // 再添加视图到当前 activity 的 decorView
        ViewGroup decorView = (ViewGroup) VideoUtils.scanForActivity(getContext()).getWindow().getDecorView();

        // Height keeps the video's aspect ratio, rounded: on a 1080-pixel-wide screen width is
        // 360, and a 1920x1080 video gives 1080 * 360 / 1920 + 0.5 = 203.
        int screenWidth = DeviceUtil.getScreenWidth();
        int width = screenWidth / 3;

        int vHeight = videoHeight > 0 ? videoHeight : 1;
        int vWidth = videoWidth > 0 ? videoWidth : 1;


        int height = (int) (vHeight * width *1.0 / vWidth +0.5);


        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.topMargin = Utils.dip2px(100);
        // Placed at the top right, 100 dp below the top edge of the decor view.
        lp.gravity = Gravity.RIGHT | Gravity.TOP;

        // 添加视图到新的 decorView
        decorView.addView(this, lp);



        bottomControlLayout.setVisibility(View.GONE);

        backIv.setVisibility(GONE);
        bottomProgress.setVisibility(View.VISIBLE);
        backTinyView.setVisibility(View.VISIBLE);

        // Records the previous mode in lastScreen before marking tiny, which gotoLastWindow relies
        // on later.
        setScreenTiny();
        VideoUtils.setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 恢复静音状态
        setMute(isMute);
        LogUtils.i("gotoTinyWindow");

        if(mVideoActionListener!=null){
            mVideoActionListener.goTiny();
        }
    }

    /**
     * Moves the view into the decor view filling the window, stretches the texture view, hides the
     * status bar, and turns the screen to landscape only for videos wider than they are tall.
     */
    public void gotoScreenFull() {
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            return;
        }

        if (plTextureView == null) {
            return;
        }

        // The tick is stopped while the view is being moved and restarted 200 ms after the move.
        mHandler.removeMessages(UPDATE_PROGRESS);

        ViewGroup vp = (ViewGroup) getParent();
        vp.removeView(this);

        if (originVg == null) {
            originVg = vp;
        }

        // 再添加视图到当前 activity 的 decorView
        ViewGroup decorView = (ViewGroup) VideoUtils.scanForActivity(getContext()).getWindow().getDecorView();

        // Decided from the stored size before the move: a 1920x1080 video turns landscape, while a
        // 720x1280 one keeps the current orientation.
        boolean isLandScape = (videoWidth > videoHeight);

        decorView.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 恢复全屏状态
        ViewGroup.LayoutParams lp = plTextureView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        plTextureView.requestLayout();
        plTextureView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);


        // 设置全屏
        setScreenFullscreen();
        backTinyView.setVisibility(View.GONE);

        VideoUtils.hideStatusBar(getContext());
        if (isLandScape) {
            VideoUtils.setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        timedDisplayController();

        mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 200);

        if(mVideoActionListener!=null){
            mVideoActionListener.onFullScreen(true);
        }
    }

    /**
     * Puts the view back into its original container filling it, with the status bar shown and
     * portrait orientation, and returns early in each case where there is nothing to undo.
     */
    public void gotoNormalWindow() {
        if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR || currentState == CURRENT_STATE_AUTO_COMPLETE) {
            return;
        }
        if (currentScreen == SCREEN_NORMAL) {
            return;
        }
        if (originVg == null) {
            return;
        }
        if (plTextureView == null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) VideoUtils.scanForActivity(getContext()).getWindow().getDecorView();

        // The view is removed only when it is a direct child of the decor view; otherwise the
        // method returns without changing anything.
        int count = decorView.getChildCount();
        if (count == 0) {
            return;
        }

        boolean hasChild = false;
        for (int i = 0; i < count; i++) {
            if (decorView.getChildAt(i) == this) {
                hasChild = true;
                break;
            }
        }
        if (!hasChild) {
            return;
        }
        decorView.removeView(this);

        mHandler.removeMessages(UPDATE_PROGRESS);

        // 恢复到小屏
        originVg.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 恢复成小屏状态
        ViewGroup.LayoutParams lp = plTextureView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        plTextureView.requestLayout();
        plTextureView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);

        backTinyView.setVisibility(GONE);
        backIv.setVisibility(GONE);

        // Restores the saved mute setting after the move and marks the mode normal, recording the
        // old mode in lastScreen.
        setScreenNormal();
        setMute(isMute);

        VideoUtils.showStatusBar(getContext());
        VideoUtils.setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 200);
    }

    // 返回上一个浮窗
    // return true 表示不处理了
    public boolean gotoLastWindow() {
        // Returns false when already normal or tiny, or when lastScreen matches no known mode;
        // otherwise returns true after moving back to the previous mode.
        if (currentScreen == SCREEN_NORMAL || currentScreen == SCREEN_WINDOW_TINY) {
            return false;
        }
        if (lastScreen == SCREEN_NORMAL) {
            gotoNormalWindow();
            return true;
        } else if (lastScreen == SCREEN_WINDOW_TINY) {
            // gotoTinyWindow sets lastScreen to full screen; if the video is not playing, the view
            // is then moved on to its container, which sets lastScreen to tiny.
            gotoTinyWindow();

            if (!isPlaying()) {
                gotoNormalWindow();
            }
            return true;
        }
        return false;
    }

    /**
     * Same moves as gotoLastWindow, but the return value is reversed: true when the view made no
     * move, false after it left full screen.
     */
    public boolean goOnBackPressed() {

        if (currentScreen == SCREEN_NORMAL || currentScreen == SCREEN_WINDOW_TINY) {
            return true;
        }
        if (lastScreen == SCREEN_NORMAL) {
            gotoNormalWindow();
            return false;
        } else if (lastScreen == SCREEN_WINDOW_TINY) {
            gotoTinyWindow();

            if (!isPlaying()) {
                gotoNormalWindow();
            }
            return false;
        }
        return true;
    }


    /**
     * Shows the control bar and sets the icons for the current mode, then starts the three-second
     * hide timer.
     */
    public void timedDisplayController() {
        backIv.setVisibility(View.VISIBLE);
        playerMuteIv.setVisibility(View.GONE);

        if (currentScreen == SCREEN_NORMAL) {
            backIv.setVisibility(View.GONE);
        }

        // The mute button ends up visible only in normal mode: full screen shows it and then hides
        // it again, and tiny mode never shows it.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN || currentScreen == SCREEN_NORMAL) {
            if (isMute) {
                playerMuteIv.setImageResource(R.drawable.ic_product_player_mute);
            } else {
                playerMuteIv.setImageResource(R.drawable.ic_product_player_mute_un);
            }
            playerMuteIv.setVisibility(View.VISIBLE);
        }

        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            playerMuteIv.setVisibility(View.GONE);
        }


        if (isPlaying()) {
            smallStartIv.setImageResource(R.drawable.ic_product_video_pause_small);
        } else {
            smallStartIv.setImageResource(R.drawable.ic_product_player_video_start);
        }
        bottomProgress.setVisibility(View.GONE);
        bottomControlLayout.setVisibility(View.VISIBLE);
        timedHideController();
    }

    /**
     * Cancels any pending hide timer first, so each call restarts the three-second countdown; when
     * it fires, the bar and back button hide and the thin bottom progress bar shows.
     */
    private void timedHideController() {
        unSubscription();
        addSubscribe(
                Observable.timer(3, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> {
                            bottomControlLayout.setVisibility(View.GONE);
                            backIv.setVisibility(GONE);
                            if (currentScreen == SCREEN_WINDOW_FULLSCREEN || currentScreen == SCREEN_NORMAL) {
                                isPlaying();
                            }
                            bottomProgress.setVisibility(View.VISIBLE);
                        }));
    }

    /**
     * Cancels the current timer and clears the holder so addSubscribe makes a new one.
     */
    private void unSubscription() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }


    /**
     * Adds the subscription only when creating a new holder; timedHideController always clears the
     * holder first, so each new timer is tracked.
     */
    private void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * Each setScreen* method copies the current mode into lastScreen before changing it; the order
     * matters for the back-navigation methods.
     */
    private void setScreenFullscreen() {
        lastScreen = currentScreen;
        currentScreen = SCREEN_WINDOW_FULLSCREEN;
        fullScreenIv.setImageResource(R.drawable.ic_product_player_jz_shrink);
    }

    public void setScreenTiny() {
        lastScreen = currentScreen;
        currentScreen = SCREEN_WINDOW_TINY;
    }

    public void setScreenNormal() {
        lastScreen = currentScreen;
        currentScreen = SCREEN_NORMAL;
        fullScreenIv.setImageResource(R.drawable.ic_product_player_jz_enlarge);
    }

    /**
     * Consumes every touch event on this view and on the texture view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }


    /**
     * Resumes only if goOnPlayOnPause stopped playback: starts the player, seeks to the saved
     * position and hides the duration label and controls; the tick restarts in every case.
     */
    public void goOnPlayOnResume() {
        if (plTextureView == null) {
            return;
        }
        if(isPlaying()){
            return;
        }
        if (isAutoPause) {
            // 直接开始播放就好了
            plTextureView.start();

            plTextureView.seekTo(isAutoPausePos);
            // 隐藏时长和底部控制栏
            durationView.setVisibility(GONE);
            bottomControlLayout.setVisibility(View.GONE);
        }
        mHandler.removeMessages(UPDATE_PROGRESS);
        mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 200);
    }

    /**
     * Pauses on a lifecycle pause and hides the controls, and saves the position only if the video
     * was playing.
     */
    public void goOnPlayOnPause() {
        if (plTextureView == null) {
            return;
        }
        boolean wasPlaying = isPlaying();
        if (wasPlaying) {
            pause();
        }
        backIv.setVisibility(GONE);
        bottomControlLayout.setVisibility(View.GONE);
        // Set after pause(), because pause() clears isAutoPause; doing it earlier would lose the
        // flag.
        if (wasPlaying) {
            isAutoPausePos = plTextureView.getCurrentPosition();
            isAutoPause = true;
        }
    }


    /**
     * Clears isAutoPause, so a video paused this way is not restarted by goOnPlayOnResume.
     */
    public void pause() {
        if (plTextureView == null) {
            return;
        }
        if (isPlaying()) {
            plTextureView.pause();
        }
        isAutoPause = false;
    }

    /**
     * Both bars share the 0..maxProgress scale, so a value in thousandths fits either one.
     */
    private void updateProgressBar(long pos) {
        seekBar.setProgress((int) pos);
        bottomProgress.setProgress((int) pos);
    }

    /**
     * Stops playback and drops every pending message and runnable on mHandler, including a queued
     * seek; with the player set to null, most methods then return early.
     */
    public void releaseAll(){
        if (plTextureView == null) {
            return;
        }
        plTextureView.stopPlayback();
        mHandler.removeCallbacksAndMessages(null);

        plTextureView = null;

        LogUtils.i("releaseAll");
    }



    /**
     * Returns the position in milliseconds, or 0 while dragging or after release, and keeps
     * mDuration up to date.
     */
    private long getProgress() {
        if (plTextureView == null || mDragging) {
            return 0;
        }
        long position = plTextureView.getCurrentPosition();
        long duration = plTextureView.getDuration();
        if (duration > 0) {
            // Converts milliseconds to bar units: position 30000 of 120000 gives 250; once
            // position reaches the duration, the bar is set to full.
            long pos = maxProgress * position / duration;
            if (position >= duration) {
                updateProgressBar(maxProgress);
            } else {
                updateProgressBar(pos);
            }
        }
        mDuration = duration;

        currentTv.setText(Utils.formatTime(position));

        return position;

    }

    /**
     * Hides the thumbnail and duration label and sets the small button icon; when not playing, it
     * also schedules the next tick one second later.
     */
    private void updatePausePlay() {
        if (plTextureView == null) {
            return;
        }
        thumbImageView.setVisibility(GONE);
        durationView.setVisibility(GONE);
        if (isPlaying()) {
            smallStartIv.setImageResource(R.drawable.ic_stop_small);
        } else {
            smallStartIv.setImageResource(R.drawable.ic_play_small);
            mHandler.removeMessages(UPDATE_PROGRESS);
            mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
        }
    }

    public void setVideoActionListener(VideoActionListener mVideoActionListener) {
        this.mVideoActionListener = mVideoActionListener;
    }

    /**
     * Receives a duration in milliseconds read from the stream.
     */
    interface DurationCallback {
        void durationLoadDone(int duration);
    }

    /**
     * Prepares a separate MediaPlayer only to read the duration, calls back when preparation
     * finishes, and releases that player afterwards.
     */
    private static void getVideoDuration(String path, DurationCallback callback) {

        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The callback runs before release, so it gets the duration while the player
                    // is still valid.
                    callback.durationLoadDone(mp.getDuration());
                    mp.release();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // If setting the source or starting preparation throws, the player is released and the
            // callback is never called.
            mediaPlayer.release();
        }
    }

    /**
     * Returns 0 after releaseAll instead of reading from the cleared player.
     */
    public Long getDuration(){
        if (plTextureView == null) {
            return 0L;
        }
        return plTextureView.getDuration();
    }

    /**
     * Position in milliseconds, or 0 once the player has been released.
     */
    public Long getCurrentPosition(){
        if (plTextureView == null) {
            return 0L;
        }
        return plTextureView.getCurrentPosition();
    }

}

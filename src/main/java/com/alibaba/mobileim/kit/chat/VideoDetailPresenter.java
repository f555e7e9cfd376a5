/*
 * Shows one chat video in a detail screen and drives its playback. onCreate works out the video
 * and cover paths from the bundle, preferring the given file, then a cached file named by an MD5
 * hash, then the raw path. onCreateView wraps a video view chosen by API level in VideoViewProxy
 * and does one of two things. If a local file is ready it prepares the player; otherwise it asks
 * VideoLoader to fetch the video, and LoadVideoImpl calls back into setupVideoPlayListener and
 * initPlayer. isVideoReady is shared by all of these and gates playback, and onCreate must run
 * before onCreateView, which must run before any call that uses mVideoViewProxy.
 */
package com.alibaba.mobileim.kit.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.alibaba.mobileim.channel.util.FileUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.kit.mediaplayer.IMMediaController;
import com.alibaba.mobileim.kit.mediaplayer.MediaPlayer;
import com.alibaba.mobileim.kit.mediaplayer.MediaSource;
import com.alibaba.mobileim.kit.mediaplayer.MediaSourceUtils;
import com.alibaba.mobileim.kit.mediaplayer.RotateVideoView;
import com.alibaba.mobileim.kit.video.ILoadVideo;
import com.alibaba.mobileim.kit.video.VideoLoader;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.util.CommitManager;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.NetworkUtil;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Drives the view from lifecycle calls, button and layout clicks, and the controller bar's
 * onShow/onHide callbacks.
 */
public class VideoDetailPresenter implements IMMediaController.ControllBarListener{
	private ImageDetailFragmentView mView;
	/**
	 * Non-null only between registerNetChange and unregisterNetChange; unregisterNetChange relies
	 * on null meaning "not registered".
	 */
	private BroadcastReceiver netChangeReceiver = null;
	/**
	 * Created in onCreateView; onDestroy, onShow, onHide and the click handlers use it without a
	 * null check, so they assume onCreateView has run.
	 */
	private VideoViewProxy mVideoViewProxy;
    private Uri videoUri;
    /**
     * True once a playable local file is known. onCreate and onLoadImage set it; the error
     * callbacks and notifyError clear it. setupVideoPlayListener and initPlayer do nothing while
     * it is false.
     */
    private boolean isVideoReady = false;
    private String picUrl;
    /**
     * Holds either a "file:" URI string for a local file or the raw path from the bundle, which is
     * what the loader is given to fetch.
     */
    private String videoUrl;
    /**
     * When true, startVideoSelf and stopVideoSelf register and unregister the wifi watcher.
     */
    private boolean needCheckWifi = false;
    private String TAG = "IMPlayVideoDetailActivity";
	/**
	 * -1 means no message id was known; both the direct-play path and the download path in
	 * onCreateView require another value.
	 */
	private long msgId = -1;
	private long tSize;
    /**
     * Position and speed are applied on every initPlayer call; 0 and 1.0 start at the beginning at
     * normal speed.
     */
    private int videoPosition = 0;
	private float videoPlaybackSpeed =  1.0f;
	// 视频是否自动开始播放
	private boolean videoPlaying = false;
	/**
	 * Built from videoUri in initPlayer and handed to the view only on API 16 and above.
	 */
	private MediaSource mMediaSource;
	
	public VideoDetailPresenter(ImageDetailFragmentView baseView){
		mView = baseView;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		AppMonitorWrapper.alarmCommitFailWithNetStatus("init_VideoDetailPresenter", "init",
                "-105", "video init ready");
		try {
			// Any exception in this block, including a null bundle, goes to the catch, which shows
			// the failure image and leaves the fields at their defaults.
			String videoPath = savedInstanceState.getString("videoPath");
			tSize = savedInstanceState.getLong("videoSize");
			msgId = savedInstanceState.getLong("msgId");
			//本地路径存在
			if (!TextUtils.isEmpty(videoPath) && new File(videoPath).isFile()) {
				videoUrl = Uri.fromFile(new File(videoPath)).toString();
				isVideoReady = true;
			} else {
				//本地路径不存在，从网络上获取的路径
				String cachedVideoPath = StorageConstant.getFilePath() +File.separator + WXUtil.getMD5Value(videoPath);
				if (!TextUtils.isEmpty(cachedVideoPath) && (new File(cachedVideoPath)).isFile()) {
					videoUrl = Uri.fromFile(new File(cachedVideoPath)).toString();
					isVideoReady = true;
				} else {
					// No local copy, so the raw path is kept and isVideoReady stays false, which
					// sends onCreateView to the download path.
					videoUrl = videoPath;
					isVideoReady = false;
				}
			}
			String framePicPath = savedInstanceState.getString("framePicPath");
			// The cover image goes through the same order: given file, then hashed cache file,
			// then the raw path.
			if (!TextUtils.isEmpty(framePicPath) && (new File(framePicPath)).isFile()) {
				picUrl = framePicPath;
			} else {
				String cachedPicPath = StorageConstant.getFilePath() +File.separator + WXUtil.getMD5Value(framePicPath);
				if (!TextUtils.isEmpty(cachedPicPath) && (new File(cachedPicPath)).isFile()) {
					picUrl = cachedPicPath;
				} else {
					picUrl = framePicPath;
				}
			}
		} catch (Exception e) {
            AppMonitorWrapper.alarmCommitFailWithNetStatus("init_VideoDetailPresenter", "init",
                    "-104", "video init fail");
			mView.showDownloadFailImageView();
		}
	}
	
	public void onCreateView() {
		mView.setVideoCoverUrl(picUrl);
		// API 21 and up wraps the kit VideoView, 16 to 20 the RotateVideoView, and anything lower
		// the platform VideoView.
		if(Build.VERSION.SDK_INT >= 21){
			mVideoViewProxy = new VideoViewProxy(mView.getVideoView());
		}else if (Build.VERSION.SDK_INT >= 16) {
			mVideoViewProxy = new VideoViewProxy(mView.getRotateVideoView());
		}else{
			mVideoViewProxy = new VideoViewProxy(mView.getVideoView2());
		}
		// The player is prepared only when the file is ready and a message id exists. If the video
		// is ready but msgId is -1, loadVideoFromNet does nothing either.
		if(isVideoReady && msgId != -1){
			setupVideoPlayListener(videoUrl);
			initPlayer(videoUrl);
		}else{
			loadVideoFromNet();
		}
	}
	
	/**
	 * VideoLoader.bind returning false is reported at once as error 0. That shows the failure
	 * image but no toast, since the toast is only for 404.
	 */
	private void loadVideoFromNet(){
		if (!isVideoReady && msgId != -1) {
			LoadVideoImpl loadVideo = new LoadVideoImpl(mView.getContext());
			if (!VideoLoader.getInstance().bind(loadVideo, msgId, videoUrl)) {
				loadVideo.notifyError(0, null, videoUrl);
			}
		}
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}
	
	public void onDestroy() {
		// Both calls use the proxy and view directly, so this assumes onCreateView ran.
		mView.hideMediaController();
        mVideoViewProxy.stopPlayback();
	}
	
	/**
	 * The play button appears only when a local file is ready; the cover is always shown.
	 */
	public void startVideoSelf() {
		if (needCheckWifi) {
			registerNetChange();
		}
		// 视频 ready
		if (isVideoReady) {
			mView.showPlayBtn();
		}
		mView.showVideoCover();
	}
	
	/**
	 * Rewinds to 0 before pausing, so the next play starts from the beginning; unlike most
	 * callers, it checks the proxy for null.
	 */
	public void stopVideoSelf() {
		if (needCheckWifi) {
			unregisterNetChange();
		}

		mView.hideMediaController();
		if (mVideoViewProxy != null && mVideoViewProxy.isPlaying()) {
			mVideoViewProxy.seekTo(0);
			mVideoViewProxy.pause();
		}
	}
	
	/**
	 * Registers both the kit listeners and the platform listeners. The proxy forwards each
	 * overload only to a view of the matching type, so only the set matching the wrapped view
	 * takes effect.
	 */
	private void setupVideoPlayListener(String url) {
		if (!TextUtils.isEmpty(url) && isVideoReady) {
			videoUrl = url;

			mVideoViewProxy.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer vp) {
                    mView.showPlayBtn();
                    mView.setMediaControllerEnabled(true);
                }
            });
			mVideoViewProxy.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what,
                                       int extra) {
					// Clearing readiness stops the play button's permission callback from starting
					// the player after an error.
					isVideoReady = false;
                    AppMonitorWrapper.alarmCommitFailWithNetStatus("init_VideoDetailPresenter", "play",
                            "-101",
                            "video play fail what=" + what + ",extra=" + extra);
					WxLog.i("RotateVideoView", "video play fail what=" + what+",extra="+extra);
					mView.showDownloadFailImageView();
                    mView.setMediaControllerEnabled(false);
                    mView.hidePlayBtn();
					return true;
				}
			});
			// On completion the button goes back to its paused look so the user can replay.
			mVideoViewProxy.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mView.playBtnPauseStatus();
                    mView.showPlayBtn();
                }
            });
			
			//版本低于16的
            mVideoViewProxy.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(android.media.MediaPlayer mp) {
                    mView.playBtnPauseStatus();
                    mView.showPlayBtn();
                    mView.setMediaControllerEnabled(true);
                }
            });
            // Returning true marks the error as handled, so the platform VideoView does not show
            // its own error dialog.
            mVideoViewProxy.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(android.media.MediaPlayer mp, int what,
                                       int extra) {
                    isVideoReady = false;
                    AppMonitorWrapper.alarmCommitFailWithNetStatus("init_VideoDetailPresenter", "play2",
                            "-101", "video play fail what=" + what+",extra="+extra);
                    WxLog.i("RotateVideoView", "video play fail what=" + what+",extra="+extra);
                    mView.showDownloadFailImageView();
                    mView.setMediaControllerEnabled(false);
                    mView.hidePlayBtn();
                    return true;
                }
            });
            // Unlike the kit completion listener, this one only shows the button and does not
            // switch it to the paused look.
            mVideoViewProxy.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(android.media.MediaPlayer mp) {
                    mView.showPlayBtn();
                }
            });

		}
	}
	
	
	private void initPlayer(String url) {
		if (!TextUtils.isEmpty(url) && isVideoReady) {
			videoUrl = url;
			
			String mUrlString = videoUrl;
            if(mUrlString.startsWith("file:")){
            	mUrlString = mUrlString.substring(5);
                try {
					mUrlString = URLDecoder.decode(mUrlString, "UTF-8");
				} catch (UnsupportedEncodingException e) {
                    // If decoding fails, the undecoded path is kept and used.
                    AppMonitorWrapper.alarmCommitFailWithNetStatus("init_VideoDetailPresenter", "init",
                            "-100", "URLDecoder fail");
					e.printStackTrace();
				}
            }
			
			File file = new File(mUrlString);
			videoUri = Uri.fromFile(file);
			mMediaSource = MediaSourceUtils.uriToMediaSource(mView.getContext(), videoUri);
			// The kit views take a MediaSource and the platform view takes a URI; this split at 16
			// matches the view choice in onCreateView.
			if(Build.VERSION.SDK_INT >= 16){
				mVideoViewProxy.setVideoSource(mMediaSource);
			}else{
				mVideoViewProxy.setVideoURI(videoUri);
			}
			// Seek and speed are set before any start; the proxy ignores the speed for the
			// platform view.
			mVideoViewProxy.seekTo(videoPosition);
			mVideoViewProxy.setPlaybackSpeed(videoPlaybackSpeed);
			if (videoPlaying) {
				// Only starts on its own when videoPlaying is true; otherwise the user starts
				// playback with the play button.
				mVideoViewProxy.start();
			}
		}
	}
	
	
	
	/** 注册网络状态变化广播 */
	private void registerNetChange() {
		// Acts only when the network is not wifi and a video is playing. It shows a dialog that
		// cannot be dismissed by tapping outside; the positive button just closes it and the
		// negative one stops playback.
		netChangeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (!NetworkUtil.isWifi(mView.getContext())
						&& mVideoViewProxy != null && mVideoViewProxy.isPlaying()) {
					WxAlertDialog.Builder builder = new WxAlertDialog.Builder(context,1000,null,null);
					// 设置对话框显示的内容
					builder.setMessage("您的网络已切换为非wifi环境，是否继续播放视频？");
					// 点击对话框以外的区域是否让对话框消失
					builder.setCancelable(false);
					// 设置对话框左下角按钮的信息
					builder.setPositiveButton("继续观看",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					// 设置对话框右下角按钮的消息
					builder.setNegativeButton("稍后再来",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									mVideoViewProxy.stopPlayback();
									dialog.cancel();

								}
							});
					// create方法创建一个AlertDialog对象，此时调用show方法将对话框显示出来
					AlertDialog alert = builder.create();
					alert.show();
					// The receiver unregisters itself after showing the dialog, so the prompt
					// appears at most once per registration.
					unregisterNetChange();
				}
			}
		};
		String NETWORK_CHANGED_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
		IntentFilter filter = new IntentFilter();
		filter.addAction(NETWORK_CHANGED_ACTION);
		mView.registerReceiver(netChangeReceiver,filter);
	}

	/** 取消注册网络状态变化广播 */
	private void unregisterNetChange() {
		// The null check makes repeated calls harmless and keeps an unregistered receiver from
		// being passed again.
		if (netChangeReceiver != null) {
			mView.unregisterReceiver(netChangeReceiver);
			netChangeReceiver = null;
		}
	}
	
	public void saveVideo() {
		UTWrapper.controlClick(ImageDetailFragment.PAGENAME, "Button_保存视频");
		// Copies on a background thread. A toast reports either the saved path or the failure.
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			
			@Override
			public void run() {
				// The target is named by the MD5 of videoUrl plus ".mp4" in the storage directory,
				// so saving the same video again replaces the earlier copy.
				String destPath = StorageConstant.getFilePath()+"/"+ WXUtil.getMD5FileName(videoUrl)+".mp4";
				File destFile = new File(destPath);
				if (destFile.exists()) {
					destFile.delete();
				}
				String srcPath = videoUrl;
				// The "file:" prefix is removed and the rest is URL-decoded as in initPlayer, so
				// the copy gets the literal path.
				if(videoUrl.startsWith("file:")){
					srcPath = videoUrl.substring(5);
					try {
						srcPath = URLDecoder.decode(srcPath, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				if(FileUtils.copyFile(new File(srcPath), new File(destPath))){
					// Asks the media scanner to index the new file so gallery apps can see it.
					Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	                Uri uri = Uri.fromFile(new File(destPath));  
	                scanIntent.setData(uri);
	                mView.getActivity().sendBroadcast(scanIntent);
					IMNotificationUtils.getInstance().showToast(mView.getActivity(), "视频保存在\n"+destPath);
				}else{
					IMNotificationUtils.getInstance().showToast(mView.getActivity(), "视频保存失败!");
				}
			}
		}, true);
	}
	
	@Override
	public void onShow(){
		// Only while playing: the button shows its "playing" look when the controller appears, and
		// onHide hides it again.
		if (mVideoViewProxy.isPlaying()) {
			mView.playBtnPlayStatus();
			mView.showPlayBtn();
		}
	}
	
	@Override
	public void onHide(){
		if (mVideoViewProxy.isPlaying()) {
			mView.hidePlayBtn();
		}
	}

	/**
	 * Returns true when the click was handled here. If the controller is showing and the video is
	 * paused, it is hidden; if showing and playing, it stays. If hidden and playing, it is shown;
	 * if hidden and paused, false lets the caller handle the click.
	 */
	public boolean videoPlayLayoutClick(View view) {
		if(mView.IsShowingMediaController()){
			if(!mVideoViewProxy.isPlaying()){
				mView.hideMediaController();
			}
			return true;
		}else{
			if(mVideoViewProxy.isPlaying()){
				mView.showMediaController();
				return true;
			}else{
				return false;
			}
		}
	}

	public void videoPlayBtnClick() {
		// Nothing to play or pause without a URL.
		if (TextUtils.isEmpty(videoUrl)) {
			return;
		}
		if(mVideoViewProxy.isPlaying()){
			mVideoViewProxy.pause();
			mView.playBtnPauseStatus();
		}else{
			mView.hidePlayBtn();
			// Playback starts only after read-storage permission is granted. On success the cover
			// is hidden even if the file is not ready yet, in which case the player is not
			// started.
			RequestPermissionUtil.requestReadSdCardPermission(mView.getFragment(), new IWxCallback() {

				@Override
				public void onSuccess(Object... result) {
					if (isVideoReady) {
						mVideoViewProxy.start();
					}
					mView.hideVideCover();
				}

				@Override
				public void onError(int code, String info) {
                    // On refusal the button comes back in its paused look, so the user can try
                    // again.
                    AppMonitorWrapper.alarmCommitFailWithNetStatus("init_VideoDetailPresenter", "play",
                            "-102",
                            "request Permission fail,info=" + info);
					mView.showPlayBtn();
					mView.playBtnPauseStatus();
				}

				@Override
				public void onProgress(int progress) {

				}

			});
		}
	}
	
	/**
	 * Wraps exactly one of three view types, since each constructor sets one field. Methods try
	 * videoView, then videoView2, then rotateVideoView, and do nothing when the wrapped type has
	 * no matching call.
	 */
	private static class VideoViewProxy {
        RotateVideoView rotateVideoView;
        com.alibaba.mobileim.kit.mediaplayer.VideoView videoView;
        VideoView videoView2;

		public VideoViewProxy(RotateVideoView rotateVideoView) {
			super();
			this.rotateVideoView = rotateVideoView;
		}

		public VideoViewProxy(com.alibaba.mobileim.kit.mediaplayer.VideoView videoView) {
			super();
			this.videoView = videoView;
		}

		public VideoViewProxy(VideoView videoView) {
			super();
			this.videoView2 = videoView;
		}

		/**
		 * Kit views only; a no-op for the platform view.
		 */
		public void setVideoSource(MediaSource mMediaSource){
			if(videoView != null){
				videoView.setVideoSource(mMediaSource);
			}else if(rotateVideoView != null){
				rotateVideoView.setVideoSource(mMediaSource);
			}
		}
		
		/**
		 * Platform view only; a no-op for the kit views.
		 */
		public void setVideoURI(Uri uri){
			if(videoView2 != null){
				videoView2.setVideoURI(uri);
			}
		}

		
		public void seekTo(int position){
			if(videoView != null){
				videoView.seekTo(position);
			}else if(videoView2 != null){
				videoView2.seekTo(position);
			}else if(rotateVideoView != null){
				rotateVideoView.seekTo(position);
			}
		}
		
		public void setPlaybackSpeed(float videoPlaybackSpeed){
			if(videoView != null){
				videoView.setPlaybackSpeed(videoPlaybackSpeed);
			}else if(rotateVideoView != null){
				rotateVideoView.setPlaybackSpeed(videoPlaybackSpeed);
			}
		}
		
		public void start(){
			if(videoView != null){
				videoView.start();
			}else if(videoView2 != null){
				videoView2.start();
			}else if(rotateVideoView != null){
				rotateVideoView.start();
			}
		}
		
		/**
		 * Returns false when no view is wrapped, for example if a null view was passed in.
		 */
		public boolean isPlaying(){
			if(videoView != null){
				return videoView.isPlaying();
			}else if(videoView2 != null){
				return videoView2.isPlaying();
			}else if(rotateVideoView != null){
				return rotateVideoView.isPlaying();
			}
			return false;
		}
		
		public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener){
			if(videoView != null){
				videoView.setOnPreparedListener(onPreparedListener);
			}else if(rotateVideoView != null){
				rotateVideoView.setOnPreparedListener(onPreparedListener);
			}
		}
		
		public void setOnPreparedListener(android.media.MediaPlayer.OnPreparedListener onPreparedListener){
			if(videoView2 != null){
				videoView2.setOnPreparedListener(onPreparedListener);
			}
		}
		
		public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener){
			if(videoView != null){
				videoView.setOnErrorListener(onErrorListener);
			}else if(rotateVideoView != null){
				rotateVideoView.setOnErrorListener(onErrorListener);
			}
		}
		
		public void setOnErrorListener(android.media.MediaPlayer.OnErrorListener onErrorListener){
			if(videoView2 != null){
				videoView2.setOnErrorListener(onErrorListener);
			}
		}
		
		public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener onSeekComplete){
			if(videoView != null){
				videoView.setOnSeekCompleteListener(onSeekComplete);
			}else if(rotateVideoView != null){
				rotateVideoView.setOnSeekCompleteListener(onSeekComplete);
			}
		}
		
		/**
		 * Platform seek, buffering and info listeners are accepted and dropped here.
		 */
		public void setOnSeekCompleteListener(android.media.MediaPlayer.OnSeekCompleteListener onSeekComplete){
		}
		
		public void setOnSeekListener(MediaPlayer.OnSeekListener onSeek){
			if(videoView != null){
				videoView.setOnSeekListener(onSeek);
			}else if(rotateVideoView != null){
                rotateVideoView.setOnSeekListener(onSeek);
            }
		}
		
		public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener){
			if(videoView != null){
				videoView.setOnBufferingUpdateListener(onBufferingUpdateListener);
			}else if(rotateVideoView != null){
				rotateVideoView.setOnBufferingUpdateListener(onBufferingUpdateListener);
			}
		}
		
		public void setOnBufferingUpdateListener(android.media.MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener){
		}
		
		public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener){
			if(videoView != null){
				videoView.setOnInfoListener(onInfoListener);
			}else if(rotateVideoView != null){
				rotateVideoView.setOnInfoListener(onInfoListener);
			}
		}
		
		public void setOnInfoListener(android.media.MediaPlayer.OnInfoListener onInfoListener){
		}

		public void setOnCompletionListener(
                MediaPlayer.OnCompletionListener onCompletionListener) {

			if(videoView != null){
				videoView.setOnCompletionListener(onCompletionListener);
			}else if(rotateVideoView != null){
				rotateVideoView.setOnCompletionListener(onCompletionListener);
			}
		}
		
		public void setOnCompletionListener(
				android.media.MediaPlayer.OnCompletionListener onCompletionListener) {

			if(videoView2 != null){
				videoView2.setOnCompletionListener(onCompletionListener);
			}
		}
		
		public void pause(){
			if(videoView != null){
				videoView.pause();
			}else if(videoView2 != null){
				videoView2.pause();
			}else if(rotateVideoView != null){
				rotateVideoView.pause();
			}
		}
		
		/**
		 * Forwards to whichever view is wrapped.
		 */
		public void stopPlayback(){
			if(videoView != null){
				videoView.stopPlayback();
			}else if(videoView2 != null){
				videoView2.stopPlayback();
			}else if(rotateVideoView != null){
				rotateVideoView.stopPlayback();
			}
		}

	}
	
	/**
	 * Receives download results for one video. startTime is taken when the instance is created, so
	 * the reported cost is the time from bind to the result, sent with the original URL and tSize.
	 */
	private class LoadVideoImpl implements ILoadVideo {
		private final long startTime = SystemClock.elapsedRealtime();
		private Context context;
		public LoadVideoImpl(Context context) {
			super();
			this.context = context;
		}

		@Override
		public void onLoadImage(String retVideoPath, String originalVideoPath) {
			// Readiness must be set first, because setupVideoPlayListener and initPlayer both
			// return early while it is false.
			isVideoReady = true;
			setupVideoPlayListener(retVideoPath);
			initPlayer(retVideoPath);
			long costTime = SystemClock.elapsedRealtime() - startTime;
			CommitManager.commitEvent("Video_Download_Success", "Page_WangXin_Chat", costTime, "url", originalVideoPath, "size", Long.toString(tSize));
		}

		@Override
		public void notfiyProgress(int progress, String desc) {
			// Only positive progress values are logged.
			if (progress > 0)
				WxLog.d(TAG + "@ShortVideo", "notfiyProgress:" + progress);
		}

		@Override
		public void notifyError(int error, String desc, String originalVideoPath) {
			// Clears readiness so a later play-button press does not start the player, and shows
			// the failure image.
			isVideoReady = false;
			mView.showDownloadFailImageView(); 
			long costTime = SystemClock.elapsedRealtime() - startTime;
			CommitManager.commitEvent("Video_Download_Fail", "Page_WangXin_Chat", costTime, "url", originalVideoPath, "size", Long.toString(tSize));
			// Code 404 adds a toast saying the video is missing or expired; other codes show only
			// the failure image.
			if (error == 404) {
				IMNotificationUtils.getInstance().showToast("视频不存在或已过期", context);
			} 
		}
	}
}

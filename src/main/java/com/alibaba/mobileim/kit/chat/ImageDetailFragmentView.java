/*
 * Lets presenter code drive a single video or image detail screen through the fragment without
 * touching its views directly. It exposes the hosting context and fragment, three kinds of video
 * view, cover and download-failure states, the media controller and play button, and broadcast
 * receiver registration.
 */
package com.alibaba.mobileim.kit.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.MediaController;

import com.alibaba.mobileim.kit.mediaplayer.RotateVideoView;
import com.alibaba.mobileim.kit.mediaplayer.VideoView;

/**
 * 单视频/图片查看界面的view封装
 */
public interface ImageDetailFragmentView {
    Context getActivity();
    Context getContext();
    View getAnchorView();

    /** 视频video view related start */
    VideoView getVideoView();
    void showVideoCover();
    void hideVideCover();
    void setVideoCoverUrl(String coverUrl);
    void showDownloadFailImageView();

    android.widget.VideoView getVideoView2();
    MediaController.MediaPlayerControl getMediaPlayerControl();
    RotateVideoView getRotateVideoView();
    void setMediaControllerEnabled(boolean enabled);
    /** 视频video view related end */


    /** media controller/ 播放按钮相关*/
    boolean IsShowingMediaController();
    void showMediaController();
    void hideMediaController();

    void showPlayBtn();
    void hidePlayBtn();
    boolean isPlayBtnShowing();
    /**
     * These set the play button's look for playing or paused, apart from showing or hiding it.
     */
    void playBtnPlayStatus();
    void playBtnPauseStatus();
    /** media controller/ 播放按钮相关 end*/

    void unregisterReceiver(android.content.BroadcastReceiver receiver);
    void registerReceiver(android.content.BroadcastReceiver receiver, android.content.IntentFilter filter);


    Fragment getFragment();



}

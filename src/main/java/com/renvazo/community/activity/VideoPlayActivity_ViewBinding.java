/*
 * Binds the activity's view fields and click handlers to views in its layout, and clears them
 * again on unbind. The two-argument constructor looks up each required view by id, assigns it to
 * the matching activity field, and attaches debounced listeners that forward taps to startPause,
 * onVideoClick and close. unbind nulls those fields and detaches the listeners; calling it a
 * second time throws.
 */
package com.renvazo.community.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.community.R;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  /**
   * Views that received click listeners, kept so that unbind can detach them.
   */
  private View playVideoImageViewClick;
  private View rootLayoutClick;
  private View fullSizeImageViewClick;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // Looks views up from the activity window's decor view, so any view in the content layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the description
    // string is used only in that exception's message.
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", PLVideoTextureView.class);
    view = Utils.findRequiredView(source, R.id.play_video_image_view, "field 'mPlayVideoImageView' and method 'startPause'");
    target.mPlayVideoImageView = Utils.castView(view, R.id.play_video_image_view, "field 'mPlayVideoImageView'", ImageView.class);
    playVideoImageViewClick = view;
    // The debounced listener forwards taps on the play button to startPause.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPause();
      }
    });
    target.mCurrentLengthTextView = Utils.findRequiredViewAsType(source, R.id.current_length_text_view, "field 'mCurrentLengthTextView'", TextView.class);
    target.mVideoPlaySeekBar = Utils.findRequiredViewAsType(source, R.id.video_play_seek_bar, "field 'mVideoPlaySeekBar'", SeekBar.class);
    target.mTotalLengthTextView = Utils.findRequiredViewAsType(source, R.id.total_length_text_view, "field 'mTotalLengthTextView'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.cover_image_view, "field 'mCoverImageView'", ImageView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mVideoControlLayout = Utils.findRequiredViewAsType(source, R.id.video_control_layout, "field 'mVideoControlLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onVideoClick'");
    rootLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_full_size_image_view, "method 'close'");
    fullSizeImageViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, and its callbacks that check
    // mVideoPlayer for null return early.
    target.mVideoPlayer = null;
    target.mPlayVideoImageView = null;
    target.mCurrentLengthTextView = null;
    target.mVideoPlaySeekBar = null;
    target.mTotalLengthTextView = null;
    target.mProgressBar = null;
    target.mCoverImageView = null;
    target.mBack = null;
    target.mVideoControlLayout = null;

    playVideoImageViewClick.setOnClickListener(null);
    playVideoImageViewClick = null;
    rootLayoutClick.setOnClickListener(null);
    rootLayoutClick = null;
    fullSizeImageViewClick.setOnClickListener(null);
    fullSizeImageViewClick = null;
  }
}

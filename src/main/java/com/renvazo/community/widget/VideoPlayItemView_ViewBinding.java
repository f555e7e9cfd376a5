/*
 * Wires the child views of a VideoPlayItemView to its fields through the Butter Knife Unbinder
 * contract. A constructor looks up each view by resource id in a source view and assigns it to the
 * matching target field, and unbind later clears those same fields. The one-argument constructor
 * uses the target itself as the source, so the target must already hold its inflated layout.
 * unbind works once only; a second call throws.
 */
package com.renvazo.community.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.community.R;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class VideoPlayItemView_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private VideoPlayItemView target;

  @UiThread
  public VideoPlayItemView_ViewBinding(VideoPlayItemView target) {
    // Binding against the target itself means every id below must be found among the target's own
    // descendants.
    this(target, target);
  }

  @UiThread
  public VideoPlayItemView_ViewBinding(VideoPlayItemView target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing or the view has another type, Utils throws
    // with the quoted field description, so a layout change fails here at bind time rather than
    // later as a null field.
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", PLVideoTextureView.class);
    target.mVideoStartImageView = Utils.findRequiredViewAsType(source, R.id.video_start_image_view, "field 'mVideoStartImageView'", ImageView.class);
    target.mPlayVideoImageView = Utils.findRequiredViewAsType(source, R.id.play_video_image_view, "field 'mPlayVideoImageView'", ImageView.class);
    target.mCurrentLengthTextView = Utils.findRequiredViewAsType(source, R.id.current_length_text_view, "field 'mCurrentLengthTextView'", TextView.class);
    target.mVideoPlaySeekBar = Utils.findRequiredViewAsType(source, R.id.video_play_seek_bar, "field 'mVideoPlaySeekBar'", SeekBar.class);
    target.mTotalLengthTextView = Utils.findRequiredViewAsType(source, R.id.total_length_text_view, "field 'mTotalLengthTextView'", TextView.class);
    target.mVideoMinSizeImageView = Utils.findRequiredViewAsType(source, R.id.video_min_size_image_view, "field 'mVideoMinSizeImageView'", ImageView.class);
    target.mVideoControlLayout = Utils.findRequiredViewAsType(source, R.id.video_control_layout, "field 'mVideoControlLayout'", LinearLayout.class);
    target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.cover_image_view, "field 'mCoverImageView'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the binding no longer refers to the view once
    // unbound.
    this.target = null;

    target.mVideoPlayer = null;
    target.mVideoStartImageView = null;
    target.mPlayVideoImageView = null;
    target.mCurrentLengthTextView = null;
    target.mVideoPlaySeekBar = null;
    target.mTotalLengthTextView = null;
    target.mVideoMinSizeImageView = null;
    target.mVideoControlLayout = null;
    target.mCoverImageView = null;
    target.mProgressBar = null;
  }
}

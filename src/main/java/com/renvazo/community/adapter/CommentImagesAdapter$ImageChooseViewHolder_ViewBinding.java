/*
 * Binds the image, square container and delete button of a comment image cell to views found by
 * id, and nulls them on unbind. findRequiredViewAsType throws if the item layout lacks an id or
 * the view type differs. A second unbind throws because target is already null.
 */
package com.renvazo.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.community.R;

public class CommentImagesAdapter$ImageChooseViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind so that repeated calls are caught.
   */
  private CommentImagesAdapter.ImageChooseViewHolder target;

  @UiThread
  public CommentImagesAdapter$ImageChooseViewHolder_ViewBinding(CommentImagesAdapter.ImageChooseViewHolder target,
      View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mSquareLayout = Utils.findRequiredViewAsType(source, R.id.square_layout, "field 'mSquareLayout'", RelativeLayout.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentImagesAdapter.ImageChooseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mSquareLayout = null;
    target.mDelete = null;
  }
}

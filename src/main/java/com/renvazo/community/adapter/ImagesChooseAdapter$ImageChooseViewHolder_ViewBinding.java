/*
 * Wires an ImagesChooseAdapter.ImageChooseViewHolder to its views. The constructor looks up the
 * image, square layout and delete views by id in the item view and stores them on the holder.
 * unbind clears those fields and drops the holder, so the views are no longer held from here. Each
 * instance binds one holder, and unbind may be called only once.
 */
package com.renvazo.community.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.widget.SquareLayout;

import com.renvazo.community.R;

public class ImagesChooseAdapter$ImageChooseViewHolder_ViewBinding implements Unbinder {
  private ImagesChooseAdapter.ImageChooseViewHolder target;

  @UiThread
  public ImagesChooseAdapter$ImageChooseViewHolder_ViewBinding(
      ImagesChooseAdapter.ImageChooseViewHolder target, View source) {
    this.target = target;

    // Each lookup is a required one, so it fails at once if the inflated layout lacks that id.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mSquareLayout = Utils.findRequiredViewAsType(source, R.id.square_layout, "field 'mSquareLayout'", SquareLayout.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagesChooseAdapter.ImageChooseViewHolder target = this.target;
    // A second unbind finds target already null and fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mSquareLayout = null;
    target.mDelete = null;
  }
}

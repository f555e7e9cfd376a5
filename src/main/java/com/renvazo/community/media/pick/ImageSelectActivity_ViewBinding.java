/*
 * Connects ImageSelectActivity's bound fields to views found under a root view and sends clicks on
 * right_ensure to cancel. unbind clears these fields and the listener again.
 */
package com.renvazo.community.media.pick;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.community.R;
import com.renvazo.community.media.pick.view.MediaPickActionView;

public class ImageSelectActivity_ViewBinding implements Unbinder {
  private ImageSelectActivity target;

  private View rightEnsureView;

  @UiThread
  public ImageSelectActivity_ViewBinding(ImageSelectActivity target) {
    // With no root given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageSelectActivity_ViewBinding(final ImageSelectActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, and the
    // message names the field.
    target.mImagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.images_recycler_view, "field 'mImagesRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPickActionView = Utils.findRequiredViewAsType(source, R.id.pickActionView, "field 'mPickActionView'", MediaPickActionView.class);
    target.actionBar = Utils.findRequiredView(source, R.id.action_bar, "field 'actionBar'");
    view = Utils.findRequiredView(source, R.id.right_ensure, "field 'mRightEnsure' and method 'cancel'");
    target.mRightEnsure = Utils.castView(view, R.id.right_ensure, "field 'mRightEnsure'", TextView.class);
    // Kept so that unbind can remove the click listener.
    rightEnsureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageSelectActivity target = this.target;
    // Unbinding twice throws. target is cleared first, so any later call fails straight away.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImagesRecyclerView = null;
    target.mTitle = null;
    target.mPickActionView = null;
    target.actionBar = null;
    target.mRightEnsure = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    rightEnsureView.setOnClickListener(null);
    rightEnsureView = null;
  }
}

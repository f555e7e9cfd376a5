/*
 * Binds the title text, value text and clickable root of a diary time row to views found by id,
 * and clears them on unbind. A missing id or wrong view type makes findRequiredViewAsType throw.
 * Unbinding twice throws because target is already null.
 */
package com.renvazo.community.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.community.R;

public class DiaryTimeAdapter$DiaryTimeViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private DiaryTimeAdapter.DiaryTimeViewHolder target;

  @UiThread
  public DiaryTimeAdapter$DiaryTimeViewHolder_ViewBinding(DiaryTimeAdapter.DiaryTimeViewHolder target,
      View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mValueTv = Utils.findRequiredViewAsType(source, R.id.value_tv, "field 'mValueTv'", TextView.class);
    target.mRootItem = Utils.findRequiredViewAsType(source, R.id.root_item, "field 'mRootItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryTimeAdapter.DiaryTimeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mValueTv = null;
    target.mRootItem = null;
  }
}

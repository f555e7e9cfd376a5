/*
 * Wires the message box screen's views into its activity fields. The single-argument constructor
 * searches the activity's window decor view. Both fields must exist with the right type, or
 * binding fails. unbind nulls the fields so the activity no longer holds the views.
 */
package com.renvazo.message.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvazo.message.R;

/** Binds the title and the pull-to-refresh list by view id; unbind clears them, and a second unbind throws. */
public class MessageBoxActivity_ViewBinding implements Unbinder {
  private MessageBoxActivity target;

  @UiThread
  public MessageBoxActivity_ViewBinding(MessageBoxActivity target) {
    // Uses the whole window's decor view as the root to search by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageBoxActivity_ViewBinding(MessageBoxActivity target, View source) {
    this.target = target;

    // The quoted field name only appears in the error raised when the view is missing or of
    // another type.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageBoxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a later unbind hits the check above.
    this.target = null;

    target.listview = null;
    target.title = null;
  }
}

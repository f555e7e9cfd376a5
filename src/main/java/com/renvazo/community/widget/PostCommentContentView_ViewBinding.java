/*
 * Connects PostCommentContentView to its layout. The constructor looks up content_layout and
 * status_text_view in the source view, stores them in the target's fields, and sends status text
 * clicks to expand; unbind undoes all of it.
 */
package com.renvazo.community.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.community.R;

public class PostCommentContentView_ViewBinding implements Unbinder {
  private PostCommentContentView target;

  private View view2131494260;

  @UiThread
  public PostCommentContentView_ViewBinding(PostCommentContentView target) {
    // Uses the target itself as the view to search, because it holds its own inflated layout.
    this(target, target);
  }

  @UiThread
  public PostCommentContentView_ViewBinding(final PostCommentContentView target, View source) {
    this.target = target;

    View view;
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.status_text_view, "field 'mStatusTextView' and method 'expand'");
    target.mStatusTextView = Utils.castView(view, R.id.status_text_view, "field 'mStatusTextView'", TextView.class);
    view2131494260 = view;
    // DebouncingOnClickListener filters rapid repeat taps before expand runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expand();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostCommentContentView target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mStatusTextView = null;

    // Removing the listener drops the last reference from the status view back to the target.
    view2131494260.setOnClickListener(null);
    view2131494260 = null;
  }
}

/*
 * Copies four views of the feedback layout into the activity's fields and routes taps on the
 * submit text to the activity's submit(). Each lookup is a required one, so a layout missing any
 * of the four ids fails here at construction rather than with a null later. The submit view is
 * also kept in this object so that unbind can detach its listener.
 */
package com.renvazo.profile.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.profile.R;

/**
 * Binds the feedback form's views and the submit click of FeedbackActivity; unbinding clears
 * them and the click listener.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View viewSubmit;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Takes the window's decor view as the root, so it must run after the activity's content view
    // is set, or the lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.feedback_content_et, "field 'mContentEt'", EditText.class);
    target.mContactEt = Utils.findRequiredViewAsType(source, R.id.feedback_contact_et, "field 'mContactEt'", EditText.class);
    target.mLengthTv = Utils.findRequiredViewAsType(source, R.id.feedback_length_tv, "field 'mLengthTv'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.feedback_submit_tv, "field 'mSubmitTv' and method 'submit'");
    target.mSubmitTv = Utils.castView(view, R.id.feedback_submit_tv, "field 'mSubmitTv'", TextView.class);
    viewSubmit = view;
    // The listener is debounced, so taps in quick succession do not each call submit().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentEt = null;
    target.mContactEt = null;
    target.mLengthTv = null;
    target.mSubmitTv = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}

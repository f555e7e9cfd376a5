package com.renvazo.balance.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.balance.R;

/**
 * View binder for RedemptionActivity (the one its @BindView/@OnClick ask for): the code field, the
 * submit button with its click, and the title.
 */
public class RedemptionActivity_ViewBinding implements Unbinder {
  private RedemptionActivity target;

  private View submitView;

  @UiThread
  public RedemptionActivity_ViewBinding(RedemptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedemptionActivity_ViewBinding(final RedemptionActivity target, View source) {
    this.target = target;

    View view;
    target.edit = Utils.findRequiredViewAsType(source, R.id.et_redeem_code, "field 'edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'doRedemption'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRedemption();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedemptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit = null;
    target.submit = null;
    target.title = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}

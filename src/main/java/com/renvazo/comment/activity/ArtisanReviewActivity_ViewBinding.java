/*
 * Binds ArtisanReviewActivity's view fields and two click handlers to views found under a root
 * view, and later releases them. The constructor looks up each view by id and stores it in the
 * target's matching field. It also attaches debouncing listeners so the back view calls back() and
 * the confirm view calls commitComment(). unbind() reverses both steps and may run only once per
 * binding; a second call throws.
 */
package com.renvazo.comment.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.base.widget.PhotoChooseGroup;

import com.renvazo.comment.R;
import com.renvazo.comment.widget.ArtisanRatingBarNew;

public class ArtisanReviewActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null value means the bindings were already
   * released.
   */
  private ArtisanReviewActivity target;

  /**
   * Kept only so unbind() can remove the click listener it attached to the back view; view2 does
   * the same for the confirm view.
   */
  private View view1;

  private View view2;

  @UiThread
  public ArtisanReviewActivity_ViewBinding(ArtisanReviewActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArtisanReviewActivity_ViewBinding(final ArtisanReviewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type. The quoted
    // text names the field or method in that error.
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.comment, "field 'commentEdit'", EditText.class);
    target.rbnPer = Utils.findRequiredViewAsType(source, R.id.rbn_profession, "field 'rbnPer'", ArtisanRatingBarNew.class);
    target.rbnTime = Utils.findRequiredViewAsType(source, R.id.rbn_on_time, "field 'rbnTime'", ArtisanRatingBarNew.class);
    target.rbnComm = Utils.findRequiredViewAsType(source, R.id.rbn_communication, "field 'rbnComm'", ArtisanRatingBarNew.class);
    target.anonymouscheck = Utils.findRequiredViewAsType(source, R.id.anoumous_check, "field 'anonymouscheck'", CheckBox.class);
    target.scroller = Utils.findRequiredViewAsType(source, R.id.scroller, "field 'scroller'", ScrollView.class);
    target.rgDegreeSatisfaction = Utils.findRequiredViewAsType(source, R.id.rg_degree_satisfaction, "field 'rgDegreeSatisfaction'", RadioGroup.class);
    target.rbBMY = Utils.findRequiredViewAsType(source, R.id.rb_bmy, "field 'rbBMY'", RadioButton.class);
    target.rbHMY = Utils.findRequiredViewAsType(source, R.id.rb_hmy, "field 'rbHMY'", RadioButton.class);
    target.rbJMY = Utils.findRequiredViewAsType(source, R.id.rb_jmy, "field 'rbJMY'", RadioButton.class);
    target.rbCQD = Utils.findRequiredViewAsType(source, R.id.rb_cqd, "field 'rbCQD'", RadioButton.class);
    target.photoChooseGroup = Utils.findRequiredViewAsType(source, R.id.photoChooseGroup, "field 'photoChooseGroup'", PhotoChooseGroup.class);
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view1 = view;
    // A debouncing listener ignores taps that arrive before the previous tap was handled, so a
    // quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'commitComment'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitComment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtisanReviewActivity target = this.target;
    // Reading target first and nulling it before anything else makes a repeated unbind() fail here
    // instead of touching views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentEdit = null;
    target.rbnPer = null;
    target.rbnTime = null;
    target.rbnComm = null;
    target.anonymouscheck = null;
    target.scroller = null;
    target.rgDegreeSatisfaction = null;
    target.rbBMY = null;
    target.rbHMY = null;
    target.rbJMY = null;
    target.rbCQD = null;
    target.photoChooseGroup = null;
    target.rootView = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}

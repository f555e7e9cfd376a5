/*
 * Looks up SelectFavItemActivity's views by id, assigns them to its fields, and wires two of them
 * to click handling; unbind reverses this. Both the submit button and the view bound as saveButton
 * call the same submitBtnClick, so the onboarding and settings layouts share one submit path. All
 * other views are display-only fields with no listener.
 */
package com.renvazo.profile.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class SelectFavItemActivity_ViewBinding implements Unbinder {
  private SelectFavItemActivity target;

  private View submitBtnView;

  private View saveButtonView;

  @UiThread
  public SelectFavItemActivity_ViewBinding(SelectFavItemActivity target) {
    // Delegates to the two-argument constructor with the window's decor view as the root to
    // search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectFavItemActivity_ViewBinding(final SelectFavItemActivity target, View source) {
    this.target = target;

    View view;
    target.favItemScrollView = Utils.findRequiredViewAsType(source, R.id.fav_item_scrollview, "field 'favItemScrollView'", ScrollView.class);
    target.favItemContent = Utils.findRequiredViewAsType(source, R.id.fav_item_content, "field 'favItemContent'", LinearLayout.class);
    // The description names both the field and the method, so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'submitBtnClick'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", TextView.class);
    submitBtnView = view;
    // The debouncing listener ignores rapid repeat taps, so one double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitBtnClick();
      }
    });
    target.bigTitle = Utils.findRequiredViewAsType(source, R.id.big_title_textview, "field 'bigTitle'", TextView.class);
    target.smallTitle = Utils.findRequiredViewAsType(source, R.id.small_title_textview, "field 'smallTitle'", TextView.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The save view is bound to the same handler as submit, so the limits and the result are
    // identical from either button.
    view = Utils.findRequiredView(source, R.id.function, "field 'saveButton' and method 'submitBtnClick'");
    target.saveButton = Utils.castView(view, R.id.function, "field 'saveButton'", TextView.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFavItemActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are cleared so the binding no longer holds views of the finished activity.
    target.favItemScrollView = null;
    target.favItemContent = null;
    target.submitBtn = null;
    target.bigTitle = null;
    target.smallTitle = null;
    target.actionBar = null;
    target.title = null;
    target.saveButton = null;

    // Listeners are detached before the view references are dropped, so a late tap cannot call
    // into the released activity.
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}

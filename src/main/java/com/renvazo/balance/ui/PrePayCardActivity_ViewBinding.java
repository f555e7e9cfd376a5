/*
 * Connects PrePayCardActivity's annotated fields to views found in a source view and routes clicks
 * on the unavailable-cards text to showUnAvailableCards through a debouncing listener. The
 * one-argument constructor uses the activity's decor view as the source. unbind nulls the fields
 * and detaches the click listener, and a second call throws IllegalStateException because target
 * is already null.
 */
package com.renvazo.balance.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.balance.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PrePayCardActivity_ViewBinding implements Unbinder {
  private PrePayCardActivity target;

  /**
   * The clickable view is kept separately so unbind can remove its listener after the target field
   * has been cleared.
   */
  private View tvMoreUnavailableCardsView;

  @UiThread
  public PrePayCardActivity_ViewBinding(PrePayCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrePayCardActivity_ViewBinding(final PrePayCardActivity target, View source) {
    this.target = target;

    View view;
    target.rcyContent = Utils.findRequiredViewAsType(source, R.id.rcy_content, "field 'rcyContent'", RecyclerView.class);
    target.ptrContent = Utils.findRequiredViewAsType(source, R.id.ptr_content, "field 'ptrContent'", SmartRefreshLayout.class);
    // Found as a plain View first because it serves both the field and the click binding; a
    // missing view fails here with that description.
    view = Utils.findRequiredView(source, R.id.tv_more_unavailable_cards, "field 'tvMoreUnavailableCards' and method 'showUnAvailableCards'");
    target.tvMoreUnavailableCards = Utils.castView(view, R.id.tv_more_unavailable_cards, "field 'tvMoreUnavailableCards'", TextView.class);
    tvMoreUnavailableCardsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showUnAvailableCards();
      }
    });
    target.lyRoot = Utils.findRequiredViewAsType(source, R.id.ly_root, "field 'lyRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrePayCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyContent = null;
    target.ptrContent = null;
    target.tvMoreUnavailableCards = null;
    target.lyRoot = null;

    tvMoreUnavailableCardsView.setOnClickListener(null);
    tvMoreUnavailableCardsView = null;
  }
}

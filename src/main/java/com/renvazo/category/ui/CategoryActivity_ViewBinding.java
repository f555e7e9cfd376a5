/*
 * Connects CategoryActivity's search bar to the layout: it stores the hint TextView in the
 * activity's suggestword field and sends a click on the search bar to onSearchHotWord. The view
 * keeping the listener is held so unbind can detach it.
 */
package com.renvazo.category.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.category.R;

/**
 * Binds the search bar's hint text and its click (to the search input page); unbind clears them,
 * and a second unbind throws.
 */
public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  private View searchView;

  @UiThread
  public CategoryActivity_ViewBinding(CategoryActivity target) {
    // Uses the window's decor view as the search root, so the ids are found anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryActivity_ViewBinding(final CategoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // message names the field given here.
    target.suggestword = Utils.findRequiredViewAsType(source, R.id.suggestword, "field 'suggestword'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.ll_search, "method 'onSearchHotWord'");
    searchView = view;
    // A debouncing listener drops a click that follows another before the posted reset has run, so
    // a quick double tap opens the search page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchHotWord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryActivity target = this.target;
    // Clearing target first is what makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suggestword = null;

    // Removes the listener so the view no longer holds the activity through it.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}

/*
 * Connects FilterSelectorView's @BindView fields to views found by id inside a source view, and
 * clears them again. Lookups fail when a view with the id is missing or has the wrong type. unbind
 * nulls the fields and may run only once.
 */
package com.renvazo.search.widgets;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.widget.FixGridLayout;

import com.renvazo.search.R;

public class FilterSelectorView_ViewBinding implements Unbinder {
  private FilterSelectorView target;

  @UiThread
  public FilterSelectorView_ViewBinding(FilterSelectorView target) {
    // Uses the view itself as the place to search for its child views.
    this(target, target);
  }

  @UiThread
  public FilterSelectorView_ViewBinding(FilterSelectorView target, View source) {
    this.target = target;

    target.mSelectorTitleTextView = Utils.findRequiredViewAsType(source, R.id.selector_title_text_view, "field 'mSelectorTitleTextView'", TextView.class);
    target.mSelectorContentFixLayout = Utils.findRequiredViewAsType(source, R.id.selector_content_fix_layout, "field 'mSelectorContentFixLayout'", FixGridLayout.class);
    target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterSelectorView target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectorTitleTextView = null;
    target.mSelectorContentFixLayout = null;
    target.mBottomLine = null;
  }
}

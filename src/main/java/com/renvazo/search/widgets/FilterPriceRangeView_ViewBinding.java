/*
 * ButterKnife binder for FilterPriceRangeView. The one-argument constructor uses the view itself
 * as the source, matching the bind(this, this) call in init, and each of the five fields is looked
 * up by id. A missing view, or one of the wrong type, fails at bind time with an exception that
 * names the field. unbind sets all five fields back to null and can run only once.
 */
package com.renvazo.search.widgets;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.widget.FixGridLayout;

import com.renvazo.search.R;

public class FilterPriceRangeView_ViewBinding implements Unbinder {
  private FilterPriceRangeView target;

  @UiThread
  public FilterPriceRangeView_ViewBinding(FilterPriceRangeView target) {
    this(target, target);
  }

  @UiThread
  public FilterPriceRangeView_ViewBinding(FilterPriceRangeView target, View source) {
    this.target = target;

    target.mSelectorTitleTextView = Utils.findRequiredViewAsType(source, R.id.selector_title_text_view, "field 'mSelectorTitleTextView'", TextView.class);
    target.mMinPriceEditText = Utils.findRequiredViewAsType(source, R.id.min_price_edit_text, "field 'mMinPriceEditText'", EditText.class);
    target.mMaxPriceEditText = Utils.findRequiredViewAsType(source, R.id.max_price_edit_text, "field 'mMaxPriceEditText'", EditText.class);
    target.mSelectorContentFixLayout = Utils.findRequiredViewAsType(source, R.id.selector_content_fix_layout, "field 'mSelectorContentFixLayout'", FixGridLayout.class);
    // mBottomLine is a plain View, so the lookup needs no type check.
    target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterPriceRangeView target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectorTitleTextView = null;
    target.mMinPriceEditText = null;
    target.mMaxPriceEditText = null;
    target.mSelectorContentFixLayout = null;
    target.mBottomLine = null;
  }
}

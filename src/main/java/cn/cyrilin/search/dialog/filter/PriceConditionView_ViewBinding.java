/*
 * Binds the six annotated fields of PriceConditionView to views found by ID under a source view,
 * and unbind clears them again; ButterKnife.bind(target) resolves this class by its name.
 */
package cn.cyrilin.search.dialog.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.R;

public class PriceConditionView_ViewBinding implements Unbinder {
  private PriceConditionView target;

  @UiThread
  public PriceConditionView_ViewBinding(PriceConditionView target) {
    this(target, target);
  }

  @UiThread
  public PriceConditionView_ViewBinding(PriceConditionView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an ID is absent or the view has another type, so the
    // inflated layout must contain all six views.
    target.contentList = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'contentList'", ListView.class);
    target.editStartPrice = Utils.findRequiredViewAsType(source, R.id.edit_start_price, "field 'editStartPrice'", EditText.class);
    target.editEndPrice = Utils.findRequiredViewAsType(source, R.id.edit_end_price, "field 'editEndPrice'", EditText.class);
    target.layoutPriceRange = Utils.findRequiredViewAsType(source, R.id.layout_price_range, "field 'layoutPriceRange'", LinearLayout.class);
    target.tvLevelNote = Utils.findRequiredViewAsType(source, R.id.filter_level_note, "field 'tvLevelNote'", TextView.class);
    target.ivBottomDashLine = Utils.findRequiredViewAsType(source, R.id.bottom_dash_line, "field 'ivBottomDashLine'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceConditionView target = this.target;
    // A second unbind fails with IllegalStateException; target is dropped before the fields are
    // nulled, so this binding cannot be used again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentList = null;
    target.editStartPrice = null;
    target.editEndPrice = null;
    target.layoutPriceRange = null;
    target.tvLevelNote = null;
    target.ivBottomDashLine = null;
  }
}

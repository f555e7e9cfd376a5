/*
 * Wires FilterDialog's annotated fields and click handlers to views found by id under a root view,
 * which by default is the dialog's decor view. Each lookup is required, so a missing id or a view
 * of the wrong type fails at bind time rather than later. The three clickable views are kept so
 * unbind can detach their listeners. unbind then nulls every field, and a second call throws.
 */
package cn.cyrilin.search.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.R;
import cn.cyrilin.search.dialog.filter.CategoryConditionView;
import cn.cyrilin.search.dialog.filter.FilterRadioButton;
import cn.cyrilin.search.dialog.filter.GenderConditionView;
import cn.cyrilin.search.dialog.filter.LevelConditionView;
import cn.cyrilin.search.dialog.filter.PriceConditionView;
import cn.cyrilin.search.dialog.filter.TimeConditionView;

public class FilterDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private FilterDialog target;

  private View view2131689734;

  private View view2131689803;

  private View view2131691185;

  @UiThread
  public FilterDialog_ViewBinding(FilterDialog target) {
    // Uses the decor view as the search root, so content must already be set on the dialog when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterDialog_ViewBinding(final FilterDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is missing or the view has the wrong type, naming the field
    // in the message.
    target.priceCondition = Utils.findRequiredViewAsType(source, R.id.priceCondition, "field 'priceCondition'", PriceConditionView.class);
    target.levelCondition = Utils.findRequiredViewAsType(source, R.id.levelCondition, "field 'levelCondition'", LevelConditionView.class);
    target.genderCondition = Utils.findRequiredViewAsType(source, R.id.genderCondition, "field 'genderCondition'", GenderConditionView.class);
    target.timeCondition = Utils.findRequiredViewAsType(source, R.id.timeCondition, "field 'timeCondition'", TimeConditionView.class);
    target.categoryCondition = Utils.findRequiredViewAsType(source, R.id.categoryCondition, "field 'categoryCondition'", CategoryConditionView.class);
    // The confirm button is bound as a field, and its click goes to confirmClicked through a
    // debouncing listener, so rapid repeated taps run the handler once.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'confirmClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", LinearLayout.class);
    view2131689734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmClicked();
      }
    });
    // layoutConfirm is bound only as a field with no click; confirmClicked animates it while the
    // button takes the tap.
    target.layoutConfirm = Utils.findRequiredViewAsType(source, R.id.layout_confirm, "field 'layoutConfirm'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'closeClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    view2131689803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'clearClicked'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", LinearLayout.class);
    view2131691185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearClicked();
      }
    });
    target.layoutClear = Utils.findRequiredViewAsType(source, R.id.layout_clear, "field 'layoutClear'", LinearLayout.class);
    target.priceConditionRadio = Utils.findRequiredViewAsType(source, R.id.priceConditionRadio, "field 'priceConditionRadio'", FilterRadioButton.class);
    target.levelConditionRadio = Utils.findRequiredViewAsType(source, R.id.levelConditionRadio, "field 'levelConditionRadio'", FilterRadioButton.class);
    target.timeConditionRadio = Utils.findRequiredViewAsType(source, R.id.timeConditionRadio, "field 'timeConditionRadio'", FilterRadioButton.class);
    target.genderConditionRadio = Utils.findRequiredViewAsType(source, R.id.genderConditionRadio, "field 'genderConditionRadio'", FilterRadioButton.class);
    target.conditionRadioGroup = Utils.findRequiredViewAsType(source, R.id.conditionRadioGroup, "field 'conditionRadioGroup'", RadioGroup.class);
    target.categoryConditionRadio = Utils.findRequiredViewAsType(source, R.id.categoryConditionRadio, "field 'categoryConditionRadio'", FilterRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterDialog target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceCondition = null;
    target.levelCondition = null;
    target.genderCondition = null;
    target.timeCondition = null;
    target.categoryCondition = null;
    target.btnConfirm = null;
    target.layoutConfirm = null;
    target.close = null;
    target.btnClear = null;
    target.layoutClear = null;
    target.priceConditionRadio = null;
    target.levelConditionRadio = null;
    target.timeConditionRadio = null;
    target.genderConditionRadio = null;
    target.conditionRadioGroup = null;
    target.categoryConditionRadio = null;

    // Detaching the listeners stops them from calling back into a released dialog.
    view2131689734.setOnClickListener(null);
    view2131689734 = null;
    view2131689803.setOnClickListener(null);
    view2131689803 = null;
    view2131691185.setOnClickListener(null);
    view2131691185 = null;
  }
}

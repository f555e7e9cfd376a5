/*
 * Binds BalanceActivity's views after the base binder has bound its own fields, then clears them
 * on unbind. Each id is looked up in the source and stored in the matching field, so bind can only
 * run once the layout containing these ids is in place.
 */
package cn.cyrilin.my.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;

public class BalanceActivity$$ViewBinder<T extends BalanceActivity> extends BaseActivity$$ViewBinder<T> {

  /**
   * Each findRequiredView fails when its id is absent from source, so the layout must hold all
   * nine ids. castView converts the found view to the field's declared type, such as TextView or
   * LinearLayout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so fields declared in BaseActivity are set before these ones.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.title, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.back, "field 'actionBack'");
    // actionBack and warningLayout are declared as plain View, so the found view is stored without
    // a cast.
    target.actionBack = view;
    view = finder.findRequiredView(source, R.id.layout_balance, "field 'layoutBalance'");
    target.layoutBalance = finder.castView(view, R.id.layout_balance, "field 'layoutBalance'");
    view = finder.findRequiredView(source, R.id.txt_balance, "field 'txtBalance'");
    target.txtBalance = finder.castView(view, R.id.txt_balance, "field 'txtBalance'");
    view = finder.findRequiredView(source, R.id.layout_card, "field 'layoutCard'");
    target.layoutCard = finder.castView(view, R.id.layout_card, "field 'layoutCard'");
    view = finder.findRequiredView(source, R.id.layout_have_card_number, "field 'layoutHaveCardNumber'");
    target.layoutHaveCardNumber = finder.castView(view, R.id.layout_have_card_number, "field 'layoutHaveCardNumber'");
    view = finder.findRequiredView(source, R.id.function, "field 'function'");
    target.function = finder.castView(view, R.id.function, "field 'function'");
    view = finder.findRequiredView(source, R.id.txt_hint, "field 'txtHint'");
    target.txtHint = finder.castView(view, R.id.txt_hint, "field 'txtHint'");
    view = finder.findRequiredView(source, R.id.warning_layout, "field 'warningLayout'");
    target.warningLayout = view;
  }

  /**
   * Nulls every field bound above, after the base binder has cleared its own, so the activity
   * keeps no view references once unbound.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.actionTitle = null;
    target.actionBack = null;
    target.layoutBalance = null;
    target.txtBalance = null;
    target.layoutCard = null;
    target.layoutHaveCardNumber = null;
    target.function = null;
    target.txtHint = null;
    target.warningLayout = null;
  }
}

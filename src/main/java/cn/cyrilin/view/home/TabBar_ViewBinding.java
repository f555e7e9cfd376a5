/*
 * Looks up TabBar's five tab radio buttons and three badge text views by id within TabBar itself
 * and stores them in its fields; unbind sets all eight back to null and may run only once per
 * binding.
 */
package cn.cyrilin.view.home;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.R;

/**
 * Binds TabBar's tab buttons and badges (its @BindView fields) to its layout by id; every view is
 * required.
 */
public class TabBar_ViewBinding implements Unbinder {
  private TabBar target;

  @UiThread
  public TabBar_ViewBinding(TabBar target) {
    // TabBar is its own view source, so the ids are looked up among its child views.
    this(target, target);
  }

  @UiThread
  public TabBar_ViewBinding(TabBar target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when an id is missing or its view is not
    // of the given class, naming the field in the message.
    target.homeRadio = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'homeRadio'", RadioButton.class);
    target.snsRadio = Utils.findRequiredViewAsType(source, R.id.rb_sns, "field 'snsRadio'", RadioButton.class);
    target.carRadio = Utils.findRequiredViewAsType(source, R.id.rb_car, "field 'carRadio'", RadioButton.class);
    target.orderRadio = Utils.findRequiredViewAsType(source, R.id.rb_order, "field 'orderRadio'", RadioButton.class);
    target.mineRadio = Utils.findRequiredViewAsType(source, R.id.rb_mine, "field 'mineRadio'", RadioButton.class);
    target.notice3 = Utils.findRequiredViewAsType(source, R.id.noticePoint3, "field 'notice3'", TextView.class);
    target.notice4 = Utils.findRequiredViewAsType(source, R.id.noticePoint4, "field 'notice4'", TextView.class);
    target.noticeCarCountTv = Utils.findRequiredViewAsType(source, R.id.notice_car_count_tv, "field 'noticeCarCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabBar target = this.target;
    // A second unbind finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeRadio = null;
    target.snsRadio = null;
    target.carRadio = null;
    target.orderRadio = null;
    target.mineRadio = null;
    target.notice3 = null;
    target.notice4 = null;
    target.noticeCarCountTv = null;
  }
}

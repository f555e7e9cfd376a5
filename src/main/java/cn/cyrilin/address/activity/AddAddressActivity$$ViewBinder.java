/*
 * Binds the add-address screen's views into the activity's fields and releases them again. bind
 * first lets the base binder fill the inherited fields. It then looks up each required id in
 * source, failing with an error if any is absent, and casts the view to the field's type. unbind
 * clears the same seven fields after the base unbind, so the activity holds no views from the old
 * layout.
 */
package cn.cyrilin.address.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;

public class AddAddressActivity$$ViewBinder<T extends cn.cyrilin.address.activity.AddAddressActivity> extends cn.cyrilin.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rough_address, "field 'mAddressView'");
    target.mAddressView = finder.castView(view, R.id.rough_address, "field 'mAddressView'");
    view = finder.findRequiredView(source, R.id.detailed_address, "field 'detailedAddress'");
    target.detailedAddress = finder.castView(view, R.id.detailed_address, "field 'detailedAddress'");
    view = finder.findRequiredView(source, R.id.btndelAddress, "field 'deladdress'");
    // deladdress and mActionBar are declared as plain View, so the looked-up view is assigned
    // without a cast.
    target.deladdress = view;
    view = finder.findRequiredView(source, R.id.function, "field 'function'");
    target.function = finder.castView(view, R.id.function, "field 'function'");
    view = finder.findRequiredView(source, R.id.city, "field 'cityView'");
    target.cityView = finder.castView(view, R.id.city, "field 'cityView'");
    view = finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'");
    target.mActionBar = view;
    view = finder.findRequiredView(source, R.id.cb_default_address, "field 'mDefaultAddressCB'");
    target.mDefaultAddressCB = finder.castView(view, R.id.cb_default_address, "field 'mDefaultAddressCB'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling each field drops the activity's references to the unbound view tree.
    target.mAddressView = null;
    target.detailedAddress = null;
    target.deladdress = null;
    target.function = null;
    target.cityView = null;
    target.mActionBar = null;
    target.mDefaultAddressCB = null;
  }
}

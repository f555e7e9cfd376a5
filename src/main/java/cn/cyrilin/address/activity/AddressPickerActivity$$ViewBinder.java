/*
 * Binds the address picker's list, empty-state text and search bar into the activity's fields,
 * after the base binder has bound the inherited ones; every id is required. unbind nulls these
 * three fields after the base unbind.
 */
package cn.cyrilin.address.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;
import cn.cyrilin.SearchEditTextView;

public class AddressPickerActivity$$ViewBinder<T extends cn.cyrilin.address.activity.AddressPickerActivity> extends cn.cyrilin.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = finder.castView(view, R.id.empty, "field 'empty'");
    view = finder.findRequiredView(source, R.id.action_bar, "field 'searchview'");
    // The action_bar id resolves to the custom search view here, so the layout's view at that id
    // must be of that type or the cast fails.
    target.searchview = finder.castView(view, R.id.action_bar, "field 'searchview'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.list = null;
    target.empty = null;
    target.searchview = null;
  }
}

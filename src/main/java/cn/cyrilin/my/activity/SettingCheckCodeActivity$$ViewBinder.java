/*
 * Connects the check-code screen's four fields to their layout views after the parent binder's
 * fields, failing with the quoted field name when an id is missing. unbind clears them after the
 * parent's fields, so the activity holds no views afterwards.
 */
package cn.cyrilin.my.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;

public class SettingCheckCodeActivity$$ViewBinder<T extends SettingCheckCodeActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.describe, "field 'describe'");
    target.describe = finder.castView(view, R.id.describe, "field 'describe'");
    view = finder.findRequiredView(source, R.id.et_set_checkCode, "field 'etCheckCode'");
    target.etCheckCode = finder.castView(view, R.id.et_set_checkCode, "field 'etCheckCode'");
    // The get-code control is cast to a TextView field, and the next control likewise, not to
    // buttons.
    view = finder.findRequiredView(source, R.id.bt_get_checkcode, "field 'tvCheckCode'");
    target.tvCheckCode = finder.castView(view, R.id.bt_get_checkcode, "field 'tvCheckCode'");
    view = finder.findRequiredView(source, R.id.next, "field 'btNext'");
    target.btNext = finder.castView(view, R.id.next, "field 'btNext'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.describe = null;
    target.etCheckCode = null;
    target.tvCheckCode = null;
    target.btNext = null;
  }
}

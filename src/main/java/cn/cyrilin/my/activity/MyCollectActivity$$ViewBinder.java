/*
 * Wires the four views of the collection screen into a MyCollectActivity. bind first lets the base
 * binder run, then looks up each id in the source through the finder, casts it and stores it on
 * the matching target field. unbind clears those same four fields after the base class unbinds, so
 * bind must run before the fields are read.
 */
package cn.cyrilin.my.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;

public class MyCollectActivity$$ViewBinder<T extends MyCollectActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout,
    // rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.radio_left, "field 'radioLeft'");
    target.radioLeft = finder.castView(view, R.id.radio_left, "field 'radioLeft'");
    view = finder.findRequiredView(source, R.id.radio_right, "field 'radioRight'");
    target.radioRight = finder.castView(view, R.id.radio_right, "field 'radioRight'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.back = null;
    target.radioLeft = null;
    target.radioRight = null;
    target.radioGroup = null;
  }
}

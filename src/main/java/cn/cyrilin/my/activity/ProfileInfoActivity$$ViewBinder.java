/*
 * Connects ProfileInfoActivity's annotated fields to the views in its layout and wires the
 * address-management entry to startManageAddress. bind runs the parent binder first, then for each
 * field finds the required view by id and casts it to the field's declared type. unbind clears the
 * same fields after the parent has cleared its own, so the activity stops holding references to
 * its views.
 */
package cn.cyrilin.my.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;

public class ProfileInfoActivity$$ViewBinder<T extends cn.cyrilin.my.activity.ProfileInfoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout that
    // drops any of these ids breaks binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.name, "field 'etName'");
    target.etName = finder.castView(view, R.id.name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.civ_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.civ_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.sex, "field 'rgSex'");
    target.rgSex = finder.castView(view, R.id.sex, "field 'rgSex'");
    view = finder.findRequiredView(source, R.id.telNum, "field 'txtTelNum'");
    target.txtTelNum = finder.castView(view, R.id.telNum, "field 'txtTelNum'");
    view = finder.findRequiredView(source, R.id.passwordTitle, "field 'txtPassword'");
    target.txtPassword = finder.castView(view, R.id.passwordTitle, "field 'txtPassword'");
    view = finder.findRequiredView(source, R.id.root_profile_info, "field 'rootProfileInfo'");
    // rootProfileInfo and rootPassword are plain View fields, so the found view is assigned
    // without a cast.
    target.rootProfileInfo = view;
    view = finder.findRequiredView(source, R.id.layoutPassword, "field 'rootPassword'");
    target.rootPassword = view;
    view = finder.findRequiredView(source, R.id.name_clear, "field 'nameClear'");
    target.nameClear = finder.castView(view, R.id.name_clear, "field 'nameClear'");
    view = finder.findRequiredView(source, R.id.function, "field 'btSave'");
    target.btSave = finder.castView(view, R.id.function, "field 'btSave'");
    view = finder.findRequiredView(source, R.id.tv_address_manage, "method 'startManageAddress'");
    // The debouncing listener drops clicks that follow too quickly after one already handled, so a
    // double tap starts the address list once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.startManageAddress();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.etName = null;
    target.avatar = null;
    target.rgSex = null;
    target.txtTelNum = null;
    target.txtPassword = null;
    target.rootProfileInfo = null;
    target.rootPassword = null;
    target.nameClear = null;
    target.btSave = null;
  }
}

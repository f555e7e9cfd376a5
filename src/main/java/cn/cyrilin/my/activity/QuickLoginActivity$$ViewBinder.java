/*
 * Connects a QuickLoginActivity instance to its inflated layout through ButterKnife. bind looks up
 * each view by its resource id, casts it into the matching field, and attaches debounced click
 * listeners that forward to the activity's clearPwd, login, clearCode and showPwd methods. The
 * superclass binder runs first, so the base activity's own fields are filled before these. unbind
 * reverses the work by clearing every field this class assigned, again after the superclass does
 * its part, so the activity keeps no references to the views.
 */
package cn.cyrilin.my.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;

public class QuickLoginActivity$$ViewBinder<T extends QuickLoginActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout lacking any of these sixteen ids makes binding
   * fail with the quoted field description instead of leaving a null field. The final target is
   * captured by the anonymous listeners below.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.right_ensure, "field 'rightEnsure'");
    target.rightEnsure = finder.castView(view, R.id.right_ensure, "field 'rightEnsure'");
    view = finder.findRequiredView(source, R.id.editPhone, "field 'editPhone'");
    target.editPhone = finder.castView(view, R.id.editPhone, "field 'editPhone'");
    view = finder.findRequiredView(source, R.id.imgClear, "field 'imgClear'");
    target.imgClear = finder.castView(view, R.id.imgClear, "field 'imgClear'");
    view = finder.findRequiredView(source, R.id.btnGetVerifyCode, "field 'btnGetVerifyCode'");
    target.btnGetVerifyCode = finder.castView(view, R.id.btnGetVerifyCode, "field 'btnGetVerifyCode'");
    view = finder.findRequiredView(source, R.id.ly_phone, "field 'lyPhone'");
    target.lyPhone = finder.castView(view, R.id.ly_phone, "field 'lyPhone'");
    view = finder.findRequiredView(source, R.id.edit_code, "field 'editCode'");
    target.editCode = finder.castView(view, R.id.edit_code, "field 'editCode'");
    view = finder.findRequiredView(source, R.id.iv_pwd_clear, "field 'ivPwdClear' and method 'clearPwd'");
    target.ivPwdClear = finder.castView(view, R.id.iv_pwd_clear, "field 'ivPwdClear'");
    // The view that fills the field also gets the click handler. DebouncingOnClickListener ignores
    // further taps until it re-enables itself, so rapid repeat taps on the clear icon are dropped.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clearPwd();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_pwd, "field 'rlPwd'");
    target.rlPwd = finder.castView(view, R.id.rl_pwd, "field 'rlPwd'");
    view = finder.findRequiredView(source, R.id.btn_quick_login, "field 'btnQuickLogin' and method 'login'");
    target.btnQuickLogin = finder.castView(view, R.id.btn_quick_login, "field 'btnQuickLogin'");
    // Taps on the main action button reach login() through this listener, and login() picks reset,
    // register or quick login from the activity's mode.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.login();
        }
      });
    view = finder.findRequiredView(source, R.id.about, "field 'about'");
    target.about = finder.castView(view, R.id.about, "field 'about'");
    view = finder.findRequiredView(source, R.id.iv_code_clear, "field 'ivCodeClear' and method 'clearCode'");
    target.ivCodeClear = finder.castView(view, R.id.iv_code_clear, "field 'ivCodeClear'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clearCode();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_code, "field 'rlCode'");
    target.rlCode = finder.castView(view, R.id.rl_code, "field 'rlCode'");
    view = finder.findRequiredView(source, R.id.edit_pwd, "field 'editPwd'");
    target.editPwd = finder.castView(view, R.id.edit_pwd, "field 'editPwd'");
    view = finder.findRequiredView(source, R.id.iv_show_pwd, "field 'ivShowPwd' and method 'showPwd'");
    target.ivShowPwd = finder.castView(view, R.id.iv_show_pwd, "field 'ivShowPwd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showPwd();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clears exactly the sixteen fields bind assigned, in the same order, so the activity holds no
    // view references after unbinding.
    target.title = null;
    target.back = null;
    target.rightEnsure = null;
    target.editPhone = null;
    target.imgClear = null;
    target.btnGetVerifyCode = null;
    target.lyPhone = null;
    target.editCode = null;
    target.ivPwdClear = null;
    target.rlPwd = null;
    target.btnQuickLogin = null;
    target.about = null;
    target.ivCodeClear = null;
    target.rlCode = null;
    target.editPwd = null;
    target.ivShowPwd = null;
  }
}

/*
 * Connects QuickLoginActivity's fields to views found under a root view and routes clicks on seven
 * of those views to activity methods. The constructor fills each field from the matching id, and a
 * missing view or wrong type throws at once. Each clicked view is also kept in a field of this
 * class so unbind can later detach its listener. unbind must come after construction and works
 * only once: it nulls the activity's fields and removes the listeners, and a second call throws
 * IllegalStateException.
 */
package com.renvazo.login.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.login.R;

public class QuickLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value marks the bindings as already
   * cleared.
   */
  private QuickLoginActivity target;

  /**
   * This field and the View fields below hold the views that got click listeners, so unbind can
   * remove those listeners.
   */
  private View view7f0c01dc;

  private View view7f0c00b8;

  private View view7f0c01e3;

  private View view7f0c00ba;

  private View view7f0c01d0;

  private View view7f0c01e7;

  private View view7f0c0090;

  /**
   * Uses the activity window's decor view as the root, so each lookup searches the whole window.
   */
  @UiThread
  public QuickLoginActivity_ViewBinding(QuickLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuickLoginActivity_ViewBinding(final QuickLoginActivity target, View source) {
    this.target = target;

    // Reused for each view that is both stored in a field and given a click handler.
    View view;
    target.vMobileLine = Utils.findRequiredView(source, R.id.v_mobile_line, "field 'vMobileLine'");
    target.vSmsCodeLine = Utils.findRequiredView(source, R.id.v_sms_code_line, "field 'vSmsCodeLine'");
    target.vPwdLine = Utils.findRequiredView(source, R.id.v_pwd_line, "field 'vPwdLine'");
    view = Utils.findRequiredView(source, R.id.iv_mobile_clear, "field 'ivMobileClear' and method 'clearMobile'");
    target.ivMobileClear = Utils.castView(view, R.id.iv_mobile_clear, "field 'ivMobileClear'", ImageView.class);
    view7f0c01dc = view;
    // The debouncing listener filters rapid repeat clicks, so a fast double tap does not call
    // clearMobile twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearMobile();
      }
    });
    target.tvPwdLabel = Utils.findRequiredViewAsType(source, R.id.tv_pwd_label, "field 'tvPwdLabel'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightEnsure = Utils.findRequiredViewAsType(source, R.id.right_ensure, "field 'rightEnsure'", TextView.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'editPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnGetVerifyCode, "field 'btnGetVerifyCode' and method 'clickVerifyCode'");
    target.btnGetVerifyCode = Utils.castView(view, R.id.btnGetVerifyCode, "field 'btnGetVerifyCode'", TextView.class);
    view7f0c00b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVerifyCode();
      }
    });
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_pwd_clear, "field 'ivPwdClear' and method 'clearPwd'");
    target.ivPwdClear = Utils.castView(view, R.id.iv_pwd_clear, "field 'ivPwdClear'", ImageView.class);
    view7f0c01e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPwd();
      }
    });
    // rlPwd is stored as a plain View with no cast.
    target.rlPwd = Utils.findRequiredView(source, R.id.rl_pwd, "field 'rlPwd'");
    view = Utils.findRequiredView(source, R.id.btn_quick_login, "field 'btnQuickLogin' and method 'login'");
    target.btnQuickLogin = Utils.castView(view, R.id.btn_quick_login, "field 'btnQuickLogin'", Button.class);
    view7f0c00ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.about = Utils.findRequiredViewAsType(source, R.id.about, "field 'about'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_code_clear, "field 'ivCodeClear' and method 'clearCode'");
    target.ivCodeClear = Utils.castView(view, R.id.iv_code_clear, "field 'ivCodeClear'", ImageView.class);
    view7f0c01d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCode();
      }
    });
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_show_pwd, "field 'ivShowPwd' and method 'showPwd'");
    target.ivShowPwd = Utils.castView(view, R.id.iv_show_pwd, "field 'ivShowPwd'", ImageView.class);
    view7f0c01e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPwd();
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.mCheckBox, "field 'checkBox'", AppCompatCheckBox.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    // This view is looked up only to attach the back() handler; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view7f0c0090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickLoginActivity target = this.target;
    // target doubles as the bound flag, so a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled, including the ones without click handlers.
    target.vMobileLine = null;
    target.vSmsCodeLine = null;
    target.vPwdLine = null;
    target.ivMobileClear = null;
    target.tvPwdLabel = null;
    target.title = null;
    target.rightEnsure = null;
    target.editPhone = null;
    target.btnGetVerifyCode = null;
    target.editCode = null;
    target.ivPwdClear = null;
    target.rlPwd = null;
    target.btnQuickLogin = null;
    target.about = null;
    target.ivCodeClear = null;
    target.editPwd = null;
    target.ivShowPwd = null;
    target.checkBox = null;
    target.tips = null;

    // The anonymous listeners capture target, so they are removed from the stored views before
    // those references are dropped.
    view7f0c01dc.setOnClickListener(null);
    view7f0c01dc = null;
    view7f0c00b8.setOnClickListener(null);
    view7f0c00b8 = null;
    view7f0c01e3.setOnClickListener(null);
    view7f0c01e3 = null;
    view7f0c00ba.setOnClickListener(null);
    view7f0c00ba = null;
    view7f0c01d0.setOnClickListener(null);
    view7f0c01d0 = null;
    view7f0c01e7.setOnClickListener(null);
    view7f0c01e7 = null;
    view7f0c0090.setOnClickListener(null);
    view7f0c0090 = null;
  }
}

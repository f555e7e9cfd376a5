/*
 * Binds InitLevelActivity's eleven view fields by id. It also wires two of them, the upgrade
 * button and the close icon, to the activity's goLevels and close methods. There is no base binder
 * to call, so bind and unbind cover every field themselves.
 */
package cn.cyrilin.my.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;

public class InitLevelActivity$$ViewBinder<T extends InitLevelActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes binding fail. castView
   * converts each view to its field's type, for example ivInitLevelMe to TextView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = finder.castView(view, R.id.iv_bg, "field 'ivBg'");
    view = finder.findRequiredView(source, R.id.iv_upgrade_level, "field 'ivUpgradeLevel'");
    target.ivUpgradeLevel = finder.castView(view, R.id.iv_upgrade_level, "field 'ivUpgradeLevel'");
    view = finder.findRequiredView(source, R.id.fl_top, "field 'flTop'");
    target.flTop = finder.castView(view, R.id.fl_top, "field 'flTop'");
    view = finder.findRequiredView(source, R.id.tv_level_title, "field 'tvLevelTitle'");
    target.tvLevelTitle = finder.castView(view, R.id.tv_level_title, "field 'tvLevelTitle'");
    view = finder.findRequiredView(source, R.id.tv_upgrade_title, "field 'tvUpgradeTitle'");
    target.tvUpgradeTitle = finder.castView(view, R.id.tv_upgrade_title, "field 'tvUpgradeTitle'");
    // This one view serves both the field and the click handler. The listener is set on it before
    // the shared view variable is reused for the next lookup.
    view = finder.findRequiredView(source, R.id.tv_btn_upgrade, "field 'tvBtnUpgrade' and method 'goLevels'");
    target.tvBtnUpgrade = finder.castView(view, R.id.tv_btn_upgrade, "field 'tvBtnUpgrade'");
    // DebouncingOnClickListener drops a second click that arrives before it re-enables itself, so
    // a quick double tap calls goLevels once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goLevels();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
    target.rlContent = finder.castView(view, R.id.rl_content, "field 'rlContent'");
    view = finder.findRequiredView(source, R.id.ly_home, "field 'lyHome'");
    target.lyHome = finder.castView(view, R.id.ly_home, "field 'lyHome'");
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'close'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    // The close icon is wired the same way, forwarding to the activity's close method.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.close();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_init_level_me, "field 'ivInitLevelMe'");
    target.ivInitLevelMe = finder.castView(view, R.id.iv_init_level_me, "field 'ivInitLevelMe'");
  }

  /**
   * Nulls each bound field. There is no superclass binder to unbind first.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivBg = null;
    target.ivUpgradeLevel = null;
    target.flTop = null;
    target.tvLevelTitle = null;
    target.tvUpgradeTitle = null;
    target.tvBtnUpgrade = null;
    target.rlContent = null;
    target.lyHome = null;
    target.close = null;
    target.ivInitLevelMe = null;
  }
}

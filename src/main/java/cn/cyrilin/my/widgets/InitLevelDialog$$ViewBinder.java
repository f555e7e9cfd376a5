/*
 * Binds InitLevelDialog's six annotated fields to views found in the source by id, and routes
 * clicks on the close view to target.close() through a debouncing listener that suppresses rapid
 * repeated clicks. findRequiredView fails when an id is missing, and the quoted strings name the
 * field in that error. unbind nulls the same six fields so the dialog no longer holds its views;
 * the click listener set on the close view is left in place.
 */
package cn.cyrilin.my.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;

public class InitLevelDialog$$ViewBinder<T extends InitLevelDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'close'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_upgrade_level, "field 'ivUpgradeLevel'");
    target.ivUpgradeLevel = finder.castView(view, R.id.iv_upgrade_level, "field 'ivUpgradeLevel'");
    view = finder.findRequiredView(source, R.id.tv_upgrade_title, "field 'tvUpgradeTitle'");
    target.tvUpgradeTitle = finder.castView(view, R.id.tv_upgrade_title, "field 'tvUpgradeTitle'");
    view = finder.findRequiredView(source, R.id.ly_content, "field 'lyContent'");
    target.lyContent = finder.castView(view, R.id.ly_content, "field 'lyContent'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = finder.castView(view, R.id.iv_bg, "field 'ivBg'");
  }

  @Override public void unbind(T target) {
    target.close = null;
    target.tvTitle = null;
    target.ivUpgradeLevel = null;
    target.tvUpgradeTitle = null;
    target.lyContent = null;
    target.ivBg = null;
  }
}

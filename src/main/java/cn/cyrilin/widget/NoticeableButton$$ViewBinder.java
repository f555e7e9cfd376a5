/*
 * Binds the button's icon, name and notice views by id onto the widget's fields for
 * ButterKnife.bind, failing on any missing id, and clears all three fields on unbind.
 */
package cn.cyrilin.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class NoticeableButton$$ViewBinder<T extends cn.cyrilin.widget.NoticeableButton> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and the failure message names the quoted field.
    view = finder.findRequiredView(source, R.id.icon, "field 'ivButtonIcon'");
    target.ivButtonIcon = finder.castView(view, R.id.icon, "field 'ivButtonIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'tvButtonName'");
    target.tvButtonName = finder.castView(view, R.id.name, "field 'tvButtonName'");
    view = finder.findRequiredView(source, R.id.noticePoint, "field 'tvNoticePoint'");
    target.tvNoticePoint = finder.castView(view, R.id.noticePoint, "field 'tvNoticePoint'");
  }

  @Override
  public void unbind(T target) {
    target.ivButtonIcon = null;
    target.tvButtonName = null;
    target.tvNoticePoint = null;
  }
}

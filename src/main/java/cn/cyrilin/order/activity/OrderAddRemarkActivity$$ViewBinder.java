/*
 * Connects OrderAddRemarkActivity to its layout. After the base binder runs, bind stores the
 * title, back button, confirm text, action bar and remark input in their fields by id. Clicks on
 * the back button go through debouncing listeners to back, and clicks on the confirm text go to
 * saveRemark. unbind nulls all five fields after the base unbind, so the activity keeps no
 * references to views that are gone.
 */
package cn.cyrilin.order.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;

public class OrderAddRemarkActivity$$ViewBinder<T extends OrderAddRemarkActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    // One lookup serves both the field and the click handler; the description text names both so a
    // missing-view failure points at each use.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = (ImageButton) finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener drops quick repeat clicks, so a fast double tap leads to a single
    // back call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.right_ensure, "field 'rightEnsure' and method 'saveRemark'");
    target.rightEnsure = (TextView) finder.castView(view, R.id.right_ensure, "field 'rightEnsure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveRemark();
      }
    });
    view = finder.findRequiredView(source, R.id.action_bar, "field 'actionBar'");
    target.actionBar = (RelativeLayout) finder.castView(view, R.id.action_bar, "field 'actionBar'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'etRemark'");
    target.etRemark = (EditText) finder.castView(view, R.id.et_remark, "field 'etRemark'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.title = null;
    target.back = null;
    target.rightEnsure = null;
    target.actionBar = null;
    target.etRemark = null;
  }
}

/*
 * Connects a MyScanHistoryActivity to its layout. After the base binder runs, bind looks up each
 * required view by id, casts it to the field's type and stores it on the target, and wires taps on
 * the go-to-top button to the target's goTop method. unbind clears the same eleven fields after
 * the base class unbinds, so these fields no longer reference views.
 */
package cn.cyrilin.my.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;

public class MyScanHistoryActivity$$ViewBinder<T extends MyScanHistoryActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.rcy_content, "field 'rcyContent'");
    target.rcyContent = finder.castView(view, R.id.rcy_content, "field 'rcyContent'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.action_bar, "field 'actionBar'");
    target.actionBar = finder.castView(view, R.id.action_bar, "field 'actionBar'");
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.iv_go_tops, "field 'ivGoTops' and method 'goTop'");
    target.ivGoTops = finder.castView(view, R.id.iv_go_tops, "field 'ivGoTops'");
    // The debouncing listener ignores a repeat click until its posted re-enable runs, so a fast
    // double tap calls goTop once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goTop();
      }
    });
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = finder.castView(view, R.id.fl_content, "field 'flContent'");
    view = finder.findRequiredView(source, R.id.right_ensure, "field 'rightEnsure'");
    target.rightEnsure = finder.castView(view, R.id.right_ensure, "field 'rightEnsure'");
    // The field is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.ly_no_product, "field 'lyNoProduct'");
    target.lyNoProduct = view;
    view = finder.findRequiredView(source, R.id.iv_np, "field 'ivNp'");
    target.ivNp = finder.castView(view, R.id.iv_np, "field 'ivNp'");
    view = finder.findRequiredView(source, R.id.tv_np_message, "field 'tvNpMessage'");
    target.tvNpMessage = finder.castView(view, R.id.tv_np_message, "field 'tvNpMessage'");
    view = finder.findRequiredView(source, R.id.tv_np_content, "field 'tvNpContent'");
    target.tvNpContent = finder.castView(view, R.id.tv_np_content, "field 'tvNpContent'");
  }

  /**
   * Nulling each field after unbinding keeps the activity from holding the views once the binding
   * ends.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.rcyContent = null;
    target.title = null;
    target.back = null;
    target.actionBar = null;
    target.ivGoTops = null;
    target.flContent = null;
    target.rightEnsure = null;
    target.lyNoProduct = null;
    target.ivNp = null;
    target.tvNpMessage = null;
    target.tvNpContent = null;
  }
}

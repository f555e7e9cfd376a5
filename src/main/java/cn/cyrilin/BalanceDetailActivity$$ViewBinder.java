package cn.cyrilin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BalanceDetailActivity$$ViewBinder<T extends BalanceDetailActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.lv_balance, "field 'lvBalance'");
    target.lvBalance = finder.castView(view, R.id.lv_balance, "field 'lvBalance'");
    view = finder.findRequiredView(source, R.id.divider_list, "field 'dividerList'");
    target.dividerList = finder.castView(view, R.id.divider_list, "field 'dividerList'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.back = null;
    target.title = null;
    target.radioGroup = null;
    target.lvBalance = null;
    target.dividerList = null;
  }
}

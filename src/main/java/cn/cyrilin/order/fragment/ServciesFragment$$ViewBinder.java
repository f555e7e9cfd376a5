/*
 * After the parent binder runs, looks up the required views rcy_content and srl_content and
 * assigns them to the fragment's rcyContent and srlContent fields. unbind sets both back to null
 * so no destroyed view is held.
 */
package cn.cyrilin.order.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.fragments.BaseFragment$$ViewBinder;

public class ServciesFragment$$ViewBinder<T extends ServciesFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    
    View view;
    // ButterKnife's findRequiredView fails if the inflated layout lacks this id.
    view = (View) finder.findRequiredView(source, R.id.rcy_content, "field 'rcyContent'");
    target.rcyContent = finder.castView(view, R.id.rcy_content, "field 'rcyContent'");
    view = (View) finder.findRequiredView(source, R.id.srl_content, "field 'srlContent'");
    target.srlContent = finder.castView(view, R.id.srl_content, "field 'srlContent'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    
    target.rcyContent = null;
    target.srlContent = null;
  }
}

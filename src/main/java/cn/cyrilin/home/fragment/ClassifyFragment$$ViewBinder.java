/*
 * Binds the category screen's views into ClassifyFragment's fields after the base binder has bound
 * its own, and clears those fields again on unbind. Each view is looked up by id in the source and
 * cast to the field's type. The search layout gets a click listener that calls onSearchHotWord.
 */
package cn.cyrilin.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;
import cn.cyrilin.fragments.BaseFragment$$ViewBinder;
import cn.cyrilin.view.home.CategoryContentView;

public class ClassifyFragment$$ViewBinder<T extends ClassifyFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from the source and puts the quoted description
    // in the message. castView likewise fails if the view is not of the field's declared type.
    view = finder.findRequiredView(source, R.id.rv_category, "field 'rvCategory'");
    target.rvCategory = finder.castView(view, R.id.rv_category, "field 'rvCategory'");
    view = finder.findRequiredView(source, R.id.ccv_category, "field 'ccvCategory'");
    target.ccvCategory = finder.castView(view, R.id.ccv_category, "field 'ccvCategory'");
    view = finder.findRequiredView(source, R.id.suggestword, "field 'tvSearchHotWord'");
    target.tvSearchHotWord = finder.castView(view, R.id.suggestword, "field 'tvSearchHotWord'");
    view = finder.findRequiredView(source, R.id.ly_content, "field 'lyContent'");
    target.lyContent = finder.castView(view, R.id.ly_content, "field 'lyContent'");
    view = finder.findRequiredView(source, R.id.ly_empty, "field 'lyEmpty'");
    target.lyEmpty = finder.castView(view, R.id.ly_empty, "field 'lyEmpty'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_layout, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.iv_error_logo, "field 'ivErrorLogo'");
    target.ivErrorLogo = finder.castView(view, R.id.iv_error_logo, "field 'ivErrorLogo'");
    view = finder.findRequiredView(source, R.id.tv_error_msg, "field 'tvErrorMsg'");
    target.tvErrorMsg = finder.castView(view, R.id.tv_error_msg, "field 'tvErrorMsg'");
    view = finder.findRequiredView(source, R.id.status_bar_mask, "field 'statusBarMask'");
    // No cast is needed here because the field is declared as a plain View.
    target.statusBarMask = view;
    view = finder.findRequiredView(source, R.id.searchlayout, "method 'onSearchHotWord'");
    // The debouncing listener drops rapid repeat clicks, so one burst of taps opens the search
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSearchHotWord();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the bound fields are cleared here; the click listener set on the search layout stays
    // attached to that view.
    target.rvCategory = null;
    target.ccvCategory = null;
    target.tvSearchHotWord = null;
    target.lyContent = null;
    target.lyEmpty = null;
    target.rootView = null;
    target.ivErrorLogo = null;
    target.tvErrorMsg = null;
    target.statusBarMask = null;
  }
}

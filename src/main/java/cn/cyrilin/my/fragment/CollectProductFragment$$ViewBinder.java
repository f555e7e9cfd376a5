/*
 * Binds the collected-product fragment's list, go-to-top image, content frame and empty-state
 * views from the inflated layout, after the base fragment's binder has run. A click listener on
 * the go-to-top image forwards taps to target.goTop. unbind runs the base unbind and then nulls
 * each field set here, so the fragment keeps no references to the destroyed view.
 */
package cn.cyrilin.my.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;
import cn.cyrilin.fragments.BaseFragment$$ViewBinder;

public class CollectProductFragment$$ViewBinder<T extends CollectProductFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base fields are bound before this subclass's fields, and unbind keeps the same order.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rcy_content, "field 'rcyContent'");
    target.rcyContent = finder.castView(view, R.id.rcy_content, "field 'rcyContent'");
    // This one lookup serves both the ivGoTops field and the goTop click handler, which is why its
    // description names both.
    view = finder.findRequiredView(source, R.id.iv_go_tops, "field 'ivGoTops' and method 'goTop'");
    target.ivGoTops = finder.castView(view, R.id.iv_go_tops, "field 'ivGoTops'");
    // The debouncing listener ignores clicks that arrive in quick succession, so rapid taps on the
    // image produce one goTop call rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goTop();
      }
    });
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = finder.castView(view, R.id.fl_content, "field 'flContent'");
    view = finder.findRequiredView(source, R.id.ly_no_product, "field 'lyNoProduct'");
    // Assigned without a cast because the field's declared type is plain View.
    target.lyNoProduct = view;
    view = finder.findRequiredView(source, R.id.iv_np, "field 'ivNp'");
    target.ivNp = finder.castView(view, R.id.iv_np, "field 'ivNp'");
    view = finder.findRequiredView(source, R.id.tv_np_message, "field 'tvNpMessage'");
    target.tvNpMessage = finder.castView(view, R.id.tv_np_message, "field 'tvNpMessage'");
    view = finder.findRequiredView(source, R.id.tv_np_content, "field 'tvNpContent'");
    target.tvNpContent = finder.castView(view, R.id.tv_np_content, "field 'tvNpContent'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.rcyContent = null;
    target.ivGoTops = null;
    target.flContent = null;
    target.lyNoProduct = null;
    target.ivNp = null;
    target.tvNpMessage = null;
    target.tvNpContent = null;
  }
}

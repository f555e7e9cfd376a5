/*
 * Connects a LinearImagesView to its three round image views. bind finds each view by id in the
 * source, stores it in the matching field and gives it a debouncing click listener that calls the
 * target's click method. unbind clears the three fields again.
 */
package cn.cyrilin.order.widgets;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;
import cn.cyrilin.base.widget.RoundImageView;

public class LinearImagesView$$ViewBinder<T extends LinearImagesView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception that names the field if the id is missing from source.
    // The cast on the next line fails the same way if the view is not a RoundImageView.
    view = finder.findRequiredView(source, R.id.riv_pic1, "field 'rivPic1' and method 'click'");
    target.rivPic1 = finder.castView(view, R.id.riv_pic1, "field 'rivPic1'");
    // All three listeners call the same click method, which tells the images apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.riv_pic2, "field 'rivPic2' and method 'click'");
    target.rivPic2 = finder.castView(view, R.id.riv_pic2, "field 'rivPic2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.riv_pic3, "field 'rivPic3' and method 'click'");
    target.rivPic3 = finder.castView(view, R.id.riv_pic3, "field 'rivPic3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners stay on the views, still holding a reference
   * to target.
   */
  @Override public void unbind(T target) {
    target.rivPic1 = null;
    target.rivPic2 = null;
    target.rivPic3 = null;
  }
}

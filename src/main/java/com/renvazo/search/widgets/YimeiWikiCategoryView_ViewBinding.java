/*
 * Generated ButterKnife binding for YimeiWikiCategoryView. The constructor finds each bound view
 * by id in the source hierarchy and assigns it to the target's fields, and wires look_more_rl to
 * goList through a debouncing click listener. unbind reverses this by nulling the fields and
 * removing the click listener; a second unbind throws.
 */
package com.renvazo.search.widgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.search.R;

public class YimeiWikiCategoryView_ViewBinding implements Unbinder {
  private YimeiWikiCategoryView target;

  /**
   * Kept so unbind can detach the goList click listener.
   */
  private View view2131493646;

  @UiThread
  public YimeiWikiCategoryView_ViewBinding(YimeiWikiCategoryView target) {
    // The view binds its own hierarchy, so target and source are the same object, as in
    // ButterKnife.bind(this, this).
    this(target, target);
  }

  @UiThread
  public YimeiWikiCategoryView_ViewBinding(final YimeiWikiCategoryView target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent from the source or the view has another type, naming the field
    // in the message.
    target.categoryTitle = Utils.findRequiredViewAsType(source, R.id.category_id, "field 'categoryTitle'", TextView.class);
    target.itemCount = Utils.findRequiredViewAsType(source, R.id.item_count, "field 'itemCount'", TextView.class);
    target.gridLayoutTop = Utils.findRequiredViewAsType(source, R.id.grid_layout_top, "field 'gridLayoutTop'", WikiGridLayout.class);
    target.gridLayoutBottom = Utils.findRequiredViewAsType(source, R.id.grid_layout_bottom, "field 'gridLayoutBottom'", WikiGridLayout.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.desc_view, "field 'descView'", LinearLayout.class);
    target.itemInfoView = Utils.findRequiredViewAsType(source, R.id.item_info_view, "field 'itemInfoView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.look_more_rl, "method 'goList'");
    view2131493646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YimeiWikiCategoryView target = this.target;
    // Guards against a double unbind: target is nulled below, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryTitle = null;
    target.itemCount = null;
    target.gridLayoutTop = null;
    target.gridLayoutBottom = null;
    target.descView = null;
    target.itemInfoView = null;

    view2131493646.setOnClickListener(null);
    view2131493646 = null;
  }
}

/*
 * Binds the views of a product detail fragment's layout to its fields and sends clicks on the
 * assistant, share and favorite icons to the fragment's handler methods. The constructor has to
 * run after the layout is inflated, because every lookup is required. unbind undoes the work by
 * nulling the fragment's fields and removing the three click listeners, and it may be called only
 * once.
 */
package com.renvazo.product.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.base.widget.DetailParallaxScrollView;

import com.google.android.material.tabs.TabLayout;
import com.renvazo.product.R;
import com.renvazo.product.widget.ProductBottomView;
import com.renvazo.widget.MoveImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProductDetailFragment_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can reach the fragment's fields. It is set to null on unbind, and that
   * null is how a second unbind is detected.
   */
  private ProductDetailFragment target;

  /**
   * Kept, like the two views below, only so that unbind can remove the click listener installed on
   * it.
   */
  private View assistToolClickView;

  private View shareClickView;

  private View favoriteClickView;

  @UiThread
  public ProductDetailFragment_ViewBinding(final ProductDetailFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view is not of the given
    // class, so a mismatched layout fails here at bind time rather than later on use.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", SmartRefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollContentView, "field 'mScrollView'", DetailParallaxScrollView.class);
    View view;
    // This view is both a field and a click source, so it is found once and then cast, and the
    // error message names both uses.
    view = Utils.findRequiredView(source, R.id.assist_tool_iv, "field 'mAssistantIv' and method 'assistant'");
    target.mAssistantIv = Utils.castView(view, R.id.assist_tool_iv, "field 'mAssistantIv'", MoveImageView.class);
    assistToolClickView = view;
    // The debouncing listener suppresses rapid repeated clicks before it calls the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assistant();
      }
    });
    target.pbvProductBottom = Utils.findRequiredViewAsType(source, R.id.pbv_product_bottom, "field 'pbvProductBottom'", ProductBottomView.class);
    target.tlType = Utils.findRequiredViewAsType(source, R.id.tl_type, "field 'tlType'", TabLayout.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", LinearLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ib_share, "field 'mIbShare' and method 'imgShare'");
    target.mIbShare = Utils.castView(view, R.id.ib_share, "field 'mIbShare'", ImageView.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.mPdFavorite, "field 'mIbFavorite' and method 'onFavoriteClick'");
    target.mIbFavorite = Utils.castView(view, R.id.mPdFavorite, "field 'mIbFavorite'", ImageView.class);
    favoriteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavoriteClick();
      }
    });
    target.mLineTabLayout = Utils.findRequiredView(source, R.id.line_tab_layout, "field 'mLineTabLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailFragment target = this.target;
    // Guards against a second unbind, which would otherwise dereference click views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.mScrollView = null;
    target.mAssistantIv = null;
    target.pbvProductBottom = null;
    target.tlType = null;
    target.actionBar = null;
    target.mBack = null;
    target.mIbShare = null;
    target.mIbFavorite = null;
    target.mLineTabLayout = null;

    assistToolClickView.setOnClickListener(null);
    assistToolClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    favoriteClickView.setOnClickListener(null);
    favoriteClickView = null;
  }
}

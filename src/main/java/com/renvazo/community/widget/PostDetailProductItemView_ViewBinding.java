/*
 * Connects PostDetailProductItemView to its layout. It looks up the cover image, name, price and
 * market price views and the product_detail_tv button, stores the views in the target's fields,
 * and sends button clicks to productDetail. unbind clears the fields and the listener, and can run
 * only once.
 */
package com.renvazo.community.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.community.R;

public class PostDetailProductItemView_ViewBinding implements Unbinder {
  private PostDetailProductItemView target;

  private View view2131494017;

  @UiThread
  public PostDetailProductItemView_ViewBinding(PostDetailProductItemView target) {
    // Searches the target itself, which already holds its inflated layout.
    this(target, target);
  }

  @UiThread
  public PostDetailProductItemView_ViewBinding(final PostDetailProductItemView target,
      View source) {
    this.target = target;

    View view;
    target.mProductCoverImageView = Utils.findRequiredViewAsType(source, R.id.product_cover_image_view, "field 'mProductCoverImageView'", ImageView.class);
    target.mProductNameTextView = Utils.findRequiredViewAsType(source, R.id.product_name_text_view, "field 'mProductNameTextView'", TextView.class);
    target.mTvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'mTvProductPrice'", TextView.class);
    target.mMarketPriceTextView = Utils.findRequiredViewAsType(source, R.id.market_price_text_view, "field 'mMarketPriceTextView'", TextView.class);
    // The button is looked up only for its click handler, so no field receives it; the reference
    // is kept in view2131494017 for unbind.
    view = Utils.findRequiredView(source, R.id.product_detail_tv, "method 'productDetail'");
    view2131494017 = view;
    // DebouncingOnClickListener filters rapid repeat taps before productDetail runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.productDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDetailProductItemView target = this.target;
    // Throws on a second unbind, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductCoverImageView = null;
    target.mProductNameTextView = null;
    target.mTvProductPrice = null;
    target.mMarketPriceTextView = null;

    // Detaching the listener releases the button's reference to the target.
    view2131494017.setOnClickListener(null);
    view2131494017 = null;
  }
}

/*
 * Connects the prepaid widget's pppcvPrePayCard field to the ProductPrePayCardView with id
 * pppcv_pre_pay_card, and nulls it on unbind. The lookup runs once, in the constructor, and unbind
 * may be called only once.
 */
package com.renvazo.product.magic;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;
import com.renvazo.product.widget.ProductPrePayCardView;

public class ProductDetailPrePayCardsWidget_ViewBinding implements Unbinder {
  private ProductDetailPrePayCardsWidget target;

  @UiThread
  public ProductDetailPrePayCardsWidget_ViewBinding(ProductDetailPrePayCardsWidget target) {
    // Uses the widget as its own search root, because the card layout is inflated into it.
    this(target, target);
  }

  @UiThread
  public ProductDetailPrePayCardsWidget_ViewBinding(ProductDetailPrePayCardsWidget target,
      View source) {
    this.target = target;

    target.pppcvPrePayCard = Utils.findRequiredViewAsType(source, R.id.pppcv_pre_pay_card, "field 'pppcvPrePayCard'", ProductPrePayCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailPrePayCardsWidget target = this.target;
    // Guards against a second unbind, which would otherwise clear an already released binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pppcvPrePayCard = null;
  }
}

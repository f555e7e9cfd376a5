/*
 * Binds the eight view fields of the order row holder to views found by id under the row's root,
 * and clears them again on unbind. Each lookup goes through findRequiredViewAsType, which throws
 * when an id is absent or the view has another type, so the order row layout must provide every id
 * listed. After unbind the holder's fields are null, so no setData call may follow.
 */
package com.renvazo.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.community.R;

public class AddExtraInfoListAdapter$OrderListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only between construction and unbind. A null value means the bindings are already
   * cleared.
   */
  private AddExtraInfoListAdapter.OrderListItemViewHolder target;

  @UiThread
  public AddExtraInfoListAdapter$OrderListItemViewHolder_ViewBinding(AddExtraInfoListAdapter.OrderListItemViewHolder target,
      View source) {
    this.target = target;

    target.rootLY = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootLY'", RelativeLayout.class);
    target.artisanName = Utils.findRequiredViewAsType(source, R.id.artisan_name, "field 'artisanName'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.order_product_image, "field 'productImage'", ImageView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.order_product_name, "field 'productName'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.order_product_price, "field 'productPrice'", TextView.class);
    target.productNum = Utils.findRequiredViewAsType(source, R.id.order_product_num, "field 'productNum'", TextView.class);
    target.productMoney = Utils.findRequiredViewAsType(source, R.id.order_product_pay_money, "field 'productMoney'", TextView.class);
    target.productMoneyDesc = Utils.findRequiredViewAsType(source, R.id.order_product_pay_desc, "field 'productMoneyDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddExtraInfoListAdapter.OrderListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so a later unbind call hits the check above and
    // throws.
    this.target = null;

    target.rootLY = null;
    target.artisanName = null;
    target.productImage = null;
    target.productName = null;
    target.productPrice = null;
    target.productNum = null;
    target.productMoney = null;
    target.productMoneyDesc = null;
  }
}

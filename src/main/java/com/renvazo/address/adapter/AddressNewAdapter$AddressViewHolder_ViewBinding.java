/*
 * Finds each view of one address list row inside a source view and stores it in the matching field
 * of an AddressViewHolder, then sets those fields back to null on unbind. The constructor runs
 * once with the row's root view. unbind may run only once after that, because it drops the held
 * target and a second call throws.
 */
package com.renvazo.address.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.address.R;

public class AddressNewAdapter$AddressViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled; it becomes null after unbind, which marks the bindings as
   * cleared.
   */
  private AddressNewAdapter.AddressViewHolder target;

  /**
   * Each lookup is required: if source has no view with the id, or the view has another type, the
   * ButterKnife helper throws, and the quoted field name appears in its message.
   */
  @UiThread
  public AddressNewAdapter$AddressViewHolder_ViewBinding(AddressNewAdapter.AddressViewHolder target,
      View source) {
    this.target = target;

    target.tvBuyerInfo = Utils.findRequiredViewAsType(source, R.id.tv_buyer_info, "field 'tvBuyerInfo'", TextView.class);
    target.tvAddressLabel = Utils.findRequiredViewAsType(source, R.id.tv_address_label, "field 'tvAddressLabel'", TextView.class);
    target.ivDefaultAddress = Utils.findRequiredViewAsType(source, R.id.iv_default_address, "field 'ivDefaultAddress'", ImageView.class);
    target.tvDefaultAddress = Utils.findRequiredViewAsType(source, R.id.tv_default_address, "field 'tvDefaultAddress'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvAddressEdit = Utils.findRequiredViewAsType(source, R.id.tv_address_edit, "field 'tvAddressEdit'", TextView.class);
    target.tvAddressDelete = Utils.findRequiredViewAsType(source, R.id.tv_address_delete, "field 'tvAddressDelete'", TextView.class);
    target.lyAddressOperator = Utils.findRequiredViewAsType(source, R.id.ly_address_operator, "field 'lyAddressOperator'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    // vSpace is bound as a plain View, so its type is not checked.
    target.vSpace = Utils.findRequiredView(source, R.id.v_space, "field 'vSpace'");
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressNewAdapter.AddressViewHolder target = this.target;
    // A second unbind reaches this check, because the first one already set target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null lets the holder keep no references to the row's views after
    // unbinding.
    target.tvBuyerInfo = null;
    target.tvAddressLabel = null;
    target.ivDefaultAddress = null;
    target.tvDefaultAddress = null;
    target.tvAddress = null;
    target.tvAddressEdit = null;
    target.tvAddressDelete = null;
    target.lyAddressOperator = null;
    target.rootView = null;
    target.vSpace = null;
    target.rlContent = null;
  }
}

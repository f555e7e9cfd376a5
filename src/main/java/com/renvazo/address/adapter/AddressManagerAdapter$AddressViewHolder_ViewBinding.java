/*
 * Looks up each view of an address list row by resource id and stores it in the matching field of
 * an AddressViewHolder, then clears those fields on unbind. The constructor keeps the holder so
 * that unbind can null out every field it filled. Unbind works once: a second call finds the
 * holder reference already cleared and throws.
 */
package com.renvazo.address.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.address.R;

public class AddressManagerAdapter$AddressViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind; a null value is how unbind detects that
   * it has already run.
   */
  private AddressManagerAdapter.AddressViewHolder target;

  @UiThread
  public AddressManagerAdapter$AddressViewHolder_ViewBinding(
      AddressManagerAdapter.AddressViewHolder target, View source) {
    this.target = target;

    // Each lookup searches the row view for the id and casts it to the given class; a missing view
    // makes ButterKnife throw, with the quoted field name in the message.
    target.tvBuyerInfo = Utils.findRequiredViewAsType(source, R.id.tv_buyer_info, "field 'tvBuyerInfo'", TextView.class);
    target.mAoiNameTv = Utils.findRequiredViewAsType(source, R.id.aoi_address_tv, "field 'mAoiNameTv'", TextView.class);
    target.ivDefaultAddress = Utils.findRequiredViewAsType(source, R.id.iv_default_address, "field 'ivDefaultAddress'", ImageView.class);
    target.tvDefaultAddress = Utils.findRequiredViewAsType(source, R.id.tv_default_address, "field 'tvDefaultAddress'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvAddressEdit = Utils.findRequiredViewAsType(source, R.id.tv_address_edit, "field 'tvAddressEdit'", TextView.class);
    target.tvAddressDelete = Utils.findRequiredViewAsType(source, R.id.tv_address_delete, "field 'tvAddressDelete'", TextView.class);
    target.lyAddressOperator = Utils.findRequiredViewAsType(source, R.id.ly_address_operator, "field 'lyAddressOperator'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    // vSpace is a plain View, so it needs only the presence check and no cast.
    target.vSpace = Utils.findRequiredView(source, R.id.v_space, "field 'vSpace'");
    target.errorTips = Utils.findRequiredViewAsType(source, R.id.tv_error_location_tips, "field 'errorTips'", TextView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressManagerAdapter.AddressViewHolder target = this.target;
    // A repeated unbind fails here instead of silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before its fields, so the binding is already marked as
    // cleared while they are being reset.
    this.target = null;

    target.tvBuyerInfo = null;
    target.mAoiNameTv = null;
    target.ivDefaultAddress = null;
    target.tvDefaultAddress = null;
    target.tvAddress = null;
    target.tvAddressEdit = null;
    target.tvAddressDelete = null;
    target.lyAddressOperator = null;
    target.rootView = null;
    target.vSpace = null;
    target.errorTips = null;
    target.rlContent = null;
  }
}

package com.renvazo.address.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.R;

/**
 * View binder for AddAddressActivity (the one its @BindView/@OnClick annotations ask for; none was there):
 * finds each bound view under the source view and wires the click handlers.
 */
public class AddAddressActivity_ViewBinding implements Unbinder {
  private AddAddressActivity target;
  private View view1;
  private View view2;
  private View view3;
  private View view4;
  private View view5;


  @UiThread
  public AddAddressActivity_ViewBinding(AddAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.setDefaultButton = Utils.findRequiredViewAsType(source, R.id.setDefaultButton, "field 'setDefaultButton'", RelativeLayout.class);
    target.function = Utils.findRequiredViewAsType(source, R.id.function, "field 'function'", TextView.class);
    target.ivDefaultAddress = Utils.findRequiredViewAsType(source, R.id.iv_default_address, "field 'ivDefaultAddress'", ImageView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.deleteButton, "field 'deleteButton'", RelativeLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.lyLocation = Utils.findRequiredViewAsType(source, R.id.ly_location, "field 'lyLocation'", LinearLayout.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.lyAddress = Utils.findRequiredViewAsType(source, R.id.ly_address, "field 'lyAddress'", LinearLayout.class);
    target.etBuyerName = Utils.findRequiredViewAsType(source, R.id.et_buyer_name, "field 'etBuyerName'", EditText.class);
    target.etBuyerMobile = Utils.findRequiredViewAsType(source, R.id.et_buyer_mobile, "field 'etBuyerMobile'", EditText.class);
    target.vLineLocation = Utils.findRequiredView(source, R.id.v_line_location, "field 'vLineLocation'");
    target.vLineAddress = Utils.findRequiredView(source, R.id.v_line_address, "field 'vLineAddress'");
    target.errorLocationTips = Utils.findRequiredViewAsType(source, R.id.errorLocationTips, "field 'errorLocationTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_location, "method 'pickerLocation'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickerLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.function, "method 'addAddress'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.setDefaultButton, "method 'setDefault'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDefault();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteButton, "method 'deleteAddress'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_return, "method 'onBack'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.setDefaultButton = null;
    target.function = null;
    target.ivDefaultAddress = null;
    target.deleteButton = null;
    target.tvLocation = null;
    target.lyLocation = null;
    target.etAddress = null;
    target.lyAddress = null;
    target.etBuyerName = null;
    target.etBuyerMobile = null;
    target.vLineLocation = null;
    target.vLineAddress = null;
    target.errorLocationTips = null;
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
  }
}

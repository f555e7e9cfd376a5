package com.renvazo.address.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.address.R;

/**
 * View binder for AddressPickerActivity (the one its @BindView/@OnClick annotations ask for; none was there):
 * finds each bound view under the source view and wires the click handlers.
 */
public class AddressPickerActivity_ViewBinding implements Unbinder {
  private AddressPickerActivity target;
  private View view1;
  private View view2;


  @UiThread
  public AddressPickerActivity_ViewBinding(AddressPickerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressPickerActivity_ViewBinding(final AddressPickerActivity target, View source) {
    this.target = target;

    View view;
    target.mCityTextView = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCityTextView'", TextView.class);
    target.mSearchAddressEditText = Utils.findRequiredViewAsType(source, R.id.search_address, "field 'mSearchAddressEditText'", EditText.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", TextView.class);
    target.mContentRecyclerView = Utils.findRequiredViewAsType(source, R.id.content_recycle_view, "field 'mContentRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.mycity_layout, "method 'changeCity'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressPickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCityTextView = null;
    target.mSearchAddressEditText = null;
    target.mEmpty = null;
    target.mContentRecyclerView = null;
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}

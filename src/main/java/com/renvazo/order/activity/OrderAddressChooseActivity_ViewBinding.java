/*
 * Binds the activity's view fields to views found by id under a source view, which defaults to the
 * window's decor view, and routes clicks on the add-address button to addNewAddress. unbind clears
 * the same fields and detaches the click listener, and it throws if called a second time.
 */
package com.renvazo.order.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.order.R;
import com.renvazo.order.widget.ServiceAddressTypeView;

public class OrderAddressChooseActivity_ViewBinding implements Unbinder {
  private OrderAddressChooseActivity target;

  private View btnAddNewAddressView;

  @UiThread
  public OrderAddressChooseActivity_ViewBinding(OrderAddressChooseActivity target) {
    // Using the decor view makes the whole window the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderAddressChooseActivity_ViewBinding(final OrderAddressChooseActivity target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw if a view is missing or of the wrong type; the quoted text names
    // the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.satvType = Utils.findRequiredViewAsType(source, R.id.satv_type, "field 'satvType'", ServiceAddressTypeView.class);
    target.tvArtisanStoreNote = Utils.findRequiredViewAsType(source, R.id.tv_artisan_store_note, "field 'tvArtisanStoreNote'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_new_address, "field 'btnAddNewAddress' and method 'addNewAddress'");
    target.btnAddNewAddress = Utils.castView(view, R.id.btn_add_new_address, "field 'btnAddNewAddress'", Button.class);
    btnAddNewAddressView = view;
    // The debouncing listener ignores rapid repeat clicks, so one burst of taps starts the editor
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewAddress();
      }
    });
    target.noUsableAddressTipsTv = Utils.findRequiredViewAsType(source, R.id.noUsableAddressTipsTv, "field 'noUsableAddressTipsTv'", TextView.class);
    target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderAddressChooseActivity target = this.target;
    // target is nulled on the first call, which is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.satvType = null;
    target.tvArtisanStoreNote = null;
    target.btnAddNewAddress = null;
    target.noUsableAddressTipsTv = null;
    target.rvAddress = null;

    // The button is kept in its own field so its listener can still be removed after the activity
    // field has been cleared.
    btnAddNewAddressView.setOnClickListener(null);
    btnAddNewAddressView = null;
  }
}

/*
 * Binds AddressManageListActivity's views and clicks. The constructor looks up each required view
 * under the source view, stores it in the activity's fields, and sends clicks on both the confirm
 * view and the add-new-address view to addAddress through debounced listeners. unbind nulls those
 * fields and detaches the listeners.
 */
package com.renvazo.address.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.address.R;
import com.renvazo.base.widget.PlaceHolderView;

public class AddressManageListActivity_ViewBinding implements Unbinder {
  private AddressManageListActivity target;

  private View rightEnsureView;
  private View addNewAddressView;

  @UiThread
  public AddressManageListActivity_ViewBinding(AddressManageListActivity target) {
    // Searches from the window's decor view, so every bound id must be present in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressManageListActivity_ViewBinding(final AddressManageListActivity target, View source) {
    this.target = target;

    target.mHolderView = Utils.findRequiredViewAsType(source, R.id.holder_view, "field 'mHolderView'", PlaceHolderView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    View view;
    // One lookup serves both the rightEnsure field and its click handler. The view is kept in
    // rightEnsureView so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.right_ensure, "field 'rightEnsure' and method 'addAddress'");
    target.rightEnsure = Utils.castView(view, R.id.right_ensure, "field 'rightEnsure'", TextView.class);
    rightEnsureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddress();
      }
    });
    target.rcyContent = Utils.findRequiredViewAsType(source, R.id.rcy_content, "field 'rcyContent'", RecyclerView.class);
    // Only a click target with no field, so the view is kept in addNewAddressView just for unbind.
    view = Utils.findRequiredView(source, R.id.add_new_address, "method 'addAddress'");
    addNewAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressManageListActivity target = this.target;
    // target also acts as the bound flag: the first unbind nulls it, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHolderView = null;
    target.title = null;
    target.back = null;
    target.rightEnsure = null;
    target.rcyContent = null;

    // Removing the listeners stops the views from calling addAddress on the activity after
    // unbinding.
    rightEnsureView.setOnClickListener(null);
    rightEnsureView = null;
    addNewAddressView.setOnClickListener(null);
    addNewAddressView = null;
  }
}

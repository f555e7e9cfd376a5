/*
 * Binds the views of an AddressListActivity layout to its fields and attaches click listeners that
 * call the activity's handler methods, then undoes all of it in unbind. The two-argument
 * constructor looks up each view by id under the source view and stores it on the target. For each
 * clickable view it also keeps the view in a field of its own, so unbind can later detach the
 * listener. unbind may run only once, because it clears target and a second call throws.
 */
package com.renvazo.address.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.address.R;

public class AddressListActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is null after unbind, which is how a repeated unbind
   * is detected.
   */
  private AddressListActivity target;

  /**
   * Each of these view fields keeps one view that received a click listener, so unbind can remove
   * that listener. All of them are set only by the two-argument constructor.
   */
  private View view2131624126;

  private View view2131624172;

  private View view2131624337;

  private View view2131624130;

  private View view2131624129;

  private View view2131624132;

  private View view2131624124;

  private View view2131624125;

  private View view2131624136;

  @UiThread
  public AddressListActivity_ViewBinding(AddressListActivity target) {
    // Uses the window's decor view as the search root, so a view anywhere in the activity's window
    // can be found. The content view must already be set for the lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressListActivity_ViewBinding(final AddressListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method when the id is absent. A
    // layout missing any of these ids therefore stops binding here instead of leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.addressSelectedCity, "field 'tvCity' and method 'addressSelectedCity'");
    target.tvCity = Utils.castView(view, R.id.addressSelectedCity, "field 'tvCity'", TextView.class);
    view2131624126 = view;
    // DebouncingOnClickListener collapses rapid repeated clicks, so a double tap calls
    // addressSelectedCity once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addressSelectedCity();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    view2131624172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Both right_ensure and add_new_address (bound below) call addAddress, so the two controls
    // behave the same.
    view = Utils.findRequiredView(source, R.id.right_ensure, "field 'rightEnsure' and method 'addAddress'");
    target.rightEnsure = Utils.castView(view, R.id.right_ensure, "field 'rightEnsure'", TextView.class);
    view2131624337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvlocation, "field 'tvLocation' and method 'selectGPSAddress'");
    target.tvLocation = Utils.castView(view, R.id.tvlocation, "field 'tvLocation'", TextView.class);
    view2131624130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectGPSAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_re_location_icon, "field 'tvReLocationIcon' and method 'reGpsLoaction'");
    target.tvReLocationIcon = Utils.castView(view, R.id.tv_re_location_icon, "field 'tvReLocationIcon'", TextView.class);
    view2131624129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reGpsLoaction();
      }
    });
    target.rcyContent = Utils.findRequiredViewAsType(source, R.id.rcy_content, "field 'rcyContent'", RecyclerView.class);
    // This view and the next three get only a click handler and no field, so only this class keeps
    // a reference to them.
    view = Utils.findRequiredView(source, R.id.tv_edit_my_address, "method 'managerAddress'");
    view2131624132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.managerAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_new_address, "method 'addAddress'");
    view2131624124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.rough_addresslayout, "method 'roughAddress'");
    view2131624125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.roughAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.addressLoginBtn, "method 'addressLoginBtn'");
    view2131624136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addressLoginBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind throw instead of touching views
    // that were already released.
    this.target = null;

    // Nulls the activity's view fields so the activity no longer references the unbound layout.
    target.tvCity = null;
    target.title = null;
    target.back = null;
    target.rightEnsure = null;
    target.tvLocation = null;
    target.tvReLocationIcon = null;
    target.rcyContent = null;

    // Each anonymous listener captured target, so removing the listeners stops the views from
    // keeping the activity reachable.
    view2131624126.setOnClickListener(null);
    view2131624126 = null;
    view2131624172.setOnClickListener(null);
    view2131624172 = null;
    view2131624337.setOnClickListener(null);
    view2131624337 = null;
    view2131624130.setOnClickListener(null);
    view2131624130 = null;
    view2131624129.setOnClickListener(null);
    view2131624129 = null;
    view2131624132.setOnClickListener(null);
    view2131624132 = null;
    view2131624124.setOnClickListener(null);
    view2131624124 = null;
    view2131624125.setOnClickListener(null);
    view2131624125 = null;
    view2131624136.setOnClickListener(null);
    view2131624136 = null;
  }
}

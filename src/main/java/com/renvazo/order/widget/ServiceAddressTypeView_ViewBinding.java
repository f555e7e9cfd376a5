/*
 * Connects a ServiceAddressTypeView to its inflated children. The constructor looks up each
 * required id under the source view, assigns the result into the target's package-visible fields,
 * and routes clicks on the two layouts to onSelectCustomerHome and onSelectArtisanStore. unbind
 * reverses all of this, after which the instance cannot be used again.
 */
package com.renvazo.order.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.order.R;

public class ServiceAddressTypeView_ViewBinding implements Unbinder {

    private ServiceAddressTypeView target;

    @UiThread
    public ServiceAddressTypeView_ViewBinding(ServiceAddressTypeView target) {
        // The view is its own source because init inflates the children directly into it.
        this(target, target);
    }

    @UiThread
    public ServiceAddressTypeView_ViewBinding(final ServiceAddressTypeView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception carrying the quoted description when the
        // id is absent or the view is of another type.
        target.ivCustomerHome = Utils.findRequiredViewAsType(source, R.id.iv_customer_home, "field 'ivCustomerHome'", ImageView.class);
        target.tvCustomerHome = Utils.findRequiredViewAsType(source, R.id.tv_customer_home, "field 'tvCustomerHome'", TextView.class);
        view7f0c02f5 = Utils.findRequiredView(source, R.id.ly_customer_home, "field 'lyCustomerHome' and method 'onSelectCustomerHome'");
        target.lyCustomerHome = Utils.castView(view7f0c02f5, R.id.ly_customer_home, "field 'lyCustomerHome'", LinearLayout.class);
        // DebouncingOnClickListener drops a repeated click that arrives before the previous one
        // has been handled, so a double tap does not call the handler twice.
        view7f0c02f5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectCustomerHome();
            }
        });
        target.ivArtisanHome = Utils.findRequiredViewAsType(source, R.id.iv_artisan_home, "field 'ivArtisanHome'", ImageView.class);
        target.tvArtisanHome = Utils.findRequiredViewAsType(source, R.id.tv_artisan_home, "field 'tvArtisanHome'", TextView.class);
        view7f0c02ef = Utils.findRequiredView(source, R.id.ly_artisan_store, "field 'lyArtisanStore' and method 'onSelectArtisanStore'");
        target.lyArtisanStore = Utils.castView(view7f0c02ef, R.id.ly_artisan_store, "field 'lyArtisanStore'", LinearLayout.class);
        view7f0c02ef.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectArtisanStore();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceAddressTypeView target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCustomerHome = null;
        target.tvCustomerHome = null;
        target.lyCustomerHome = null;
        target.ivArtisanHome = null;
        target.tvArtisanHome = null;
        target.lyArtisanStore = null;

        // Removing the listeners ends the anonymous classes' hold on target.
        view7f0c02f5.setOnClickListener(null);
        view7f0c02f5 = null;
        view7f0c02ef.setOnClickListener(null);
        view7f0c02ef = null;
    }

    /**
     * Kept so unbind can detach the click listeners after the target's fields are cleared.
     */
    private View view7f0c02f5;
    private View view7f0c02ef;
}

/*
 * Attaches the dialog's two click handlers, tv_title to closeDialog and tv_detail to jumpH5,
 * looking both views up under the given source, and detaches them on unbind. Each view is kept in
 * a field only so that unbind can clear its listener.
 */
package com.renvazo.product.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ServiceGuaranteeDialog_ViewBinding implements Unbinder {
    private ServiceGuaranteeDialog target;

    private View view2131624526;
    private View view2131624540;

    @UiThread
    public ServiceGuaranteeDialog_ViewBinding(ServiceGuaranteeDialog target) {
        // Without a separate source, lookups start at the dialog window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ServiceGuaranteeDialog_ViewBinding(final ServiceGuaranteeDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_title, "method 'closeDialog'");
        view2131624526 = view;
        // The debouncing listener ignores a click that follows another too quickly, so a double
        // tap does not close or jump twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_detail, "method 'jumpH5'");
        view2131624540 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jumpH5();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131624526.setOnClickListener(null);
        view2131624526 = null;
        view2131624540.setOnClickListener(null);
        view2131624540 = null;
    }
}

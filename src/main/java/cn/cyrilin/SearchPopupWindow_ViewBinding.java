/*
 * Connects a SearchPopupWindow to its inflated view. The constructor finds the product and artisan
 * views in the source, stores the product view in the target's pro field and routes clicks on both
 * views to itemChoose; unbind undoes all of this.
 */
package cn.cyrilin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchPopupWindow_ViewBinding implements Unbinder {
    private SearchPopupWindow target;

    /**
     * Both views are kept so unbind can detach their click listeners later.
     */
    private View view2131624181;
    private View view2131624182;

    @UiThread
    public SearchPopupWindow_ViewBinding(SearchPopupWindow target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.product, "field 'pro' and method 'itemChoose'");
        target.pro = view;
        view2131624181 = view;
        // The debouncing listener lets rapid repeated taps reach itemChoose only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemChoose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.artisan, "method 'itemChoose'");
        view2131624182 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemChoose(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchPopupWindow target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pro = null;

        // Removing the listeners stops the views from calling back into the popup after unbind.
        view2131624181.setOnClickListener(null);
        view2131624181 = null;
        view2131624182.setOnClickListener(null);
        view2131624182 = null;
    }
}

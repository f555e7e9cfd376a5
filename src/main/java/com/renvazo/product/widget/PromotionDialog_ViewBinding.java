/*
 * Binds a PromotionDialog's list field and wires its title view's click to closeDialog. By default
 * it searches the dialog window's decor view. unbind clears the list field, detaches the click
 * listener, and throws if called a second time.
 */
package com.renvazo.product.widget;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class PromotionDialog_ViewBinding implements Unbinder {
    private PromotionDialog target;

    private View titleView;

    @UiThread
    public PromotionDialog_ViewBinding(PromotionDialog target) {
        // The decor view is the root of everything set through setContentView, so both ids are
        // found there.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PromotionDialog_ViewBinding(final PromotionDialog target, View source) {
        this.target = target;

        target.lvRightsList = Utils.findRequiredViewAsType(source, R.id.lv_rights_list, "field 'lvRightsList'", ListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_title, "method 'closeDialog'");
        titleView = view;
        // ButterKnife's debouncing listener drops repeat clicks that arrive before it re-enables,
        // so a quick double tap calls closeDialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeDialog();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PromotionDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvRightsList = null;

        // The title view is kept in a field only so its listener can be removed here.
        titleView.setOnClickListener(null);
        titleView = null;
    }
}

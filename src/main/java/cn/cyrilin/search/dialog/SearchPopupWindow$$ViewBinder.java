/*
 * Wires SearchPopupWindow's views at bind time. It finds the product and artisan views in the
 * source, stores the product view in target.pro, and sends clicks on both to target.itemChoose.
 * unbind clears only that one field.
 */
package cn.cyrilin.search.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;

public class SearchPopupWindow$$ViewBinder<T extends SearchPopupWindow> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description in its message if the view is absent, so
        // both IDs must exist in the inflated layout.
        view = (View) finder.findRequiredView(source, R.id.product, "field 'pro' and method 'itemChoose'");
        target.pro = view;
        // The debouncing listener ignores repeat clicks that come too quickly after one, so a
        // double tap reports one choice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemChoose(p0);
            }
        });
        // The artisan view is stored in no field; it only gets the click listener.
        view = (View) finder.findRequiredView(source, R.id.artisan, "method 'itemChoose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemChoose(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.pro = null;
    }
}

/*
 * Binds views for the share activity: after the parent binding, the optional imgShare view, when
 * the layout has it, gets a debouncing click listener that calls target.share.
 */
package cn.cyrilin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BaseShareActivity$$ViewBinder<T extends BaseShareActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findOptionalView(source, R.id.imgShare, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.share(p0);
                }
            });
        }
    }

    @Override
    public void unbind(T target) {

        // No view references are held here, so unbinding only defers to the parent.
        super.unbind(target);
    }
}

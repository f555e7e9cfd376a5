/*
 * Binds DiaryTimePickDialog's cancel label and row list to views found by id, and releases them in
 * unbind. With no explicit source it searches the dialog window's decor view, so the dialog's
 * content must already be set. The cancel view is both a field and a debounced tap route to close.
 */
package com.renvazo.community.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.community.R;

public class DiaryTimePickDialog_ViewBinding implements Unbinder {
    private DiaryTimePickDialog target;

    private View view2131493076;

    @UiThread
    public DiaryTimePickDialog_ViewBinding(DiaryTimePickDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiaryTimePickDialog_ViewBinding(final DiaryTimePickDialog target, View source) {
        this.target = target;

        View view;
        // Found once as a plain View, then cast for the field and also kept for listener removal.
        view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'mCancelTv' and method 'close'");
        target.mCancelTv = Utils.castView(view, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
        view2131493076 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        target.mContentRecyclerView = Utils.findRequiredViewAsType(source, R.id.content_recycler_view, "field 'mContentRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiaryTimePickDialog target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCancelTv = null;
        target.mContentRecyclerView = null;

        view2131493076.setOnClickListener(null);
        view2131493076 = null;
    }
}

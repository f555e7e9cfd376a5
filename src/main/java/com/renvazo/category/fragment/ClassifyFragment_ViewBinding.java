/*
 * Binds ClassifyFragment's annotated fields to views found in the inflated layout and wires the
 * search layout's click to onSearchHotWord; unbind reverses this and may be called once.
 */
package com.renvazo.category.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.category.R;
import com.renvazo.category.widget.CategoryContentView;

public class ClassifyFragment_ViewBinding implements Unbinder {

    private ClassifyFragment target;

    /**
     * Kept so that unbind can remove its click listener.
     */
    private View searchLayoutView;

    @UiThread
    public ClassifyFragment_ViewBinding(final ClassifyFragment target, View source) {
        this.target = target;

        // Each required lookup throws an error naming the field when the id is missing or the view
        // has a different type.
        target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rvCategory'", RecyclerView.class);
        target.ccvCategory = Utils.findRequiredViewAsType(source, R.id.ccv_category, "field 'ccvCategory'", CategoryContentView.class);
        target.tvSearchHotWord = Utils.findRequiredViewAsType(source, R.id.suggestword, "field 'tvSearchHotWord'", TextView.class);
        target.lyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'lyContent'", LinearLayout.class);
        target.lyEmpty = Utils.findRequiredViewAsType(source, R.id.ly_empty, "field 'lyEmpty'", LinearLayout.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootView'", LinearLayout.class);
        target.ivErrorLogo = Utils.findRequiredViewAsType(source, R.id.iv_error_logo, "field 'ivErrorLogo'", ImageView.class);
        target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
        target.actionBar = Utils.findRequiredView(source, R.id.action_bar, "field 'actionBar'");
        View view;
        view = Utils.findRequiredView(source, R.id.searchlayout, "method 'onSearchHotWord'");
        searchLayoutView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchHotWord();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassifyFragment target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvCategory = null;
        target.ccvCategory = null;
        target.tvSearchHotWord = null;
        target.lyContent = null;
        target.lyEmpty = null;
        target.rootView = null;
        target.ivErrorLogo = null;
        target.tvErrorMsg = null;
        target.actionBar = null;

        // Removing the listener drops its reference to the fragment.
        searchLayoutView.setOnClickListener(null);
        searchLayoutView = null;
    }
}

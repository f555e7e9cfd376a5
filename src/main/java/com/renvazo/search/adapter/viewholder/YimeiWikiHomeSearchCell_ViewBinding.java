/*
 * Binds the views of a YimeiWikiHomeSearchCell from its item view and sends clicks on the search
 * layout to the cell's searchClick method. The constructor looks up each required view by id and
 * assigns it to the target's fields. It also keeps the clickable view so that unbind can detach
 * its listener. unbind clears everything and may run once per binding.
 */
package com.renvazo.search.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.search.R;

public class YimeiWikiHomeSearchCell_ViewBinding implements Unbinder {
    private YimeiWikiHomeSearchCell target;
    private View searchLayoutView;

    @UiThread
    public YimeiWikiHomeSearchCell_ViewBinding(final YimeiWikiHomeSearchCell target, View source) {
        this.target = target;

        View view;
        // The description string is only used in the error raised when the id is absent from
        // source, so a missing layout fails here rather than on first click.
        view = Utils.findRequiredView(source, R.id.search_layout, "field 'searchLayout' and method 'searchClick'");
        target.searchLayout = Utils.castView(view, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
        // Kept because unbind nulls the target's field before it needs this view to remove the
        // listener.
        searchLayoutView = view;
        // ButterKnife's debouncing listener drops further clicks posted before the current one is
        // handled, so a double tap calls searchClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchClick();
            }
        });
        target.searchTips = Utils.findRequiredViewAsType(source, R.id.search_tips, "field 'searchTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YimeiWikiHomeSearchCell target = this.target;
        // A second unbind call lands here, since the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.searchLayout = null;
        target.searchTips = null;

        searchLayoutView.setOnClickListener(null);
        searchLayoutView = null;
    }
}

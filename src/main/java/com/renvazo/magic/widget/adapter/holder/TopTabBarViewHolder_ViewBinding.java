/*
 * Binds TopTabBarViewHolder's single view field from an inflated layout and clears it again;
 * unbind must follow the constructor exactly once.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

import com.renvazo.magic.widget.HomeGridMenuView;

public class TopTabBarViewHolder_ViewBinding implements Unbinder {
    private TopTabBarViewHolder target;

    @UiThread
    public TopTabBarViewHolder_ViewBinding(TopTabBarViewHolder target, View source) {
        this.target = target;

        target.topTabBar = Utils.findRequiredViewAsType(source, R.id.top_tab_bar, "field 'topTabBar'", HomeGridMenuView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopTabBarViewHolder target = this.target;
        // A second unbind call fails here because the first one nulled target, so the holder's
        // field is never cleared twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topTabBar = null;
    }
}

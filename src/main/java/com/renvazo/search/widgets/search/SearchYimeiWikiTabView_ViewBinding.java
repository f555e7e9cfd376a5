/*
 * Finds each view of SearchYimeiWikiTabView by id in a source view and assigns it to the matching
 * @BindView field, then clears those fields on unbind. ButterKnife.bind(this) in the view's init
 * reaches this class through the one-argument constructor, which uses the target itself as the
 * source.
 */
package com.renvazo.search.widgets.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renvazo.magic.widget.AutoScrollViewPager;
import com.renvazo.search.R;

public class SearchYimeiWikiTabView_ViewBinding implements Unbinder {
    private SearchYimeiWikiTabView target;

    @UiThread
    public SearchYimeiWikiTabView_ViewBinding(SearchYimeiWikiTabView target) {
        this(target, target);
    }

    @UiThread
    public SearchYimeiWikiTabView_ViewBinding(SearchYimeiWikiTabView target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.yimei_vp, "field 'viewPager'", AutoScrollViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_wiki, "field 'tabLayout'", TabLayout.class);
        target.wikiItemView = Utils.findRequiredViewAsType(source, R.id.bottom_item, "field 'wikiItemView'", SearchYimeiWikiItemView.class);
        target.tagGridLayout = Utils.findRequiredViewAsType(source, R.id.grid_layout, "field 'tagGridLayout'", YimeiGridLayout.class);
        target.moreButton = Utils.findRequiredViewAsType(source, R.id.more_tag_button, "field 'moreButton'", TextView.class);
        target.vpLayout = Utils.findRequiredViewAsType(source, R.id.vp_layout, "field 'vpLayout'", LinearLayout.class);
        target.mIndicatorTv = Utils.findRequiredViewAsType(source, R.id.mIndicatorTv, "field 'mIndicatorTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchYimeiWikiTabView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
        target.wikiItemView = null;
        target.tagGridLayout = null;
        target.moreButton = null;
        target.vpLayout = null;
        target.mIndicatorTv = null;
    }
}

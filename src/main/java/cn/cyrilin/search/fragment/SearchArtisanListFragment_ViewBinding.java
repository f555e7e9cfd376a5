/*
 * Extends the base search binding with one extra required view, layoutRadioViewSwitch, which is
 * bound after the base fields and released before them.
 */
package cn.cyrilin.search.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.cyrilin.R;

public class SearchArtisanListFragment_ViewBinding extends BaseSearchFragment_ViewBinding {
    private SearchArtisanListFragment target;

    @UiThread
    public SearchArtisanListFragment_ViewBinding(SearchArtisanListFragment target, View source) {
        // Base views and the filter-mask listener are bound first, so the layout must also satisfy
        // every base lookup.
        super(target, source);

        this.target = target;

        target.layoutRadioViewSwitch = Utils.findRequiredView(source, R.id.layout_radio_view_switch, "field 'layoutRadioViewSwitch'");
    }

    @Override
    public void unbind() {
        SearchArtisanListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutRadioViewSwitch = null;

        // Called last, as the base CallSuper rule requires; the base keeps its own target and its
        // own check.
        super.unbind();
    }
}

/*
 * Wires a BaseSearchFragment to its inflated layout. The constructor finds each required view in
 * the source hierarchy by resource id, stores it in the matching fragment field, and attaches a
 * click listener to the filter mask that calls clickFilterMask. unbind reverses this by nulling
 * every assigned field and detaching that listener. The held target reference also acts as the
 * bound/unbound flag. Subclass bindings call this constructor first and this unbind last.
 */
package cn.cyrilin.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.cyrilin.R;
import cn.cyrilin.search.widgets.TimeAddressView;

import com.welleza.multiselectrecyclergridview.ConditionFilterSelectionView;

public class BaseSearchFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses null here to reject a second
     * call.
     */
    private BaseSearchFragment target;

    /**
     * Kept apart from target.layout_filter_mask so unbind can still remove the listener after the
     * fragment's fields are cleared.
     */
    private View filterMaskView;

    /**
     * Must run on the UI thread with a source view that contains every id below. A missing id, or
     * a view of another class, makes the lookup throw, and the quoted string names the field in
     * that error.
     */
    @UiThread
    public BaseSearchFragment_ViewBinding(final BaseSearchFragment target, View source) {
        this.target = target;

        target.resultList = Utils.findRequiredViewAsType(source, R.id.resultlist, "field 'resultList'", RecyclerView.class);
        target.ptrContent = Utils.findRequiredViewAsType(source, R.id.ptr_content, "field 'ptrContent'", BGARefreshLayout.class);
        // Looked up as a plain View, so any view class with this id is accepted.
        target.layoutHeader = Utils.findRequiredView(source, R.id.rg_order, "field 'layoutHeader'");
        target.layoutCompositive = Utils.findRequiredViewAsType(source, R.id.layoutCompositive, "field 'layoutCompositive'", RelativeLayout.class);
        target.layoutPrice = Utils.findRequiredViewAsType(source, R.id.layoutPrice, "field 'layoutPrice'", RelativeLayout.class);
        target.layoutSort = Utils.findRequiredViewAsType(source, R.id.layoutSort, "field 'layoutSort'", RelativeLayout.class);
        target.radioAll = Utils.findRequiredViewAsType(source, R.id.radio_all, "field 'radioAll'", TextView.class);
        target.radioPopularity = Utils.findRequiredViewAsType(source, R.id.radio_popularity, "field 'radioPopularity'", TextView.class);
        target.radioFiltrate = Utils.findRequiredViewAsType(source, R.id.radio_filtrate, "field 'radioFiltrate'", TextView.class);
        target.ivFilterPrice = Utils.findRequiredViewAsType(source, R.id.ivFilterPrice, "field 'ivFilterPrice'", ImageView.class);
        target.tavTimeAddress = Utils.findRequiredViewAsType(source, R.id.tav_time_address, "field 'tavTimeAddress'", TimeAddressView.class);
        target.layoutSearchlabelouter = Utils.findRequiredViewAsType(source, R.id.searchlabelouter, "field 'layoutSearchlabelouter'", LinearLayout.class);
        target.layoutSearchlabel = Utils.findRequiredViewAsType(source, R.id.searchlabel, "field 'layoutSearchlabel'", LinearLayout.class);
        target.totop = Utils.findRequiredViewAsType(source, R.id.iv_go_top, "field 'totop'", ImageView.class);
        target.condition_filter_selection_view = Utils.findRequiredViewAsType(source, R.id.condition_filter_selection_view, "field 'condition_filter_selection_view'", ConditionFilterSelectionView.class);
        View view;
        // One lookup serves both the field and the click binding, so the description names both.
        view = Utils.findRequiredView(source, R.id.layout_filter_mask, "field 'layout_filter_mask' and method 'clickFilterMask'");
        target.layout_filter_mask = view;
        filterMaskView = view;
        // The debouncing listener drops repeat clicks that arrive before it re-arms, so rapid taps
        // on the mask call clickFilterMask once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFilterMask();
            }
        });
        target.defaultState = Utils.findRequiredView(source, R.id.layout_defaultState, "field 'defaultState'");
    }

    /**
     * Marked CallSuper, so an overriding binding must end by calling this to release the base
     * fields and listener. Clearing target before the fields means a second call throws
     * IllegalStateException instead of touching a released fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        BaseSearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resultList = null;
        target.ptrContent = null;
        target.layoutHeader = null;
        target.layoutCompositive = null;
        target.layoutPrice = null;
        target.layoutSort = null;
        target.radioAll = null;
        target.radioPopularity = null;
        target.radioFiltrate = null;
        target.ivFilterPrice = null;
        target.tavTimeAddress = null;
        target.layoutSearchlabelouter = null;
        target.layoutSearchlabel = null;
        target.totop = null;
        target.condition_filter_selection_view = null;
        target.layout_filter_mask = null;
        target.defaultState = null;

        // Removing the listener drops the anonymous class's hold on the fragment, which it
        // captured as the final target.
        filterMaskView.setOnClickListener(null);
        filterMaskView = null;
    }
}

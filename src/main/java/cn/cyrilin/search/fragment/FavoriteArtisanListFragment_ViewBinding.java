/*
 * Binds a FavoriteArtisanListFragment to its layout. The constructor finds twelve required views
 * by resource id and assigns them to the fragment's fields, and unbind sets the same twelve fields
 * back to null. No click listeners are attached, so unbinding only drops references. The target
 * field tracks whether binding is active, so unbind may run once per construction.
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
import butterknife.internal.Utils;

import cn.cyrilin.R;

public class FavoriteArtisanListFragment_ViewBinding implements Unbinder {
    private FavoriteArtisanListFragment target;

    /**
     * Each lookup throws if the id is absent from source or the view found is not the requested
     * class, so the layout must contain all of them. The quoted text identifies the field in that
     * error message.
     */
    @UiThread
    public FavoriteArtisanListFragment_ViewBinding(FavoriteArtisanListFragment target, View source) {
        this.target = target;

        // Unlike the base search binding, which accepts any View here, this binding requires
        // rg_order to be a LinearLayout.
        target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.rg_order, "field 'layoutHeader'", LinearLayout.class);
        target.layoutOrder = Utils.findRequiredViewAsType(source, R.id.layout_order, "field 'layoutOrder'", LinearLayout.class);
        target.layoutCompositive = Utils.findRequiredViewAsType(source, R.id.layoutCompositive, "field 'layoutCompositive'", RelativeLayout.class);
        target.layoutPrice = Utils.findRequiredViewAsType(source, R.id.layoutPrice, "field 'layoutPrice'", RelativeLayout.class);
        target.layoutSort = Utils.findRequiredViewAsType(source, R.id.layoutSort, "field 'layoutSort'", RelativeLayout.class);
        target.radioAll = Utils.findRequiredViewAsType(source, R.id.radio_all, "field 'radioAll'", TextView.class);
        target.radioPopularity = Utils.findRequiredViewAsType(source, R.id.radio_popularity, "field 'radioPopularity'", TextView.class);
        target.radioFiltrate = Utils.findRequiredViewAsType(source, R.id.radio_filtrate, "field 'radioFiltrate'", TextView.class);
        // The list view comes from the resultlist id, which the fragment stores as artisanList.
        target.artisanList = Utils.findRequiredViewAsType(source, R.id.resultlist, "field 'artisanList'", RecyclerView.class);
        // Accepted as any View class, since only the id is checked.
        target.layoutPosition = Utils.findRequiredView(source, R.id.layout_position, "field 'layoutPosition'");
        target.txtPositionName = Utils.findRequiredViewAsType(source, R.id.txt_position_name, "field 'txtPositionName'", TextView.class);
        target.ivFilterPrice = Utils.findRequiredViewAsType(source, R.id.ivFilterPrice, "field 'ivFilterPrice'", ImageView.class);
    }

    /**
     * Copies target into a local, then nulls the field first, so a repeated call fails fast with
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        FavoriteArtisanListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutHeader = null;
        target.layoutOrder = null;
        target.layoutCompositive = null;
        target.layoutPrice = null;
        target.layoutSort = null;
        target.radioAll = null;
        target.radioPopularity = null;
        target.radioFiltrate = null;
        target.artisanList = null;
        target.layoutPosition = null;
        target.txtPositionName = null;
        target.ivFilterPrice = null;
    }
}

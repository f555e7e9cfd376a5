/*
 * Binds a FavoriteProductGridFragment to its layout by finding eleven required views by id and
 * storing each in a fragment field. unbind nulls those same eleven fields. No listeners are set,
 * so nothing else needs detaching. The target reference is cleared on unbind and guards against
 * calling it twice.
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

public class FavoriteProductGridFragment_ViewBinding implements Unbinder {
    private FavoriteProductGridFragment target;

    /**
     * Throws if any id is missing from source or has the wrong class; the quoted string names the
     * field in the error.
     */
    @UiThread
    public FavoriteProductGridFragment_ViewBinding(FavoriteProductGridFragment target, View source) {
        this.target = target;

        target.layoutOrder = Utils.findRequiredViewAsType(source, R.id.layout_order, "field 'layoutOrder'", LinearLayout.class);
        target.layoutCompositive = Utils.findRequiredViewAsType(source, R.id.layoutCompositive, "field 'layoutCompositive'", RelativeLayout.class);
        target.layoutPrice = Utils.findRequiredViewAsType(source, R.id.layoutPrice, "field 'layoutPrice'", RelativeLayout.class);
        target.layoutSort = Utils.findRequiredViewAsType(source, R.id.layoutSort, "field 'layoutSort'", RelativeLayout.class);
        target.radioAll = Utils.findRequiredViewAsType(source, R.id.radio_all, "field 'radioAll'", TextView.class);
        // radioSellingCount is filled from the radio_popularity view, the same id that the other
        // search bindings assign to radioPopularity.
        target.radioSellingCount = Utils.findRequiredViewAsType(source, R.id.radio_popularity, "field 'radioSellingCount'", TextView.class);
        target.radioFiltrate = Utils.findRequiredViewAsType(source, R.id.radio_filtrate, "field 'radioFiltrate'", TextView.class);
        // The grid's RecyclerView comes from the resultlist id.
        target.productList = Utils.findRequiredViewAsType(source, R.id.resultlist, "field 'productList'", RecyclerView.class);
        target.layoutPosition = Utils.findRequiredView(source, R.id.layout_position, "field 'layoutPosition'");
        target.txtPositionName = Utils.findRequiredViewAsType(source, R.id.txt_position_name, "field 'txtPositionName'", TextView.class);
        target.ivFilterPrice = Utils.findRequiredViewAsType(source, R.id.ivFilterPrice, "field 'ivFilterPrice'", ImageView.class);
    }

    /**
     * The null check on target makes a second call throw IllegalStateException rather than run
     * again.
     */
    @Override
    @CallSuper
    public void unbind() {
        FavoriteProductGridFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutOrder = null;
        target.layoutCompositive = null;
        target.layoutPrice = null;
        target.layoutSort = null;
        target.radioAll = null;
        target.radioSellingCount = null;
        target.radioFiltrate = null;
        target.productList = null;
        target.layoutPosition = null;
        target.txtPositionName = null;
        target.ivFilterPrice = null;
    }
}

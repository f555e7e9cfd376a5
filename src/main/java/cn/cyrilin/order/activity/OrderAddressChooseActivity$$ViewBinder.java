/*
 * Connects OrderAddressChooseActivity's view fields to the views in its layout and wires two click
 * handlers. bind first lets the parent binder attach its own views, then finds each required id in
 * source, casts it to the field's type and stores it on target. The title-bar function view and
 * the add-address button also get listeners that call toManageAddress and addNewAddress. unbind
 * reverses the field assignments.
 */
package cn.cyrilin.order.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;
import com.renvazo.order.widget.ServiceAddressTypeView;

public class OrderAddressChooseActivity$$ViewBinder <T extends OrderAddressChooseActivity> extends BaseActivity$$ViewBinder<T> {

    /**
     * target is final because the anonymous click listeners capture it. findRequiredView fails
     * with the quoted description when an id is absent, so the layout must contain every id listed
     * here.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.function, "field 'function' and method 'toManageAddress'");
        target.function = finder.castView(view, R.id.function, "field 'function'");
        // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap calls
        // toManageAddress once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.toManageAddress();
            }
        });
        view = finder.findRequiredView(source, R.id.satv_type, "field 'satvType'");
        target.satvType = finder.castView(view, R.id.satv_type, "field 'satvType'");
        view = finder.findRequiredView(source, R.id.tv_artisan_store_note, "field 'tvArtisanStoreNote'");
        target.tvArtisanStoreNote = finder.castView(view, R.id.tv_artisan_store_note, "field 'tvArtisanStoreNote'");
        view = finder.findRequiredView(source, R.id.btn_add_new_address, "field 'btnAddNewAddress' and method 'addNewAddress'");
        target.btnAddNewAddress = finder.castView(view, R.id.btn_add_new_address, "field 'btnAddNewAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.addNewAddress();
            }
        });
        view = finder.findRequiredView(source, R.id.rv_address, "field 'rvAddress'");
        target.rvAddress = finder.castView(view, R.id.rv_address, "field 'rvAddress'");
        view = finder.findRequiredView(source, R.id.v_empty, "field 'vEmpty'");
        // vEmpty is a plain View field, so the found view is stored without a cast.
        target.vEmpty = view;
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Only fields are cleared; the click listeners set in bind stay on the views.
        target.title = null;
        target.function = null;
        target.satvType = null;
        target.tvArtisanStoreNote = null;
        target.btnAddNewAddress = null;
        target.rvAddress = null;
        target.vEmpty = null;
    }
}

/*
 * Binds the activity's annotated fields to views found by id under a source view, and wires click
 * listeners on the city label, the search area and the relocate icon to pickCity, searchAddress
 * and reLocation. The click listeners are debounced, so rapid repeated taps are merged. unbind
 * clears both the fields and the listeners so the activity's views can be released.
 */
package com.renvazo.address.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.renvazo.address.R;

public class BaiDuPickAddressActivity_ViewBinding implements Unbinder {
    private BaiDuPickAddressActivity target;

    private View viewCityTextView;
    private View viewSearchAddressLayout;
    private View viewImgLocationBackOrigin;

    @UiThread
    public BaiDuPickAddressActivity_ViewBinding(BaiDuPickAddressActivity target) {
        // Uses the window's decor view as the source, so any id in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaiDuPickAddressActivity_ViewBinding(final BaiDuPickAddressActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so the
        // layout must hold all of these views.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mBdMapView = Utils.findRequiredViewAsType(source, R.id.bd_map_view, "field 'mBdMapView'", TextureMapView.class);
        target.mContentRecyclerView = Utils.findRequiredViewAsType(source, R.id.content_recycler_view, "field 'mContentRecyclerView'", RecyclerView.class);
        // The city label is both a bound field and a click target, so the view is looked up once
        // and then cast.
        View view = Utils.findRequiredView(source, R.id.city_text_view, "field 'mCityTextView' and method 'pickCity'");
        target.mCityTextView = Utils.castView(view, R.id.city_text_view, "field 'mCityTextView'", TextView.class);
        // The clickable views are kept so that unbind can remove their listeners later.
        viewCityTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickCity();
            }
        });
        target.mAddressUnavailableLayout = Utils.findRequiredViewAsType(source, R.id.address_unavailable_layout, "field 'mAddressUnavailableLayout'", LinearLayout.class);
        target.mOutServiceTipsTextView = Utils.findRequiredViewAsType(source, R.id.out_service_tips_text_view, "field 'mOutServiceTipsTextView'", TextView.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
        target.mGoNearbyTv = Utils.findRequiredViewAsType(source, R.id.go_nearby_tv, "field 'mGoNearbyTv'", TextView.class);
        target.mGoNearbyTipTv = Utils.findRequiredViewAsType(source, R.id.go_nearby_tip_tv, "field 'mGoNearbyTipTv'", TextView.class);
        target.mNearbyLayout = Utils.findRequiredViewAsType(source, R.id.nearby_layout, "field 'mNearbyLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.search_address_layout, "method 'searchAddress'");
        viewSearchAddressLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_location_back_origin, "method 'reLocation'");
        viewImgLocationBackOrigin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reLocation();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaiDuPickAddressActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mBdMapView = null;
        target.mContentRecyclerView = null;
        target.mCityTextView = null;
        target.mAddressUnavailableLayout = null;
        target.mOutServiceTipsTextView = null;
        target.mContentLayout = null;
        target.mGoNearbyTv = null;
        target.mGoNearbyTipTv = null;
        target.mNearbyLayout = null;

        // Listeners are removed before the references are dropped, so the views no longer point
        // back to the activity.
        viewCityTextView.setOnClickListener(null);
        viewCityTextView = null;
        viewSearchAddressLayout.setOnClickListener(null);
        viewSearchAddressLayout = null;
        viewImgLocationBackOrigin.setOnClickListener(null);
        viewImgLocationBackOrigin = null;
    }
}

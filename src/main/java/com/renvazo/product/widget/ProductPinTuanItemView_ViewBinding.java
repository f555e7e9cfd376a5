/*
 * Binds five child views of a ProductPinTuanItemView to its fields by resource id and clears them
 * again on unbind. Each lookup goes through ButterKnife's findRequiredViewAsType, which throws if
 * the id is absent from the source tree or the view is not of the requested class. So the item
 * layout must hold all five ids with matching types before construction, and unbind may run only
 * once per binding.
 */
package com.renvazo.product.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ProductPinTuanItemView_ViewBinding implements Unbinder {
    private ProductPinTuanItemView target;

    @UiThread
    public ProductPinTuanItemView_ViewBinding(ProductPinTuanItemView target) {
        // With no separate root given, the item view itself is searched for its children, which
        // fits a custom view that inflates its own layout.
        this(target, target);
    }

    @UiThread
    public ProductPinTuanItemView_ViewBinding(ProductPinTuanItemView target, View source) {
        this.target = target;

        // The quoted field names are only used in the exception message when a view is missing or
        // has the wrong type.
        target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
        target.tvUserMobile = Utils.findRequiredViewAsType(source, R.id.tv_user_mobile, "field 'tvUserMobile'", TextView.class);
        target.tvPintuanPeople = Utils.findRequiredViewAsType(source, R.id.tv_pintuan_people, "field 'tvPintuanPeople'", TextView.class);
        target.ppdctvTime = Utils.findRequiredViewAsType(source, R.id.ppdctv_time, "field 'ppdctvTime'", ProductPinTuanCountDownView.class);
        target.mJoinGroupTv = Utils.findRequiredViewAsType(source, R.id.join_group_tv, "field 'mJoinGroupTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ProductPinTuanItemView target = this.target;
        // Reading target into a local and nulling the field first makes a second unbind fail fast
        // instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUserAvatar = null;
        target.tvUserMobile = null;
        target.tvPintuanPeople = null;
        target.ppdctvTime = null;
        target.mJoinGroupTv = null;
    }
}

/*
 * Copies the views of one address row into an OrderAddressAdapter.ArtisanStoreViewHolder, then
 * clears them again. bind looks up each of the eleven ids in source through the ButterKnife
 * finder. Where the field's declared type is narrower than View, it casts the view to that type,
 * and then it assigns the view. unbind sets the same eleven fields back to null.
 */
package cn.cyrilin.order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class OrderAddressAdapter$ArtisanStoreViewHolder$$ViewBinder<T extends OrderAddressAdapter.ArtisanStoreViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // source, so every id here must exist in the row layout.
        view = finder.findRequiredView(source, R.id.v_empty, "field 'vEmpty'");
        // vEmpty and ivBottomLine are declared as plain View, so they are assigned without
        // castView.
        target.vEmpty = view;
        view = finder.findRequiredView(source, R.id.iv_check_box, "field 'ivCheckBox'");
        // castView checks the found view against the field's type, so a layout element of another
        // class fails here rather than at a later use.
        target.ivCheckBox = finder.castView(view, R.id.iv_check_box, "field 'ivCheckBox'");
        view = finder.findRequiredView(source, R.id.tv_store_name, "field 'tvStoreName'");
        target.tvStoreName = finder.castView(view, R.id.tv_store_name, "field 'tvStoreName'");
        view = finder.findRequiredView(source, R.id.iv_mendian, "field 'ivMendian'");
        target.ivMendian = finder.castView(view, R.id.iv_mendian, "field 'ivMendian'");
        view = finder.findRequiredView(source, R.id.tv_address_out, "field 'tvAddressOut'");
        target.tvAddressOut = finder.castView(view, R.id.tv_address_out, "field 'tvAddressOut'");
        view = finder.findRequiredView(source, R.id.ry_store_name, "field 'ryStoreName'");
        target.ryStoreName = finder.castView(view, R.id.ry_store_name, "field 'ryStoreName'");
        view = finder.findRequiredView(source, R.id.tv_store_desc, "field 'tvStoreDesc'");
        target.tvStoreDesc = finder.castView(view, R.id.tv_store_desc, "field 'tvStoreDesc'");
        view = finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
        target.rlContent = finder.castView(view, R.id.rl_content, "field 'rlContent'");
        view = finder.findRequiredView(source, R.id.tv_unavaliable_title, "field 'tvUnavaliableTitle'");
        target.tvUnavaliableTitle = finder.castView(view, R.id.tv_unavaliable_title, "field 'tvUnavaliableTitle'");
        view = finder.findRequiredView(source, R.id.iv_bottom_line, "field 'ivBottomLine'");
        target.ivBottomLine = view;
        view = finder.findRequiredView(source, R.id.rl_home, "field 'rlHome'");
        target.rlHome = finder.castView(view, R.id.rl_home, "field 'rlHome'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field drops the holder's references to the row's views.
        target.vEmpty = null;
        target.ivCheckBox = null;
        target.tvStoreName = null;
        target.ivMendian = null;
        target.tvAddressOut = null;
        target.ryStoreName = null;
        target.tvStoreDesc = null;
        target.rlContent = null;
        target.tvUnavaliableTitle = null;
        target.ivBottomLine = null;
        target.rlHome = null;
    }
}

/*
 * Connects each view in an artisan list cell's layout to the matching field of
 * `CollectArtisanViewHolder`, and clears those fields again. `bind` looks up every id in the
 * source and casts the result to the field's declared type. `unbind` nulls exactly the same
 * fields, so the holder stops referencing the views. The holder's constructor calls
 * `ButterKnife.bind`, which is how these fields get filled before `setData` reads them.
 */
package cn.cyrilin.my.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.widget.StarLevelGifView;

/**
 * `T` is bounded to the holder type so `bind` and `unbind` can assign its package-visible fields
 * directly, with no reflection.
 */
public class CollectArtisanAdapter$CollectArtisanViewHolder$$ViewBinder<T extends CollectArtisanAdapter.CollectArtisanViewHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup is a pair of steps. The first call finds the view by id and fails if the layout
     * has no such id. The second casts that view to the field's type. The quoted text names the
     * field, so a failure points to the field that could not be bound.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup, because each value is stored into its
        // field right away.
        View view;
        view = (View) finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
        target.imgAvatar = (ImageView) finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
        view = (View) finder.findRequiredView(source, R.id.iv_artisan_mask, "field 'ivArtisanMask'");
        target.ivArtisanMask = (ImageView) finder.castView(view, R.id.iv_artisan_mask, "field 'ivArtisanMask'");
        view = (View) finder.findRequiredView(source, R.id.tv_artisan_status, "field 'tvArtisanStatus'");
        target.tvArtisanStatus = (TextView) finder.castView(view, R.id.tv_artisan_status, "field 'tvArtisanStatus'");
        view = (View) finder.findRequiredView(source, R.id.fl_avatar, "field 'flAvatar'");
        target.flAvatar = (FrameLayout) finder.castView(view, R.id.fl_avatar, "field 'flAvatar'");
        view = (View) finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
        target.arrow = (ImageView) finder.castView(view, R.id.arrow, "field 'arrow'");
        view = (View) finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
        target.txtName = (TextView) finder.castView(view, R.id.txtName, "field 'txtName'");
        view = (View) finder.findRequiredView(source, R.id.txtArtisanType, "field 'txtArtisanType'");
        target.txtArtisanType = (TextView) finder.castView(view, R.id.txtArtisanType, "field 'txtArtisanType'");
        view = (View) finder.findRequiredView(source, R.id.gif_view, "field 'gifView'");
        target.gifView = (StarLevelGifView) finder.castView(view, R.id.gif_view, "field 'gifView'");
        view = (View) finder.findRequiredView(source, R.id.gifimg, "field 'gifimg'");
        target.gifimg = (ImageView) finder.castView(view, R.id.gifimg, "field 'gifimg'");
        view = (View) finder.findRequiredView(source, R.id.txtDistance, "field 'txtDistance'");
        target.txtDistance = (TextView) finder.castView(view, R.id.txtDistance, "field 'txtDistance'");
        view = (View) finder.findRequiredView(source, R.id.line2, "field 'line2'");
        target.line2 = (RelativeLayout) finder.castView(view, R.id.line2, "field 'line2'");
        view = (View) finder.findRequiredView(source, R.id.txtOrderNumber, "field 'txtOrderNumber'");
        target.txtOrderNumber = (TextView) finder.castView(view, R.id.txtOrderNumber, "field 'txtOrderNumber'");
        // The id and the field name differ here, so the message uses the field name
        // `tvSatisfactionVane` rather than the id.
        view = (View) finder.findRequiredView(source, R.id.collect_artisan_satisfactionVane, "field 'tvSatisfactionVane'");
        target.tvSatisfactionVane = (TextView) finder.castView(view, R.id.collect_artisan_satisfactionVane, "field 'tvSatisfactionVane'");
        view = (View) finder.findRequiredView(source, R.id.txtPrice, "field 'txtPrice'");
        target.txtPrice = (TextView) finder.castView(view, R.id.txtPrice, "field 'txtPrice'");
        view = (View) finder.findRequiredView(source, R.id.tagslayout, "field 'tagslayout'");
        target.tagslayout = (LinearLayout) finder.castView(view, R.id.tagslayout, "field 'tagslayout'");
        // `vEmpty` is declared as a plain `View`, so it is assigned directly with no cast step.
        view = (View) finder.findRequiredView(source, R.id.v_empty, "field 'vEmpty'");
        target.vEmpty = view;
        view = (View) finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
        target.tvShopName = (TextView) finder.castView(view, R.id.tv_shop_name, "field 'tvShopName'");
        // `divider` is also a plain `View`, so no cast is needed.
        view = (View) finder.findRequiredView(source, R.id.divider, "field 'divider'");
        target.divider = view;
        view = (View) finder.findRequiredView(source, R.id.layoutItem, "field 'layoutItem'");
        target.layoutItem = (RelativeLayout) finder.castView(view, R.id.layoutItem, "field 'layoutItem'");
    }

    /**
     * Clears the same nineteen fields that `bind` sets, so a held holder no longer keeps its
     * cell's views alive.
     */
    @Override
    public void unbind(T target) {
        target.imgAvatar = null;
        target.ivArtisanMask = null;
        target.tvArtisanStatus = null;
        target.flAvatar = null;
        target.arrow = null;
        target.txtName = null;
        target.txtArtisanType = null;
        target.gifView = null;
        target.gifimg = null;
        target.txtDistance = null;
        target.line2 = null;
        target.txtOrderNumber = null;
        target.tvSatisfactionVane = null;
        target.txtPrice = null;
        target.tagslayout = null;
        target.vEmpty = null;
        target.tvShopName = null;
        target.divider = null;
        target.layoutItem = null;
    }
}

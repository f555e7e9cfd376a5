/*
 * Builds the product page's bar of five equal-width text cells and forwards each cell's click to
 * one listener, which may be unset. The product detail decides whether the group-buy cell shows
 * and whether buying is enabled. The favourite state is held here but changes only through
 * updateFavoriteStatus.
 */
package com.renvazo.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvazo.base.product.domain.ProductDetail;

/**
 * The product page's bottom bar: shop, contact (with the cart amount), group buy and buy. Group
 * buy shows for group-buy products only; a product that can't be booked can't be bought.
 */
public class ProductBottomView extends LinearLayout {

    public interface OnProductBottomClickListener {
        void onGoBuyClick();

        void onContactClick();

        void onGroupBuyClick();

        void onGoShopClick();

        /**
         * A default method, so listeners need not handle the favourite cell.
         */
        default void onFavoriteClick() {
        }
    }

    private final TextView mShop;
    private final TextView mContact;
    private final TextView mGroupBuy;
    private final TextView mBuy;
    private final TextView mFavorite;
    /**
     * A favourite click leaves this unchanged; it moves only when updateFavoriteStatus is called.
     */
    private boolean mFavoriteStatus;
    private OnProductBottomClickListener mListener;

    public ProductBottomView(Context context) {
        this(context, null);
    }

    public ProductBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The order of the cell() calls fixes the order left to right: shop, favourite, contact,
        // group buy, buy.
        mShop = cell("店铺");
        mFavorite = cell("收藏");
        mFavorite.setOnClickListener(v -> {
            if (mListener != null) mListener.onFavoriteClick();
        });
        mContact = cell("咨询");
        mGroupBuy = cell("发起拼团");
        mBuy = cell("立即购买");
        mShop.setOnClickListener(v -> {
            if (mListener != null) mListener.onGoShopClick();
        });
        mContact.setOnClickListener(v -> {
            if (mListener != null) mListener.onContactClick();
        });
        mGroupBuy.setOnClickListener(v -> {
            if (mListener != null) mListener.onGroupBuyClick();
        });
        mBuy.setOnClickListener(v -> {
            // The extra isEnabled check keeps a disabled buy cell from reporting a buy.
            if (mListener != null && mBuy.isEnabled()) mListener.onGoBuyClick();
        });
        // The group-buy cell stays hidden until setProductStatus shows it for a group-buy product.
        mGroupBuy.setVisibility(GONE);
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 splits the bar equally among the visible cells; a GONE cell takes
        // no share.
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }

    public void setOnProductBottomClickListener(OnProductBottomClickListener listener) {
        mListener = listener;
    }

    /** The number of products in the cart, shown on the contact cell ("咨询" alone when none). */
    public void setCartProductAmount(int amount) {
        // For example, 3 gives "咨询(3)", and 0 or a negative amount gives "咨询".
        mContact.setText(amount > 0 ? "咨询(" + amount + ")" : "咨询");
    }

    /** Whether the signed-in user has the product among the favourites. */
    public boolean getFavoriteStatus() {
        return mFavoriteStatus;
    }

    public void updateFavoriteStatus(boolean isFavorite) {
        mFavoriteStatus = isFavorite;
        mFavorite.setText(isFavorite ? "已收藏" : "收藏");
    }

    public void setProductStatus(ProductDetail detail) {
        // A null detail leaves the cells as they are.
        if (detail == null) {
            return;
        }
        mGroupBuy.setVisibility(detail.isPinTuanProduct() ? VISIBLE : GONE);
        mBuy.setEnabled(detail.canBooking);
        // Unbookable products show the server's status text, or "暂不可约" when it is null.
        mBuy.setText(detail.canBooking ? "立即购买" : (detail.productStatusDesc == null ? "暂不可约" : detail.productStatusDesc));
    }
}

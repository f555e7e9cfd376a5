/*
 * Lists up to three promotions of a product and opens a dialog with the full list on a tap.
 * setData accepts only a ProductDetail, stores it, builds a fresh ListView adapter and attaches
 * the click handlers. A missing or empty promotion list hides the widget. The inner adapter reads
 * mProductDetail.promotions on every call, so setData must have stored a detail with a non-empty
 * list before the ListView asks for rows.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.ListViewUtil;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.base.product.domain.ProductDetail.Promotion;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.product.R;
import com.renvazo.product.R2;
import com.renvazo.product.widget.PromotionDialog;

public class ProductDetailPromotionsWidget extends ProductDetailBaseMagicWidget {
    /**
     * Replaced by a new instance on each updatePromotionsView call; it holds no data of its own.
     */
    private PromotionsWidgetAdapter adapter;

    @BindView(R2.id.promoton_list_view)
    ListView promoton_list_view;

    public ProductDetailPromotionsWidget(Context mContext) {
        super(mContext);
        // Stores the context in the inherited mContext, which row inflation in the adapter and the
        // promotion dialog both use.
        this.mContext = mContext;
        initView();
    }

    protected void initView() {
        inflate(getContext(), R.layout.product_detail_promotions_view, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(MagicBaseData data, String spm) {
        if(data != null && data instanceof ProductDetail) {
            setVisibility(View.VISIBLE);
            mProductDetail = (ProductDetail) data;
            updatePromotionsView();
            // Listeners are attached even when the list is empty; showPromotionDialog repeats the
            // emptiness check, so a tap then does nothing.
            setViewListener();
        }else {
            setVisibility(View.GONE);
        }
    }


    private void updatePromotionsView() {
        if(mProductDetail.promotions != null &&  mProductDetail.promotions.size() > 0) {
            setVisibility(View.VISIBLE);
            adapter = new PromotionsWidgetAdapter();
            promoton_list_view.setAdapter(adapter);
            // Called after setAdapter so the helper works on the rows of the new adapter.
            ListViewUtil.setListViewHeightBasedOnChildren(promoton_list_view);
        }else {
            setVisibility(View.GONE);
        }
    }

    private void setViewListener() {
        // A tap on any row, or on the widget itself, opens the same dialog; the row position is
        // not used.
        promoton_list_view.setOnItemClickListener((parent, view, position, id) -> showPromotionDialog());

        setOnClickListener(v -> showPromotionDialog());
    }

    private void showPromotionDialog() {
        // Every condition must hold: a non-empty promotion list and an artisan with a non-empty
        // artisanId. Otherwise the tap is ignored and nothing is logged.
        if (mProductDetail != null && mProductDetail.promotions != null && mProductDetail.promotions.size() > 0 && mProductDetail.artisan != null && StringUtil.isNotEmpty(mProductDetail.artisan.artisanId)) {
            Bundle args = new Bundle();
            args.putString("product_id", mProductDetail.productId);
            String artisanId = mProductDetail.artisan.artisanId;
            args.putString("artisan_id", artisanId);
            // For example, artisanId "A12" gives the scm "artisan_id.A12", which is sent with the
            // click event.
            String scm = "artisan_id." + artisanId;
            clickEvent("200510", scm);
            // The dialog receives the complete promotions list, not only the rows shown inline.
            PromotionDialog dialog = new PromotionDialog(this.mContext, mProductDetail.promotions);
            dialog.show();
        }
    }

    private class PromotionsWidgetAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Caps the rows at three: with five promotions this returns 3, and with two it returns
            // 2.
            return Math.min(3, mProductDetail.promotions.size());
        }

        @Override
        public Object getItem(int position) {
            return mProductDetail.promotions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the ListView supplies one; only a null convertView
            // inflates a new item layout.
            View view = convertView;
            if (view == null) {
                view = View.inflate(mContext, R.layout.product_detail_promotion_item, null);
            }

            Promotion promotion = mProductDetail.promotions.get(position);

            TextView text_detail = (TextView) view.findViewById(R.id.text_detail);
            TextView tag_text_view = (TextView) view.findViewById(R.id.tag_text_view);

            text_detail.setText(promotion.getDesc());
            tag_text_view.setText(promotion.getTag());

            return view;
        }
    }
}

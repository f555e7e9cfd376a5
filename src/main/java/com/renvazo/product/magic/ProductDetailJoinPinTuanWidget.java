/*
 * Lists the other open pin-tuan groupons of a product, one row per entry with time left, and
 * passes row events on to mListener. setData stores the ProductDetail and calls
 * showOtherPintuanList, which stops and removes the rows from the previous call before it builds
 * new ones. Rows receive this widget as their countdown listener, and ptViewItemCountDownUpdate
 * asks mListener to reload data.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.Othergroupons;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.product.R;
import com.renvazo.product.R2;
import com.renvazo.product.widget.ProductPinTuanCountDownView;
import com.renvazo.product.widget.ProductPinTuanItemView;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailJoinPinTuanWidget extends ProductDetailBaseMagicWidget implements ProductPinTuanCountDownView.PtViewItemCountDownOnclickListener {

    /**
     * Rows shown at present; they are kept so their timers can be cancelled before a rebuild.
     */
    private List<ProductPinTuanItemView> itemList;

    @BindView(R2.id.pintuan_item_view)
    LinearLayout pintuanView;

    public ProductDetailJoinPinTuanWidget(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.product_detail_join_pintuan_view, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(MagicBaseData data, String spm) {
        if (data != null && data instanceof ProductDetail) {
            setVisibility(View.VISIBLE);
            mProductDetail = (ProductDetail) data;
            showOtherPintuanList();
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void ptViewItemCountDownUpdate() {
        // Does nothing when no listener is set.
        if (mListener != null) {
            mListener.onPinTuanWidgetReloadData();
        }
    }

    /**
     * 更新界面状态
     */
    public void showOtherPintuanList() {
        if (mProductDetail.isPinTuanProduct()) {
            // Reads through productAdditionalInfo and grouponProductResultModel without null
            // checks, so both must be set whenever isPinTuanProduct is true.
            List<Othergroupons> othergrouponsList = mProductDetail.productAdditionalInfo.grouponProductResultModel.otherGroupons;
            if (othergrouponsList == null || othergrouponsList.size() == 0) {
                setVisibility(View.GONE);
                return;
            }
            setVisibility(View.VISIBLE);
            //先清楚
            if (itemList == null) {
                itemList = new ArrayList<>();
            }
            // The timer of each old row is cancelled before the row is removed, so old countdowns
            // are stopped before they are dropped.
            for (ProductPinTuanItemView itemview : itemList) {
                itemview.cancelItemTimer();
                pintuanView.removeView(itemview);
            }
            itemList = new ArrayList<>();
            // 排除已关闭的拼团
            for (int i = 0; i < othergrouponsList.size(); i++) {
                final Othergroupons groupons = othergrouponsList.get(i);
                // An entry whose leaveTime is 0 or less gets no row; a leaveTime of 1 still gets
                // one.
                if (!isOutTime(groupons)) {
                    final ProductPinTuanItemView itemView = new ProductPinTuanItemView(mContext, ProductDetailJoinPinTuanWidget.this);
                    // Each row fills the width at a fixed 65dp height and gets 10dp of top padding
                    // after it is added.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(65));
                    pintuanView.addView(itemView, params);
                    itemView.setPadding(0, Utils.dip2px(10), 0, 0);
                    itemList.add(itemView);
                    itemView.setPinTuanCellData(groupons);
                    // The click handler captures this row's groupons entry, so each button reports
                    // its own entry.
                    itemView.setJoinGroupButtonOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mListener != null) {
                                mListener.onPinTuanWidgetItemBuyClick(groupons);
                            }
                        }
                    });
                }
            }
            // With a single entry that has expired, no row was added above, so the widget hides
            // instead of showing an empty list.
            if (othergrouponsList.size() == 1 && isOutTime(othergrouponsList.get(0))) {
                setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }


    /**
     * Any leaveTime that is not positive, negatives included, counts as expired.
     */
    public boolean isOutTime(Othergroupons groupons) {
        return groupons.leaveTime <= 0;
    }
}

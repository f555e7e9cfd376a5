/*
 * Shows a group-buy switch description line on the product detail page. setData accepts only a
 * ProductDetail, stores it in the inherited mProductDetail and calls updateTips. updateTips keeps
 * the widget visible only when the product is a group-buy product and needShowPTSwitchDesc is
 * true, and any other input hides it.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.product.R;
import com.renvazo.product.R2;

public class ProductDetailPinTuanTipsWidget extends ProductDetailBaseMagicWidget {

    @BindView(R2.id.product_switch_desc_textview)
    TextView switchDescView;

    public ProductDetailPinTuanTipsWidget(Context context) {
        super(context);
        init();
    }

    /**
     * Must run before setData, because inflating into this view and binding is what fills
     * switchDescView, which updateTips writes to.
     */
    protected void init() {
        inflate(getContext(), R.layout.product_detail_pintuan_tips_view, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(MagicBaseData data, String spm) {
        if(data instanceof ProductDetail) {
            mProductDetail = (ProductDetail) data;
            setVisibility(View.VISIBLE);
            updateTips();
        }else {
            setVisibility(View.GONE);
        }
    }

    private void updateTips() {
        if(mProductDetail.isPinTuanProduct()) {
            if(mProductDetail.needShowPTSwitchDesc()) {
                setVisibility(VISIBLE);
                // Reads productAdditionalInfo and grouponProductResultModel directly; this branch
                // is reached only after isPinTuanProduct and needShowPTSwitchDesc both return
                // true.
                switchDescView.setText(mProductDetail.productAdditionalInfo.grouponProductResultModel.switchDesc);
            }else {
                setVisibility(GONE);
            }
        }else {
            setVisibility(GONE);
        }
    }
}

/*
 * Shows a product's prepaid card templates through a single ProductPrePayCardView. setData accepts
 * only a ProductDetail and stores it. It then passes the card templates, artisan id, product id,
 * this widget and the inherited spm to the card view. Any other input, or a missing or empty
 * template list, hides the widget.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.product.R;
import com.renvazo.product.R2;
import com.renvazo.product.widget.ProductPrePayCardView;

public class ProductDetailPrePayCardsWidget extends ProductDetailBaseMagicWidget {

    @BindView(R2.id.pppcv_pre_pay_card)
    ProductPrePayCardView pppcvPrePayCard;

    public ProductDetailPrePayCardsWidget(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        inflate(getContext(), R.layout.product_detail_prepay_card_view, this);
        ButterKnife.bind(this, this);
        this.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void setData(MagicBaseData data, String spm) {
        if(data != null && data instanceof ProductDetail) {
            setVisibility(View.VISIBLE);
            mProductDetail = (ProductDetail) data;
            updatePrePayCardsView();
        }else {
            setVisibility(GONE);
        }
    }

    private void updatePrePayCardsView() {
        // setData has already set VISIBLE before this check, so only a null info object, a null
        // list or a zero-size list turns the widget back to GONE.
        if(mProductDetail.productAdditionalInfo != null && mProductDetail.productAdditionalInfo.cardTemplates != null && mProductDetail.productAdditionalInfo.cardTemplates.size()>0) {
            // Reads artisan.artisanId directly; only productAdditionalInfo and its templates are
            // checked above.
            pppcvPrePayCard.setViewData(mProductDetail.productAdditionalInfo.cardTemplates,mProductDetail.artisan.artisanId,ProductDetailPrePayCardsWidget.this,mProductDetail.productId,getSpm());
        }else {
            setVisibility(GONE);
        }
    }
}

/*
 * Shows the first brand's name, introduction and origin, plus the product's ornament text, under a
 * header image. This happens only for products where isMeiJiaProduct() holds and that list at
 * least one brand. setData makes the widget visible and then calls updateInfoView, which hides it
 * again when any of those conditions fails.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.product.R;

public class ProductDetailContentInfoWidget extends ProductDetailBaseMagicWidget {

    @BindView(R.id.product_info_brand_name)
    TextView brandName;
    @BindView(R.id.product_info_origin)
    TextView origin;
    @BindView(R.id.product_info_intro)
    TextView introDes;
    @BindView(R.id.product_info_ornament)
    TextView ornament;

    @BindView(R.id.widget_header_image)
    ImageView headerImage;

    public ProductDetailContentInfoWidget(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(mContext, R.layout.product_detail_content_info_view, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(MagicBaseData data, String spm) {
        // instanceof already fails for null, so any non-ProductDetail data hides the widget.
        if (data != null && data instanceof ProductDetail) {
            setVisibility(View.VISIBLE);
            mProductDetail = (ProductDetail) data;
            updateInfoView();
        } else {
            setVisibility(View.GONE);
        }
    }

    private void updateInfoView() {
        // All four conditions must hold; otherwise the widget is hidden even though setData has
        // just made it visible.
        if (mProductDetail != null &&
                mProductDetail.isMeiJiaProduct() &&
                mProductDetail.brands != null&&
                mProductDetail.brands.size() > 0) {
            updateWidgetHeaderImage(getBaseWidgetData(), headerImage);
            // Only the first brand is shown; any further entries are ignored.
            ProductDetail.ProductInfoBrands productInfoBrands = mProductDetail.brands.get(0);
            brandName.setText(productInfoBrands.name);
            introDes.setText(productInfoBrands.introduction);
            origin.setText(productInfoBrands.origin);
            ornament.setText(mProductDetail.ornament);
            setVisibility(View.VISIBLE);
        }else{
            setVisibility(View.GONE);
        }
    }
}

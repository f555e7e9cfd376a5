/*
 * Shows a product's description text under a header image, and hides itself for anything other
 * than a ProductDetail or for a product without a description. setData makes the widget visible
 * first and updateContentDetailView may hide it again, so those two steps must keep that order.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.product.R;

public class ProductDetailContentDetailWidget extends ProductDetailBaseMagicWidget {

    @BindView(R.id.tv_product_detail)
    TextView tvProductDetail;
    @BindView(R.id.widget_header_image)
    ImageView headerImage;

    public ProductDetailContentDetailWidget(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflates with the inherited mContext, then binds the annotated fields against this
        // widget's own children.
        inflate(mContext, R.layout.product_detail_content_detail_view, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(MagicBaseData data, String spm) {
        if (data != null && data instanceof ProductDetail) {
            setVisibility(View.VISIBLE);
            mProductDetail = (ProductDetail) data;
            updateContentDetailView();
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * An empty desc hides the widget, which setData made visible.
     */
    private void updateContentDetailView() {
        if (StringUtil.isNotEmpty(mProductDetail.desc)) {
            tvProductDetail.setText(mProductDetail.desc);
            // The header image is refreshed only when there is text to show, from the base widget
            // data.
            updateWidgetHeaderImage(getBaseWidgetData(), headerImage);
        } else {
            setVisibility(View.GONE);
        }
    }

}

/*
 * Shows a list of recommended products through a RecommendProductView. Unlike the product-detail
 * widgets, it expects SearchProductData and calls the base setData first for every input. It hides
 * itself when the data is of another type or its resultList is null or empty. A click on an item
 * is forwarded to the inherited mListener and logged with the item's position and id.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvazo.base.model.MagicBaseData;
import com.renvazo.callback.IItemClickListener;
import com.renvazo.factory.data.protocol.search.SearchProductData;
import com.renvazo.factory.data.protocol.search.SearchProductEntity;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.magic.widget.RecommendProductView;
import com.renvazo.product.R;
import com.renvazo.product.R2;

public class ProductDetailRecommendWidget extends ProductDetailBaseMagicWidget {

    @BindView(R2.id.widget_header_image)
    ImageView headerImage;

    @BindView(R2.id.rpv_recomment_product)
    public RecommendProductView rpvRecommentProduct;

    public ProductDetailRecommendWidget(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(mContext, R.layout.product_detail_recommend_view, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(MagicBaseData data, String spm) {
        super.setData(data, spm);
        if (data != null && data instanceof SearchProductData) {
            setVisibility(VISIBLE);
            updateRecommendView((SearchProductData) data);
        }else {
            setVisibility(View.GONE);
        }
    }

    private void updateRecommendView(SearchProductData data) {
        // A null or empty resultList hides the widget, even though setData has just made it
        // visible.
        if(data !=null && data.resultList != null && data.resultList.size() >0) {
            rpvRecommentProduct.setDatas(data.resultList, new IItemClickListener<SearchProductEntity>() {
                @Override
                public void onClick(SearchProductEntity entity, int position) {
                    // Without a registered mListener, a click is neither forwarded nor logged.
                    if (mListener != null) {
                        mListener.onRecommentWidgetItemClick(entity, position);
                        // Replaces every '$' in the spm with the item position; for example, spm
                        // "a.b.$" with position 2 gives "a.b.2".
                        String detailSpm = getSpm().replace("$", String.valueOf(position));
                        // The scm is "product." followed by the clicked entity's id.
                        clickEvent(detailSpm, "product." + entity.id);
                    }
                }

            });
        }else {
            setVisibility(View.GONE);
        }
    }
}

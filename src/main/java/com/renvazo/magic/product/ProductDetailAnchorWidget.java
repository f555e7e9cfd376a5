/*
 * Marker widget that takes part in the product-detail list without drawing anything. setData keeps
 * the base widget data when it is ProductDetailAnchorData and swaps the widget's children for a
 * single full-width view of zero height.
 */
package com.renvazo.magic.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renvazo.base.model.MagicBaseData;
import com.renvazo.magic.product.model.ProductDetailAnchorData;
import com.renvazo.magic.product.model.ProductDetailWidgetData;

// 锚点Widget,本身并不真应该显示,
public class ProductDetailAnchorWidget extends ProductDetailBaseMagicWidget {

    private ProductDetailAnchorData anchorData;

    public ProductDetailAnchorWidget(Context context) {
        super(context);
        initView();
    }

    private void initView() {

    }


    @Override
    public void setData(MagicBaseData magicBaseData, String spm) {
        super.setData(magicBaseData, spm);
        // 设置锚点的基本属性
        ProductDetailWidgetData baseData = getBaseWidgetData();
        // Base data must be set through setBaseWidgetData before this call; any other data type
        // leaves anchorData at its earlier value.
        if (baseData instanceof ProductDetailAnchorData) {
            anchorData = (ProductDetailAnchorData) baseData;
        }

        // The widget is made VISIBLE, unlike the GONE it starts with, so visibility filters such
        // as MagicDividerWidgetHandler.reformMagicData keep it even though it takes no height.
        removeAllViews();

        View superView = new View(mContext);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        0);
        this.addView(superView, params);
        setVisibility(VISIBLE);
    }

    /**
     * 获取锚点数据
     *
     * @return 锚点数据
     */
    public ProductDetailAnchorData getAnchorData() {
        return anchorData;
    }
}

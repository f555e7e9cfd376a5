/*
 * Binds each promotion to a promotion row, mapping its tag property to the tag label and its desc
 * property to the detail text through the base class's reflective binding; no extra binding is
 * added.
 */
package com.renvazo.product.adapter;

import android.content.Context;
import android.util.SparseArray;

import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.product.R;

import java.util.List;

public class PromotionArrayFullSizeAdapter extends BaseMapperArrayAdapter<ProductDetail.Promotion> {

    public PromotionArrayFullSizeAdapter(Context context, List<ProductDetail.Promotion> userList) {
        super(context, R.layout.product_detail_promotion_item, userList);

        SparseArray<String> propertyMap = new SparseArray<String>();
        propertyMap.put(R.id.tag_label, "tag");
        propertyMap.put(R.id.text_detail, "desc");

        this.setPropertyMap(propertyMap);
    }
}

/*
 * Binds a list of Promotion objects into product_detail_promotion_item rows. It gives the base
 * adapter a map from view ids to field names, so tag_label is paired with the tag field and
 * text_detail with desc.
 */
package cn.cyrilin.product.promotion;

import android.content.Context;
import android.util.SparseArray;

import cn.cyrilin.R;
import cn.cyrilin.product.domain.ProductDetail;
import com.renvazo.product.adapter.BaseMapperArrayAdapter;

import java.util.List;

public class PromotionArrayFullSizeAdapter extends BaseMapperArrayAdapter<ProductDetail.Promotion> {

    public PromotionArrayFullSizeAdapter(Context context, List<ProductDetail.Promotion> userList) {
        super(context, R.layout.product_detail_promotion_item, userList);
        SparseArray<String> propertyMap = new SparseArray<>();
        propertyMap.put(R.id.tag_label, "tag");
        propertyMap.put(R.id.text_detail, "desc");
        setPropertyMap(propertyMap);
    }
}

/*
 * Uses the same field mapping as PromotionArrayFullSizeAdapter but a dialog row layout. It adds a
 * per-row step that shows a right arrow only for promotions that carry a link.
 */
package cn.cyrilin.product.promotion;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import cn.cyrilin.R;
import cn.cyrilin.product.domain.ProductDetail;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.product.widget.GlobalViewHolder;
import com.renvazo.product.adapter.BaseMapperArrayAdapter;

import java.util.List;

public class PromotionDialogArrayAdapter extends BaseMapperArrayAdapter<ProductDetail.Promotion> {

    public PromotionDialogArrayAdapter(Context context, List<ProductDetail.Promotion> userList) {
        super(context, R.layout.product_detail_dialog_promotion_item, userList);
        SparseArray<String> propertyMap = new SparseArray<>();
        propertyMap.put(R.id.tag_label, "tag");
        propertyMap.put(R.id.text_detail, "desc");
        setPropertyMap(propertyMap);
    }

    @Override
    public void extraConvert(View convertView, ProductDetail.Promotion item, int position) {
        ImageView rightArrow = (ImageView) GlobalViewHolder.get(convertView, R.id.iv_tag_arrow);
        if (rightArrow != null) {
            if (!StringUtil.isEmpty(item.openUrl)) {
                rightArrow.setVisibility(View.VISIBLE);
            } else {
                rightArrow.setVisibility(View.GONE);
            }
        }
    }
}

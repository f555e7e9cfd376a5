/*
 * Binds promotions into dialog rows with the same tag and desc mapping as the full-size adapter,
 * then shows an arrow on rows whose promotion carries an open URL.
 */
package com.renvazo.product.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.product.R;
import com.renvazo.product.widget.GlobalViewHolder;

import java.util.List;

public class PromotionDialogArrayAdapter extends BaseMapperArrayAdapter<ProductDetail.Promotion> {

    public PromotionDialogArrayAdapter(Context context, List<ProductDetail.Promotion> userList) {
        super(context, R.layout.product_detail_dialog_promotion_item, userList);

        SparseArray<String> propertyMap = new SparseArray<String>();
        propertyMap.put(R.id.tag_label, "tag");
        propertyMap.put(R.id.text_detail, "desc");

        this.setPropertyMap(propertyMap);
    }

    /**
     * Runs after the mapped texts are set; the arrow becomes VISIBLE when openUrl is non-empty and
     * GONE otherwise, so both states are written each time and a reused row view cannot keep the
     * previous row's arrow.
     */
    @Override
    public void extraConvert(View convertView, ProductDetail.Promotion item, int position) {
        //right arrow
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

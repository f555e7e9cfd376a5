/*
 * Reuses every binding of PromotionArrayFullSizeAdapter and changes only the row count.
 */
package cn.cyrilin.product.promotion;

import android.content.Context;

import cn.cyrilin.product.domain.ProductDetail;

import java.util.List;

/**
 * 最多显示3条活动
 */
public class PromotionArrayAdapter extends PromotionArrayFullSizeAdapter {

    public PromotionArrayAdapter(Context context, List<ProductDetail.Promotion> userList) {
        super(context, userList);
    }

    @Override
    public int getCount() {
        // Example: with 5 promotions this returns 3, and with 2 it returns 2, so only the first
        // three items of the list are shown.
        int cnt = super.getCount();
        if (cnt > 3) {
            cnt = 3;
        }
        return cnt;
    }
}

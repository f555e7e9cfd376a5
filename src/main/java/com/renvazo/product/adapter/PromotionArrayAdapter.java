/*
 * Shows promotions exactly like the full-size adapter but caps the row count at three: a list of
 * five gives 3, a list of two gives 2.
 */
package com.renvazo.product.adapter;

import android.content.Context;

import com.renvazo.base.product.domain.ProductDetail;

import java.util.List;

public class PromotionArrayAdapter extends PromotionArrayFullSizeAdapter {

    public PromotionArrayAdapter(Context context, List<ProductDetail.Promotion> userList) {
        super(context, userList);
    }

    @Override
    public int getCount() {
        int cnt = super.getCount();
        if(cnt > 3)
            cnt = 3;

        return cnt;
    }
}

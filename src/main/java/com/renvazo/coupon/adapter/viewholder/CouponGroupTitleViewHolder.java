/*
 * Row holder for a coupon group heading: a single TextView bound by ButterKnife from title_tv,
 * whose text setTitleData replaces.
 */
package com.renvazo.coupon.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;

import com.renvazo.coupon.R2;

public class CouponGroupTitleViewHolder extends BaseViewHolder {

    @BindView(R2.id.title_tv)
    TextView titleTv;

    public CouponGroupTitleViewHolder(View itemView) {
        super(itemView);
    }

    public void setTitleData(String title) {
        titleTv.setText(title);
    }

}

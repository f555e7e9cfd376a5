/*
 * Shows a product's promotion description. When the promotion has a link, it underlines the text
 * and makes a tap anywhere on the widget open that link. setData stores the ProductDetail and
 * calls updateActiveTagView, which may hide the widget again right after setData made it visible.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.product.R;
import com.renvazo.product.R2;

import java.util.HashMap;
import java.util.Map;

public class ProductDetailDiscountDescWidget extends ProductDetailBaseMagicWidget {

    @BindView(R2.id.promotion_activity)
    TextView promotion_activity;

    public ProductDetailDiscountDescWidget(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.product_detail_discount_desc_view, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(MagicBaseData data, String spm) {
        // Null or any other data type hides the widget.
        if (data != null && data instanceof ProductDetail) {
            setVisibility(View.VISIBLE);
            mProductDetail = (ProductDetail) data;
            updateActiveTagView();
        }else{
            setVisibility(View.GONE);
        }
    }

    /**
     * 更新优惠活动
     */
    private void updateActiveTagView() {
        // No tag or an empty description hides the widget; the text view keeps whatever text it
        // had before.
        if (mProductDetail.activeTag == null || TextUtils.isEmpty(mProductDetail.activeTag.getDesc())) {
            setVisibility(View.GONE);
        } else {
            // textview显示内容
            promotion_activity.setText(mProductDetail.activeTag.getDesc());
            // The click listener goes on the widget itself, not on the text view, so a tap
            // anywhere on the widget navigates.
            if (!TextUtils.isEmpty(mProductDetail.activeTag.getOpenUrl())) {
                // Underlining is applied both as a paint flag and as an UnderlineSpan over the
                // whole description, and line spacing gets 4dp extra with multiplier 1.
                promotion_activity.setPaintFlags(promotion_activity.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                promotion_activity.setLineSpacing(Utils.dip2px(4), 1);
                SpannableString spanStr = new SpannableString(mProductDetail.activeTag.getDesc());
                spanStr.setSpan(new UnderlineSpan(), 0, mProductDetail.activeTag.getDesc().length(), 0);
                //添加到textview中
                promotion_activity.setText(spanStr);

                // textview点击跳转
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // spm_pre is sent with the jump. The URL and the click event read
                        // mProductDetail at tap time, so they follow the product from the latest
                        // setData.
                        Map<String, String> params=new HashMap<>();
                        params.put("spm_pre","200512");
                        JumpUtil.jumpToParseUri(mProductDetail.activeTag.getOpenUrl(),params);
                        // 优惠活动触发点
                        clickEvent("", mProductDetail.activeTag.getOpenUrl());
                    }
                });
            }
        }
    }
}

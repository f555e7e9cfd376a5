/*
 * Shows the leader and member prices of a pin-tuan product, its struck-through original price and
 * a like count. setData stores the ProductDetail and fills these views. A product whose
 * isPinTuanProduct returns false hides the widget instead.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.GrouponProductResultModel;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.product.R2;

public class ProductDetailPinTuanPriceWidget extends ProductDetailBaseMagicWidget {
    @BindView(R2.id.leader_price)
    TextView leaderPrice;

    @BindView(R2.id.member_price)
    TextView memberPrice;

    @BindView(R2.id.origin_price_value)
    TextView originPrice;

    @BindView(R2.id.order_number)
    TextView orderNumber;

    public ProductDetailPinTuanPriceWidget(Context context) {
        super(context);

        initViews();
    }

    protected void initViews() {
        inflate(getContext(), com.renvazo.product.R.layout.product_detail_pintuan_price_view, this);
        ButterKnife.bind(this, this);

        // setFlags replaces the paint's whole flag set with the strike-through flag alone; this is
        // done once, and the prices set later keep it.
        originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void setData(MagicBaseData data, String spm) {
        // Null hides the widget, while data of another type leaves visibility and the values shown
        // unchanged.
        if (data == null) {
            setVisibility(View.GONE);
            return;
        }
        if(data instanceof ProductDetail) {
            setVisibility(View.VISIBLE);
            mProductDetail = (ProductDetail) data;
            updatePriceViewData(mProductDetail);
        }

    }

    private void updatePriceViewData(ProductDetail product) {
        if (product.isPinTuanProduct()) {
            // Needs productAdditionalInfo and its grouponProductResultModel to be set for pin-tuan
            // products, because they are read without null checks.
            final GrouponProductResultModel pintuanModel = product.productAdditionalInfo.grouponProductResultModel;
            leaderPrice.setText(getProductPrice(pintuanModel.leaderPrice));
            memberPrice.setText(getProductPrice(pintuanModel.memberPrice));

            setOrderCount();
            originPrice.setText(Utils.getAutoFormatPrice(product.getPrice(), false));


            // The original price is made visible on every pin-tuan update.
            originPrice.setVisibility(View.VISIBLE);

        } else {
           setVisibility(View.GONE);
        }
    }

    private SpannableString getProductPrice(double price) {
        // Formats the price with the shared helper, passing 22, 22 and 11 through as its
        // formatting arguments.
        SpannableString priceStr = Utils.getAutoFormatPrice(Double.valueOf(price), false, 22, 22, 11);
        return priceStr;
    }

    /**
     * Picks the like-count text. A positive likeNum is joined directly to favNumInfo when that
     * text is present, so likeNum 12 with favNumInfo "abc" gives "12abc". Without favNumInfo a
     * fixed suffix is used, and a likeNum of zero or less hides the count.
     */
    private void setOrderCount() {
        // 如果有喜好数量并且添加数不为0
        if (StringUtil.isNotEmpty(mProductDetail.favNumInfo) && mProductDetail.likeNum > 0) {
            orderNumber.setVisibility(View.VISIBLE);
            orderNumber.setText(mProductDetail.likeNum + mProductDetail.favNumInfo);
        } else if (mProductDetail.likeNum > 0){
            orderNumber.setVisibility(View.VISIBLE);
            orderNumber.setText(mProductDetail.likeNum + "人喜欢");
        } else {
            orderNumber.setVisibility(View.GONE);
        }
    }
}

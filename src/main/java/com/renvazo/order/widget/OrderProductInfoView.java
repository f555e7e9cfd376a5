/*
 * Renders one product line of an order: the image, a name with an optional type tag, price,
 * quantity, spec, service type, ensure label, up to two promotion labels, refund status,
 * recommending store and reservation tips. Every constructor reaches init, which inflates the
 * layout and binds the views. setProductInfo fills all of these fields in one call and hides each
 * optional label whose text is empty, so a recycled view does not show old values. The type tag
 * sits over the start of the name, and drawTextViewWithTag prepends spaces so the name begins
 * after it. The pay-stage label is set on its own through setPayStageFlag.
 */
package com.renvazo.order.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.common.image.HImageLoader;
import com.renvazo.order.R;
import com.renvazo.order.R2;
import com.renvazo.util.ToolKitKt;
import com.renvazo.widget.ProductReserveLimitTipView;

import java.util.List;

public class OrderProductInfoView extends RelativeLayout {

    @BindView(R2.id.product_image)
    ImageView productImage;

    @BindView(R2.id.product_price)
    TextView productPrice;

    @BindView(R2.id.product_sum)
    TextView productSum;

    @BindView(R2.id.product_name)
    TextView productName;

    @BindView(R2.id.sku_name)
    TextView skuName;

    @BindView(R2.id.shop_ensure_label)
    TextView shopEnsureLabel;

    @BindView(R2.id.productServiceType)
    TextView productServiceType;

    @BindView(R2.id.promotion_label)
    TextView promotionLabel;

    @BindView(R2.id.promotion_label2)
    TextView promotionLabel2;

    @BindView(R2.id.pay_stages_label)
    TextView payStagesLabel;

    @BindView(R2.id.order_type_tag_tv)
    TextView orderTypeTag;

    @BindView(R2.id.refundStatusView)
    TextView refundStatusView;

    @BindView(R2.id.tv_recommend)
    TextView tvRecommend;

    /**
     * Receives the reservation tip list unchanged from setProductInfo.
     */
    @BindView(R2.id.reserveLimitTip)
    ProductReserveLimitTipView reserveLimitTipView;


    public OrderProductInfoView(Context context) {
        this(context, null);
    }

    public OrderProductInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderProductInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OrderProductInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(context, R.layout.order_product_info_view, this);
        ButterKnife.bind(this, this);
    }

    public void setProductInfo(String productName, String img, String price, int sum,
                               String specStr, String skuEnsure, List<String> promotionType,
                               String tagTitle, int tagBg, int productServiceType,
                               String refundStatusLabel, String recommendStore,
                               List<String> reserveTips) {
        // Loads the image with corner radius 8, using icon_empty_image as its placeholder.
        HImageLoader.loadRound(getContext(),
                NetUtils.urlString(img, productImage),
                R.drawable.icon_empty_image,
                8,
                productImage);
        // With a tag title, the tag is shown with tagBg as its background drawable resource, and
        // the name is indented to make room for it. Without one, the name is set as given and the
        // tag is hidden.
        if (StringUtil.isNotEmpty(tagTitle)) {
            orderTypeTag.setVisibility(VISIBLE);
            orderTypeTag.setText(tagTitle);
            orderTypeTag.setBackground(getResources().getDrawable(tagBg));
            drawTextViewWithTag(this.productName, orderTypeTag, productName);
        } else {
            this.productName.setText(productName);
            orderTypeTag.setVisibility(GONE);
        }
        // An empty price shows "¥ 0". A price of "12.50" shows "¥ 12.50".
        this.productPrice.setText(EmptyUtils.isEmpty(price) ? "¥ 0" : "¥ " + price);
        // A quantity of 3 shows "x3".
        this.productSum.setText("x" + sum);
        this.skuName.setText(specStr);
        String serviceTypeText = getServiceTypeText(productServiceType);
        this.productServiceType.setText(serviceTypeText);
        // Only a null service type text hides the label. An empty string leaves it visible, unlike
        // the other labels, which check for emptiness.
        this.productServiceType.setVisibility(serviceTypeText == null ? GONE : VISIBLE);
        this.productServiceType.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.shopEnsureLabel.setText(skuEnsure);
        this.shopEnsureLabel.setVisibility(EmptyUtils.isEmpty(skuEnsure) ? GONE : VISIBLE);
        String promotion1 = null;
        String promotion2 = null;
        // Only the first two promotion types are shown, and each label is hidden when its entry is
        // absent or empty.
        if (promotionType != null && promotionType.size() >= 1) {
            promotion1 = promotionType.get(0);
        }
        promotionLabel.setText(promotion1);
        promotionLabel.setVisibility(EmptyUtils.isEmpty(promotion1) ? GONE : VISIBLE);
        if (promotionType != null && promotionType.size() >= 2) {
            promotion2 = promotionType.get(1);
        }
        promotionLabel2.setText(promotion2);
        promotionLabel2.setVisibility(EmptyUtils.isEmpty(promotion2) ? GONE : VISIBLE);
        this.refundStatusView.setText(refundStatusLabel);
        // The text is set before the check, but the label is hidden whenever recommendStore is
        // empty.
        this.tvRecommend.setText(recommendStore + "推荐");
        this.tvRecommend.setVisibility(EmptyUtils.isEmpty(recommendStore) ? GONE : VISIBLE);
        reserveLimitTipView.fillData(reserveTips);
    }

    // indent the name with spaces so the text starts after the tag
    private void drawTextViewWithTag(TextView productName, TextView orderTypeTag, String text) {
        // The tag's text width plus 9dp sets the indent, rounded to the nearest whole space. For
        // example, a 40px tag with a 27px margin gives 67. With 6px spaces, 67/6 + 0.5 = 11.67,
        // which truncates to 11 spaces.
        float tagWidth = orderTypeTag.getPaint().measureText(orderTypeTag.getText().toString())
                + (Utils.dip2px(9f));
        float blankWidth = productName.getPaint().measureText(" ");
        int count = (int) (tagWidth / blankWidth + 0.5f);
        String spacing = "";
        for (int i = 0; i < count; i++) {
            spacing = spacing + " ";
        }
        productName.setText(spacing + text);
    }

    public void setPayStageFlag(String payStageFlag) {
        // A null or empty flag hides the pay-stage label.
        if (EmptyUtils.isNotEmpty(payStageFlag)) {
            payStagesLabel.setVisibility(VISIBLE);
            payStagesLabel.setText(payStageFlag);
        } else {
            payStagesLabel.setVisibility(GONE);
        }
    }

    /**
     * Returns whatever ToolKitKt maps the code to. A null result makes setProductInfo hide the
     * service type label.
     */
    public String getServiceTypeText(int serviceType) {
        return ToolKitKt.getServiceTypeText(serviceType);
    }
}

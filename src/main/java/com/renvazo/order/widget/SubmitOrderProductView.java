/*
 * Fills the product card of the order submission screen: the shop name with a shop-type icon, and
 * an OrderProductInfoView with the product's picture, price, quantity, spec, tags and agent name.
 * setProductData gathers these from PreSubmitOrderData into locals with defaults, then passes them
 * in a single setProductInfo call. setAgentData keeps the agent name in a field that only
 * setProductData reads, so the name must be set first to appear.
 */
package com.renvazo.order.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.EmptyUtils;

import com.renvazo.base.checkout.PreSubmitOrderData;
import com.renvazo.order.R;
import com.renvazo.order.R2;

import java.util.List;

public class SubmitOrderProductView extends RelativeLayout {

    @BindView(R2.id.layout_product_info)
    OrderProductInfoView productInfoView;
    @BindView(R2.id.shop_name)
    TextView shopName;
    @BindView(R2.id.layout_agent_name)
    LinearLayout agentLayout;
    @BindView(R2.id.recommend_agent_name_tv)
    TextView agentName;

    /**
     * Keeps the last non-empty name passed to setAgentData; empty input never clears it.
     */
    private String agentNameStr;

    public SubmitOrderProductView(Context context) {
        this(context, null);
    }

    public SubmitOrderProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubmitOrderProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SubmitOrderProductView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(context, R.layout.submit_order_view_product, this);
        ButterKnife.bind(this, this);
    }

    public void setProductData(PreSubmitOrderData preSubmitOrderData) {
        // Null data returns without touching any view, so the previous content stays.
        if (preSubmitOrderData == null) return;
        String picUrl = "";
        String price = "";
        // These defaults are passed when productInfo is missing or a field is empty: quantity 1,
        // type 1, blank strings, no card text and no card icon.
        int num = 1;
        String unit = "";
        String productName = "";
        String studioTag = "";
        List<String> promotionTags;
        String cardUserText = null;
        int type = 1;
        int icon, catIcon = 0;


        // The studio tag is only taken when shopInfo has a name. Otherwise the shop name falls
        // back to productInfo, or is cleared when productInfo is missing.
        if (preSubmitOrderData.shopInfo != null && EmptyUtils.isNotEmpty(preSubmitOrderData.shopInfo.shopName)) {
            shopName.setText(preSubmitOrderData.shopInfo.shopName);
            studioTag = preSubmitOrderData.shopInfo.studioTag;
        } else {
            shopName.setText(preSubmitOrderData.productInfo != null ? preSubmitOrderData.productInfo.shopName : "");
        }
        if (preSubmitOrderData.productInfo != null) {
            if (EmptyUtils.isNotEmpty(preSubmitOrderData.productInfo.picUrl)) {
                picUrl = preSubmitOrderData.productInfo.picUrl;
            }
            if (EmptyUtils.isNotEmpty(preSubmitOrderData.productInfo.productActivityPrice)) {
                price = preSubmitOrderData.productInfo.productActivityPrice;
            }
            // Only quantities above 1 replace the default, so a count of 0 or less is shown as 1.
            if (preSubmitOrderData.productInfo.productNum > 1) {
                num = preSubmitOrderData.productInfo.productNum;
            }
            if (EmptyUtils.isNotEmpty(preSubmitOrderData.productInfo.skuSpecs)) {
                unit = preSubmitOrderData.productInfo.skuSpecs;
            }
            if (EmptyUtils.isNotEmpty(preSubmitOrderData.productInfo.productName)) {
                productName = preSubmitOrderData.productInfo.productName;
            }
            // 实物商品类型为 0，否则取服务类型
            type = preSubmitOrderData.productInfo.isEntityProduct() ? 0 : preSubmitOrderData.productInfo.serviceType;
        }
        // Read outside the productInfo block; missing productInfo gives no tags.
        promotionTags = preSubmitOrderData.productInfo != null ? preSubmitOrderData.productInfo.promotionTags : null;
        // The enterprise icon needs shopInfo to be present and marked as an enterprise shop; every
        // other case, including a null shopInfo, gets the general icon.
        if (preSubmitOrderData.shopInfo != null && preSubmitOrderData.shopInfo.isEnterpriseShop()) {
            icon = R.drawable.base_shop_type_enterprise;
        } else {
            icon = R.drawable.base_shop_type_general;
        }
        // Placed at the start of the shop name; the other three sides have no drawable.
        shopName.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);


        // Mixed-card products get a card label and a background drawable as the card icon; other
        // products pass null and 0.
        if (preSubmitOrderData.isMixCardProduct()) {
            cardUserText = "综合卡";
            catIcon = R.drawable.bg_48b6bd_radius_2;
        }

        // Argument order matters to setProductInfo. The null sits in the slot between type and the
        // agent name, and the promotion limit tips are null when productInfo is missing.
        productInfoView.setProductInfo(productName, picUrl, price, num, unit, studioTag, promotionTags, cardUserText, catIcon, type, null, agentNameStr, preSubmitOrderData.productInfo != null ? preSubmitOrderData.productInfo.promotionLimitTips : null);
    }

    public void setPayStageFlag(String promotionName) {
        productInfoView.setPayStageFlag(promotionName);
    }

    public void setAgentData(String agentName) {
        if (EmptyUtils.isNotEmpty(agentName)) {
            this.agentNameStr = agentName;
        }
    }

    public void showShopLayout(boolean isShowShopName) {
        // Looked up by id on each call, because shop_name_view is not one of the bound fields.
        findViewById(R.id.shop_name_view).setVisibility(isShowShopName ? VISIBLE : GONE);
    }

}

/*
 * Binds one order into a list card: product rows with dividers, the shop icon and name, the
 * status, the item count and price, the bottom buttons, and the reserve views. setData stores the
 * order, position and OperateListener. Every click handler, shopClick included, then reports back
 * through newOrderCellAction with that order, an action code and that position. setData must run
 * before any click can report. It can run again on a reused holder because it clears the product
 * rows first.
 */
package com.renvazo.order.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.order.model.NewOrderListItemData;
import com.renvazo.base.order.model.NewOrderListModel;
import com.renvazo.base.order.model.NewOrderListPriceData;
import com.renvazo.commons.core.utils.SpanUtils;
import com.renvazo.commons.core.utils.UIUtils;
import com.renvazo.order.R;
import com.renvazo.order.R2;
import com.renvazo.order.impl.OperateListener;
import com.renvazo.order.widget.OrderListBottomOperateView;
import com.renvazo.order.widget.OrderProductInfoView;
import com.renvazo.order.widget.performance.PerformanceReserveInfoView;
import com.renvazo.order.widget.performance.PerformanceReserveTipsView;

public class OrderListViewHolder extends RecyclerView.ViewHolder {

    @BindView(R2.id.shopType)
    ImageView        shopType;
    @BindView(R2.id.shop_name)
    TextView         shopName;
    @BindView(R2.id.order_status_text)
    TextView         orderStatus;
    @BindView(R2.id.product_all_price)
    TextView         allPrice;
    @BindView(R2.id.product_sum)
    TextView         productAmount;
    @BindView(R2.id.price_desc)
    TextView         priceDesc;
    @BindView(R2.id.layout_products)
    LinearLayout     layoutProducts;
    @BindView(R2.id.layout_bottom_operate)
    OrderListBottomOperateView bottomOperateView;
    @BindView(R2.id.performance_tips_view)
    PerformanceReserveTipsView performanceTipsView;
    @BindView(R2.id.performance_info_view)
    PerformanceReserveInfoView performanceInfoView;


    public OrderListViewHolder(View itemView) {
        super(itemView);
        // ButterKnife fills the annotated view fields and wires the shop click before setData
        // runs.
        ButterKnife.bind(this, itemView);
    }

    private NewOrderListModel order;
    private int               position;
    private OperateListener   operateListener;

    @SuppressLint("InvalidR2Usage")
    public void setData(NewOrderListModel order, int position, OperateListener operateListener) {
        // A null order leaves the previous binding in place, including the views and the stored
        // listener.
        if (order == null) {
            return;
        }
        this.operateListener = operateListener;
        this.order = order;
        this.position = position;

        // Clears rows left from an earlier bind so a reused holder does not stack products.
        layoutProducts.removeAllViews();
        int productCount = 0;
        String studioTag = order.studioTag;
        if (EmptyUtils.isNotEmpty(order.orderItemList)) {
            for (int index = 0; index < order.orderItemList.size(); ++index) {
                // A 0.5dp divider with 12dp margins above and below goes between products, never
                // before the first.
                if (index > 0) {
                    View space = new View(itemView.getContext());
                    space.setBackgroundColor(0xFFEEEEEE);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dp2px(0.5f)
                    );
                    lineParams.topMargin = lineParams.bottomMargin = UIUtils.dp2px(12);
                    layoutProducts.addView(space, lineParams);
                }
                NewOrderListItemData item = order.orderItemList.get(index);

                int serviceType = item.serviceType;
                // For order type "2", every product row is given service type 0.
                if ("2".equals(order.orderType)) {
                    serviceType = 0;
                }
                String orderStatusDesc = order.getTagName();
                int color = order.getTagBg();
                // The show price is used unless it is empty or the order is a refund order; in
                // those cases the plain product price is used.
                String price = !order.refundOrder && !TextUtils.isEmpty(
                        item.productShowPrice
                ) ? item.productShowPrice : item.productPrice;
                OrderProductInfoView productInfoView=new OrderProductInfoView(itemView.getContext());
                productInfoView.setProductInfo(item.productName,item.picUrl,price,Utils.safeInt(item.productNum),
                        item.skuSpecs,studioTag,item.promotionTags,orderStatusDesc,color,serviceType,item.refundStatusDesc,
                        item.agentName,item.promotionLimitTips);
                productInfoView.setPayStageFlag(item.payStageTip);
                layoutProducts.addView(productInfoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Quantities go through Utils.safeInt and are summed for the count label.
                productCount += Utils.safeInt(item.productNum);
            }
        }

        int shopType = R.drawable.base_shop_type_general;
        if (order.isEnterpriseShop()) {
            shopType = R.drawable.base_shop_type_enterprise;
        }
        this.shopType.setImageResource(shopType);
        shopName.setText(order.shopName);
        // Status "900" uses the grey color resource; every other status uses a fixed ARGB color.
        if ("900".equals(order.orderStatus)) {
            orderStatus.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.cl_999));
        } else {
            orderStatus.setTextColor(Color.parseColor("#FFCFB290"));
        }
        orderStatus.setText(order.orderStatusStr);

        String showPrice = "";
        // orderPrice is dereferenced without a check, so it must be non-null.
        NewOrderListPriceData priceData = order.orderPrice;
        // Later steps override earlier ones: paidFee if payStatus is 1, otherwise payableFee; a
        // refund order then uses refundPrice; otherwise paymentModel 1 with a non-empty payTipsFee
        // wins. For example, an unpaid order with payableFee 99, paymentModel 1 and payTipsFee 30
        // shows ¥30.
        if (order.payStatus == 1) {
            showPrice = priceData.paidFee;
        } else {
            showPrice = priceData.payableFee;
        }
        // priceDesc shows payTips when it exists and is cleared otherwise, while its visibility
        // follows the price.
        if (EmptyUtils.isNotEmpty(priceData.payTips)) {
            priceDesc.setText(priceData.payTips + ": ");
        } else {
            priceDesc.setText("");
        }

        if (order.refundOrder) {
            showPrice = priceData.refundPrice;
        } else {
            if (order.paymentModel == 1 && !TextUtils.isEmpty(priceData.payTipsFee)) {
                showPrice = priceData.payTipsFee;
            }
        }

        productAmount.setText("共" + productCount + "件");
        productAmount.setVisibility(View.VISIBLE);
        // An empty final price hides both the amount and its description.
        if (EmptyUtils.isNotEmpty(showPrice)) {
            // The span from index 0 to 1 sets only the currency sign to 12 dip.
            SpannableString spannableString = new SpanUtils.Builder("¥" + showPrice, 0, 1)
                    .setSizeDip(12)
                    .build();
            allPrice.setText(spannableString);
            allPrice.setVisibility(View.VISIBLE);
            priceDesc.setVisibility(View.VISIBLE);
        } else {
            allPrice.setVisibility(View.GONE);
            priceDesc.setVisibility(View.GONE);
        }
        // Each button reports its index as the action code.
        bottomOperateView.setButtonsData(order.orderSeq, order.orderBtn,
                index -> operateListener.newOrderCellAction(order, index, position)
        );
        // Tapping the product area sends action 50.
        layoutProducts.setOnClickListener(v -> {
            if (operateListener != null) {
                operateListener.newOrderCellAction(order, 50, position);
            }
        });

        performanceTipsView.setViewData(order.promptMsg);
        // Tapping the reserve info view sends action 61. Actions raised inside the view are
        // forwarded unchanged.
        performanceInfoView.setOnClickListener(v -> {
            if (operateListener != null) {
                operateListener.newOrderCellAction(order, 61, position);
            }
        });
        performanceInfoView.setViewData(order.userStoreDistance,order.isNewOrder(), order.reserveInfo, action -> {
            if (operateListener != null) {
                operateListener.newOrderCellAction(order, action, position);
            }
            // The callback must return a value, and it returns null.
            return null;
        });
    }

    /**
     * Sends action 49 with the order and position from the last setData. It does nothing before a
     * listener is stored.
     */
    @OnClick(R2.id.layout_shop) void shopClick() {
        if (operateListener != null) {
            operateListener.newOrderCellAction(order, 49, position);
        }

    }
}

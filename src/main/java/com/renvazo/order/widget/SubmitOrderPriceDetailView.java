/*
 * Renders the price breakdown of an order being submitted: fee rows, an optional pay-in-stages
 * block and a payable total. updatePriceDetailViewData is the entry point. It stores the data,
 * rebuilds rootView's children, and chooses between a full breakdown and a stage view with a
 * collapsible "more" row. displayAllPrice appends one SubmitOrderPriceDetailItemView for each
 * non-zero fee and reads the card fees from the stored priceData. The counter visibleStatus
 * decides whether the stage view starts collapsed.
 */
package com.renvazo.order.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.order.R;
import com.renvazo.order.R2;
import com.renvazo.order.data.protocol.SubmitOrderPriceData;
import com.renvazo.order.data.protocol.SubmitOrderPriceInfo;

public class SubmitOrderPriceDetailView extends LinearLayout {

    @BindView(R2.id.root_view)
    LinearLayout rootView;
    @BindView(R2.id.total_money_text)
    TextView totalMoneyText;
    @BindView(R2.id.order_price_more_layout)
    View orderPriceMoreLayout;
    @BindView(R2.id.total_money_text_line)
    View totalMoneyTextLine;
    @BindView(R2.id.total_money_text_layout)
    View totalMoneyTextLayout;

    /**
     * Counts the updates that got past the null checks. It is never reset, so only the first such
     * update can leave the breakdown collapsed.
     */
    private int visibleStatus = 0;

    /**
     * Held so that displayAllPrice can read the shop and joint card fees; it is set before any
     * rows are drawn.
     */
    private SubmitOrderPriceData priceData = null;

    public SubmitOrderPriceDetailView(Context context) {
        this(context, null);
    }

    public SubmitOrderPriceDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubmitOrderPriceDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SubmitOrderPriceDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(context, R.layout.submit_order_price_detail, this);

        ButterKnife.bind(this, this);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void updatePriceDetailViewData(SubmitOrderPriceData priceData) {
        // Null data or a null orderPrice hides the view and leaves the stored priceData and the
        // counter untouched.
        if (priceData == null) {
            setVisibility(View.GONE);
            return;
        }
        SubmitOrderPriceInfo priceInfo = priceData.orderPrice;
        if (priceInfo == null) {
            setVisibility(View.GONE);
            return;
        }
        this.priceData = priceData;
        visibleStatus ++;
        setVisibility(View.VISIBLE);
        // Rows are appended, so clearing first keeps repeated updates from stacking duplicate
        // rows.
        rootView.removeAllViews();
        if (priceInfo.isPayStage()) {
            OrderPricePayStagesView view = new OrderPricePayStagesView(getContext());
            view.setPriceInfoData(priceInfo);
            LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = Utils.dip2px(5f);
            lp.rightMargin = Utils.dip2px(5f);
            rootView.addView(view, lp);

            totalMoneyTextLine.setVisibility(View.GONE);
            totalMoneyTextLayout.setVisibility(View.GONE);
            // On the first update (counter 1), only the stage view and a "more" row show. On later
            // updates (counter 2 or more), the fee rows are appended below the stage view at once,
            // still without the total.
            if (visibleStatus <= 1) {
                orderPriceMoreLayout.setVisibility(View.VISIBLE);
            } else {
                orderPriceMoreLayout.setVisibility(View.GONE);
                displayAllPrice(priceInfo, false);
            }
        } else {
            displayAllPrice(priceInfo, true);
            orderPriceMoreLayout.setVisibility(View.GONE);
        }
        // Re-attached on every update, so a tap expands the latest priceInfo. A tap adds the fee
        // rows without the total and hides the row, so a hidden row cannot be tapped again.
        orderPriceMoreLayout.setOnClickListener(v -> {
            displayAllPrice(priceInfo, false);
            orderPriceMoreLayout.setVisibility(View.GONE);
        });
    }

    private void displayAllPrice(SubmitOrderPriceInfo priceInfo, boolean isShowTotalPrice) {
        // Rows are added in a fixed order, and each is skipped when isNotEmpty treats its fee as
        // zero or empty.
        if (isNotEmpty(priceInfo.getTotalActivityFee())) {
            addPriceItemView("商品总价", priceInfo.getTotalActivityFee(), true);
        }
        if (isNotEmpty(priceInfo.getShopCouponFee())) {
            addPriceItemView("店铺优惠券", priceInfo.getShopCouponFee(), false);
        }
        if (isNotEmpty(priceInfo.getPlatformCouponFee())) {
            addPriceItemView("平台优惠券", priceInfo.getPlatformCouponFee(), false);
        }
        if (isNotEmpty(priceInfo.getPlatformVipFee())) {
            // The only row drawn with isRebate true.
            addPriceItemView("小金卡折扣", priceInfo.getPlatformVipFee(),false, true);
        }
        // The shop VIP card row is left out of pay-in-stages orders; the joint card row below has
        // no such check.
        if (priceData.shopCard != null && isNotEmpty(priceData.shopCard.paidFee) && !priceInfo.isPayStage()) {
            addPriceItemView("店铺VIP卡", priceData.shopCard.paidFee, false);
        }
        if (priceData.joinCard != null && isNotEmpty(priceData.joinCard.paidFee)) {
            addPriceItemView("联名卡", priceData.joinCard.paidFee, false);
        }
        if (isShowTotalPrice) {
            totalMoneyTextLine.setVisibility(View.VISIBLE);
            totalMoneyTextLayout.setVisibility(View.VISIBLE);
            // With an empty payable fee the total row shows with no amount.
            if (EmptyUtils.isNotEmpty(priceInfo.getPayableFee())) {
                totalMoneyText.setText("¥" + priceInfo.getPayableFee());
            } else {
                totalMoneyText.setText("");
            }
        }
    }

    /**
     * Treats null or empty strings and the literals "0", "0.0" and "0.00" as empty. The comparison
     * is by text, so "0.000" or "00" count as non-empty, and "12.50" returns true.
     */
    private boolean isNotEmpty(String originPrice){
        if (EmptyUtils.isEmpty(originPrice)) {
            return false;
        }
        if (originPrice.equalsIgnoreCase("0")) {
            return false;
        }
        if (originPrice.equalsIgnoreCase("0.0")) {
            return false;
        }
        if (originPrice.equalsIgnoreCase("0.00")) {
            return false;
        }
        return true;
    }

    private void addPriceItemView(String title, String price, boolean isOriginalPrice) {
        addPriceItemView(title, price, isOriginalPrice, false);
    }

    private void addPriceItemView(String title, String price, boolean isOriginalPrice, boolean isRebate) {
        SubmitOrderPriceDetailItemView view = new SubmitOrderPriceDetailItemView(getContext());
        view.setPriceItemData(title, price, isOriginalPrice, isRebate);
        // Added with rootView's default layout parameters, unlike the stage view, which gets 5dp
        // side margins.
        rootView.addView(view);
    }

}

/*
 * An insurance row on the order submission screen that opens the insurance terms in the app's web
 * view page through HRouter when tapped anywhere. It only inflates its layout and installs the
 * click listener. The product setter stores nothing, and the getters return fixed values (false
 * and null).
 */
package com.renvazo.order.widget;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.order.R;

public class SubmitOrderInsuranceView extends FrameLayout {

    public SubmitOrderInsuranceView(Context context) {
        this(context, null);
    }

    public SubmitOrderInsuranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubmitOrderInsuranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * Needs API 21 or later for the four-argument FrameLayout constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SubmitOrderInsuranceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(context, R.layout.submit_order_insurance_view, this);

        // The listener is on the whole view, not on a child, so a tap on any part of the row
        // reaches insuranceTipClick unless a child consumes it.
        setOnClickListener(view -> insuranceTipClick());
    }

    /**
     * 设置商品信息，当前不做处理
     */
    public void setProductIdAndSkuId(String productId, String skuId, boolean isGroupToSkus) {
    }

    /**
     * 是否选中保险
     */
    public boolean getInsuranceCheck() {
        return false;
    }

    /**
     * 获取保险id
     */
    public String getInsuranceId() {
        return null;
    }

    /**
     * 获取保险名
     */
    public String getInsuranceName() {
        return null;
    }

    /**
     * 保险文档
     */
    private void insuranceTipClick() {
        // The route gets the bundle keys url, title and is_share; is_share is false, and the title
        // is the insurance-terms heading.
        Bundle b1 = new Bundle();
        b1.putString("url", "https://m.beautyshop.example/l/4420");
        b1.putString("title", "保险条款");
        b1.putBoolean("is_share", false);
        HRouter.open(getContext(), Utils.open("app/activity/webView"), b1);
    }
}

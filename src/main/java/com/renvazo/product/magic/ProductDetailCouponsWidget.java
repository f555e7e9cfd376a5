/*
 * Shows up to three coupon text tags for a product and, when tapped, fetches the coupons that can
 * be received for it and opens a coupon list dialog. setData stores the ProductDetail and rebuilds
 * the tags from its coupons list. The click listener set up in the constructor reads that same
 * stored product, so a tap before setData does nothing. Analytics events fire on each tap that
 * passes the id checks, and on each attach to a window once product data is set.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.base.coupon.model.MyCouponItem;
import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.commons.core.utils.UIUtils;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.product.R;
import com.renvazo.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailCouponsWidget extends ProductDetailBaseMagicWidget {
    /**
     * Row holding the coupon tag views; it is emptied before each rebuild.
     */
    @BindView(R.id.coupon_tag_view)
    LinearLayout couponTagView;

    public ProductDetailCouponsWidget(Context context) {
        super(context);
        mContext = context;
        // Inflating and binding happen in the constructor, so couponTagView is usable before any
        // setData call.
        initView();
        initListener();
    }

    protected void initView() {
        inflate(getContext(), R.layout.product_detail_coupons_view, this);
        // Binds the @BindView fields against this widget, which is the parent the layout was
        // inflated into.
        ButterKnife.bind(this, this);
    }

    private void initListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                couponsViewClick();
            }
        });
    }

    @Override
    public void setData(MagicBaseData data, String spm) {
        // Null fails instanceof, so null or any other data type hides the widget.
        if (data instanceof ProductDetail) {
            setVisibility(View.VISIBLE);
            mProductDetail = (ProductDetail) data;
            updateCouponsView();
        } else {
            setVisibility(View.GONE);
        }
    }

    private void updateCouponsView() {
        // When EmptyUtils reports the coupon list empty, the whole widget hides rather than
        // showing an empty row.
        if (EmptyUtils.isEmpty(mProductDetail.coupons)) {
            setVisibility(View.GONE);
            return;
        }
        List<String> coupons = mProductDetail.coupons;
        setVisibility(View.VISIBLE);
        // Clears tags from an earlier setData so repeated calls do not stack duplicates.
        if (couponTagView.getChildCount() > 0) {
            couponTagView.removeAllViews();
        }
        int count = 0;
        for (String textStr : coupons) {
            // The check runs before counting, so at most three tags are added: after the third
            // non-empty string count is 3 and the next pass breaks. Empty strings are skipped
            // without using a slot, so ["a", "", "b", "c", "d"] shows a, b and c.
            if (count > 2) {
                break;
            }
            if (StringUtil.isNotEmpty(textStr)) {
                count++;
                try {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each tag gets a 5dp right margin that spaces it from the next.
                    layoutParams.setMargins(0, 0, Utils.dip2px(5.0F), 0);
                    View couponTag = LayoutInflater.from(mContext).inflate(R.layout.product_artisan_coupon_simple_item_text, null);
                    TextView textView = (TextView) couponTag.findViewById(com.renvazo.product.R.id.text_tag);
                    textView.setText(textStr);
                    // The TextView still belongs to the inflated item root, and Android's addView
                    // throws for a child that already has a parent, so it is detached first.
                    UIUtils.removeFromParent(textView);
                    couponTagView.addView(textView, layoutParams);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        }
    }

    private void couponsViewClick() {
        // Needs the artisan, its shop id and the product id; if any is missing, nothing is
        // requested or logged.
        if (mProductDetail == null || mProductDetail.artisan == null) {
            return;
        }
        String shopId = mProductDetail.getArtisanId();
        String skuId = mProductDetail.productId;

        if (EmptyUtils.isEmpty(shopId) || EmptyUtils.isEmpty(skuId)) {
            return;
        }
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("shopId", shopId);
        params.put("skuId", skuId);
        // On success a new list is built, so popCouponListDialog gets an empty list rather than
        // null when the response has no items.
        HRouter.action(Utils.action("action/product/receive/coupon/list"), params, new HCallback<List<MyCouponItem>>() {
            @Override
            public void failure(Throwable e) {

            }

            @Override
            public void ok(List<MyCouponItem> data, Object tag) {
                List<MyCouponItem> couponListData = new ArrayList<>();
                if (EmptyUtils.isNotEmpty(data)) {
                    couponListData.addAll(data);
                }
                popCouponListDialog(couponListData);
            }

            @Override
            public void start() {

            }

            @Override
            public void complete() {

            }
        });

        // These events fire right after the request is dispatched, whatever its outcome.
        if (mProductDetail != null) {
            AppClickAgent.onEvent(BaseApplication.getInstance(), "b-product.CouponsList.$", "scm=skuId." + mProductDetail.productId);
        }
        // 点击领券触发点
        clickEvent("", "领券浮层");
    }

    /**
     * Hands the current activity and the coupon list to the router under fixed keys.
     */
    private void popCouponListDialog(List<MyCouponItem> data) {
        Map<String, Object> args = new HashMap<>();
        args.put("KEY_ACTIVITY_Data", ActivityUtils.getInstance().getCurrentActivity());
        args.put("COUPON_DATA", data);
        HRouter.action(Utils.action("action/product/receive/coupon/list/dialog"), args);
    }

    /**
     * Logs a display event tagged type=2 on each attach; an attach before setData logs nothing
     * because mProductDetail is still null.
     */
    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mProductDetail != null) {
            AppClickAgent.onEvent(BaseApplication.getInstance(), "b-product.CouponsList.$", "scm=skuId." + mProductDetail.productId + "|type=2");
        }
    }
}

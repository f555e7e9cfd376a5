/*
 * Shows a bottom dialog listing a shop's coupons for the current user and lets the user claim
 * them. showUserCoupon fetches the list and either builds one row per coupon in setData or, when
 * the list is empty, dismisses the dialog; the CoupListener is told which outcome occurred.
 * Tapping a claimable row runs receiveCoupon, which needs a logged-in user and, on success, calls
 * showUserCoupon again with the stored artisanId so the rows are redrawn. Each request turns on a
 * shared progress indicator before it starts.
 */
package com.renvazo.coupon.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.schedule.util.ScheduleColors;

import com.common.stat.AppClickAgent;
import com.common.util.ViewFinderUtil;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.coupon.model.ArtisanCoupon;
import com.renvazo.coupon.model.ArtisanCouponResponse;
import com.renvazo.coupon.server.ArtisanCouponRequest;
import com.renvazo.net.model.BaseResponseV3;

import common.retrofit.RTHttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ArtisanCouponListDialog extends Dialog {
    private final Context context;
    /**
     * Built once per dialog against the V3 root URL; both the list request and the claim request
     * go through it.
     */
    private ArtisanCouponRequest artisanCouponRequest = RTHttpClient.create(ArtisanCouponRequest.class,
            Config.ROOT_V3_URL);
    private CoupListener mCouplistener;
    /**
     * Saved by showUserCoupon so that a successful claim can reload the same list.
     */
    private String artisanId;
    @BindView(R.id.layout_content)
    LinearLayout layoutContent;

    public ArtisanCouponListDialog(Context context) {
        super(context, com.renvazo.coupon.R.style.ScheduleDateDialog);
        this.context = context;
        initView();
    }

    @OnClick(R.id.tv_title)
    public void closeDialog() {
        this.dismiss();
    }

    private String productId;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Binding must come after setContentView so that layout_content and the title view exist. The
     * window sits at the bottom at full screen width, and its height is computed in integer steps:
     * a 1920-pixel screen gives 1920 / 3 = 640, times 2 = 1280.
     */
    private void initView() {
        setContentView(com.renvazo.coupon.R.layout.product_artisan_coupon_dialog);
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = DeviceUtil.getScreenWidth();
        lp.height = DeviceUtil.getScreenHeight() / 3 * 2;
    }

    public void setCouplistener(CoupListener mCouplistener) {
        this.mCouplistener = mCouplistener;
    }

    /**
     * Only loads and fills the rows; it does not show the dialog itself. The listener, if set,
     * receives true when coupons exist and false when the list is empty or the request fails.
     */
    public void showUserCoupon(String artisanId) {
        this.artisanId = artisanId;
        Utils.showEmptyProgress(getContext());
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("artisanId", artisanId);
        artisanCouponRequest.getUserArtisanCoupons(params, new AbstractCallback<ArtisanCouponResponse>() {
            @Override
            public void ok(ArtisanCouponResponse response, Response raw) {
                Utils.dismissProgress();
                // A null or empty list counts as no coupons: the listener gets false, a toast says
                // the shop has no claimable coupons, and the dialog closes.
                if (response.data != null && response.data.size() > 0) {

                    if (mCouplistener != null) {
                        mCouplistener.show(true);
                    }

                    final List<ArtisanCoupon> list = response.data;
                    setData(list);
                } else {
                    if (mCouplistener != null) {
                        mCouplistener.show(false);
                    }
                    ToastUtil.show(getContext(), "该店铺没有可领优惠券");
                    dismiss();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                ToastUtil.show(getContext(), error.getMessage());
                if (mCouplistener != null) {
                    mCouplistener.show(false);
                }
            }
        });
    }

    /**
     * Clearing the layout first keeps repeated calls, such as the reload after a claim, from
     * stacking duplicate rows. Each row is inflated without being attached, filled in, tagged with
     * its list index and then added.
     */
    private void setData(List<ArtisanCoupon> list) {
        layoutContent.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final ArtisanCoupon artisanCoupon = list.get(i);
            View view = LayoutInflater.from(context).inflate(com.renvazo.coupon.R.layout.product_artisan_coupon_dialog_item, layoutContent, false);

            // Stays true unless the status below marks the coupon as taken or is missing; only
            // rows still true at the end get a click listener.
            boolean canClick = true;
            TextView txtRmbSign = (TextView) view.findViewById(com.renvazo.coupon.R.id.txt_rmb_sign);
            TextView txtPrice = (TextView) view.findViewById(com.renvazo.coupon.R.id.txt_price);
            TextView description = (TextView) view.findViewById(com.renvazo.coupon.R.id.description);
            TextView status = (TextView) ViewFinderUtil.findViewById(view, com.renvazo.coupon.R.id.status);
            TextView couponName = (TextView) view.findViewById(com.renvazo.coupon.R.id.coupon_name);
            TextView buttonBuy = (TextView) view.findViewById(com.renvazo.coupon.R.id.buttonBuy);
            TextView validDateRange = (TextView) view.findViewById(com.renvazo.coupon.R.id.valid_date_range);

            // A trailing .00 or .0 is dropped, then anything longer than four characters is cut:
            // "12.00" shows "12" and "12345" shows "1234...".
            String dispPrice = round(artisanCoupon.couponPrice);
            if (dispPrice.length() > 4) {
                dispPrice = dispPrice.substring(0, 4) + "...";
            }

            txtPrice.setText(dispPrice);
            couponName.setText(artisanCoupon.couponName);
            description.setText(artisanCoupon.couponShow);

            // Shown only when both dates are present, with every hyphen turned into a dot.
            if (!StringUtil.isAnyEmpty(artisanCoupon.useBeginDate, artisanCoupon.useOverDate)) {
                validDateRange.setText("使用期限" + artisanCoupon.useBeginDate.replace('-', '.') + "-" + artisanCoupon.useOverDate.replace('-', '.'));
            }

            // Codes 10 and 11 show the claim label in the selected color. Codes 20 (already
            // claimed) and 21 (all claimed) grey out the row and make it unclickable. Any other
            // code shows the claim label in the layout's default color and stays clickable. A null
            // code leaves the row unclickable.
            if (artisanCoupon.receiveStatus != null) {
                switch (artisanCoupon.receiveStatus) {
                    case 10:
                        buttonBuy.setText("领取");
                        buttonBuy.setTextColor(ScheduleColors.SELECTED_COLOR);
                        break;
                    case 11:
                        buttonBuy.setText("领取");
                        buttonBuy.setTextColor(ScheduleColors.SELECTED_COLOR);
                        break;
                    case 20:
                        buttonBuy.setText("已领取");
                        buttonBuy.setBackgroundResource(com.renvazo.coupon.R.drawable.artisan_coupon_select_bg_disable);
                        txtRmbSign.setTextColor(ScheduleColors.DISABLED_COLOR);
                        txtPrice.setTextColor(ScheduleColors.DISABLED_COLOR);
                        couponName.setTextColor(ScheduleColors.DISABLED_COLOR);
                        description.setTextColor(ScheduleColors.DISABLED_COLOR);
                        buttonBuy.setTextColor(ScheduleColors.DISABLED_COLOR);
                        canClick = false;
                        break;
                    case 21:
                        buttonBuy.setText("已领完");
                        buttonBuy.setBackgroundResource(com.renvazo.coupon.R.drawable.artisan_coupon_select_bg_disable);
                        txtRmbSign.setTextColor(ScheduleColors.DISABLED_COLOR);
                        txtPrice.setTextColor(ScheduleColors.DISABLED_COLOR);
                        couponName.setTextColor(ScheduleColors.DISABLED_COLOR);
                        description.setTextColor(ScheduleColors.DISABLED_COLOR);
                        buttonBuy.setTextColor(ScheduleColors.DISABLED_COLOR);
                        canClick = false;
                        break;
                    default:
                        buttonBuy.setText("领取");
                        break;
                }
            } else {
                canClick = false;
            }
            view.setTag(i);
            layoutContent.addView(view);
            if (canClick) {
                // The lambda captures this row's coupon, so each row claims its own couponId.
                view.setOnClickListener((view1) -> receiveCoupon(artisanCoupon.couponId));
            }
        }
    }

    /**
     * Strips one trailing ".00", then one trailing ".0": "5.00" becomes "5", "5.0" becomes "5",
     * and "5.50" is unchanged.
     */
    private String round(String priceStr) {
        if (priceStr.endsWith(".00")) {
            priceStr = priceStr.substring(0, priceStr.length() - 3);
        }

        if (priceStr.endsWith(".0")) {
            priceStr = priceStr.substring(0, priceStr.length() - 2);
        }

        return priceStr;
    }

    /**
     * A logged-out user is sent to the login prompt, and no request is made.
     */
    private void receiveCoupon(final String artisanCouponId) {
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(context);
            return;
        }
        // The same click is recorded with two analytics clients, each tagged with the coupon id.
        AppClickAgent.onEvent(getContext(), "b-product.popup-coupon-get.0", "scm=" + artisanCouponId);

        HAnalytics.onEvent("b-product.popup-coupon-get.0",new HashMap(){{put("value",""+artisanCouponId);}});
        Utils.showEmptyProgress(getContext());
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("couponId", artisanCouponId);
        params.put("source", "product");
        artisanCouponRequest.receiveArtisanCoupons(params, new AbstractCallback<BaseResponseV3>() {
            @Override
            public void ok(BaseResponseV3 baseResponseV3, Response raw) {
                Utils.dismissProgress();
                showUserCoupon(artisanId);
                ToastUtil.show(getContext(),"领取成功");
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.dismissProgress();
                ToastUtil.show(getContext(), error.getMessage());
            }
        });
    }

    /**
     * Tells the host whether a load found coupons: true after a non-empty list, false otherwise.
     */
    public interface CoupListener {
        void show(boolean show);
    }

}

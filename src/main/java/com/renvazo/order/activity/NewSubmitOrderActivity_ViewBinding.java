/*
 * Connects NewSubmitOrderActivity's fields and click handlers to the views of its window. The
 * constructor looks up each view by id, checks its type and stores it in the activity's field. It
 * then attaches debounced click listeners to six views, and each one calls an activity handler.
 * Each clicked view is also kept in this binding so unbind can remove its listener. unbind clears
 * every field and listener it set and can run only once per binding; after it, the activity's view
 * fields are null.
 */
package com.renvazo.order.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.order.R;
import com.renvazo.order.widget.SubmitOrderBottomView;
import com.renvazo.order.widget.SubmitOrderBuyCountView;
import com.renvazo.order.widget.SubmitOrderCouponView;
import com.renvazo.order.widget.SubmitOrderFreightView;
import com.renvazo.order.widget.SubmitOrderInsuranceView;
import com.renvazo.order.widget.SubmitOrderPriceDetailView;
import com.renvazo.order.widget.SubmitOrderProductView;
import com.renvazo.order.widget.SubmitOrderRemarkView;
import com.renvazo.order.widget.SubmitOrderUnionCardView;
import com.renvazo.order.widget.SubmitOrderVIPCardView;
import com.renvazo.order.widget.submit.ComboProductListView;
import com.renvazo.order.widget.userinfo.SubmitOrderUserInfoView;

/**
 * Binds the submit order page's views and its clicks: submit, coupon, gold card tip, closing the
 * top banner, the promotions row and the suggested artisan row.
 */
public class NewSubmitOrderActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value means unbind has already run.
     */
    private NewSubmitOrderActivity target;

    /**
     * These views carry click listeners and are held only so unbind can detach them. Some are the
     * same views as activity fields; for example, sc_submit_coupon_view is also couponView.
     */
    private View view_sv_submit_bottom_view;
    private View view_sc_submit_coupon_view;
    private View view_ll_gold_vip;
    private View view_iv_order_top_banner_close;
    private View view_ll_submit_promotions_layout;
    private View view_ll_yimei_recommend_layout;

    @UiThread
    public NewSubmitOrderActivity_ViewBinding(NewSubmitOrderActivity target) {
        // With no root given, the window's decor view is used, so every id is searched across the
        // whole screen.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewSubmitOrderActivity_ViewBinding(final NewSubmitOrderActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing under source
        // or the view is not of the given class, and the quoted text names the field in that
        // message. A layout change that drops or retypes any of these ids therefore fails here, at
        // bind time.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tvTitle'", TextView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rl_root_layout, "field 'rootLayout'", RelativeLayout.class);
        target.bottomView = Utils.findRequiredViewAsType(source, R.id.sb_submit_bottom_view, "field 'bottomView'", SubmitOrderBottomView.class);
        target.buyCountView = Utils.findRequiredViewAsType(source, R.id.lv_submit_buycount_view, "field 'buyCountView'", SubmitOrderBuyCountView.class);
        target.couponView = Utils.findRequiredViewAsType(source, R.id.sc_submit_coupon_view, "field 'couponView'", SubmitOrderCouponView.class);
        target.goldCardVipView = Utils.findRequiredViewAsType(source, R.id.view_submit_gold_card_vip, "field 'goldCardVipView'", View.class);
        target.goldCardDividerView = Utils.findRequiredViewAsType(source, R.id.view_submit_gold_card_divider, "field 'goldCardDividerView'", View.class);
        target.goldCardVipIntro = Utils.findRequiredViewAsType(source, R.id.submit_order_gold_vip_intro, "field 'goldCardVipIntro'", TextView.class);
        target.productView = Utils.findRequiredViewAsType(source, R.id.spv_submit_product_view, "field 'productView'", SubmitOrderProductView.class);
        target.promotionsDesc = Utils.findRequiredViewAsType(source, R.id.privacy_information_agreement, "field 'promotionsDesc'", TextView.class);
        // promotionsLayout is looked up again below as a click target; both lookups return the
        // same view.
        target.promotionsLayout = Utils.findRequiredViewAsType(source, R.id.ll_submit_promotions_layout, "field 'promotionsLayout'", LinearLayout.class);
        target.promotionsRightArrow = Utils.findRequiredViewAsType(source, R.id.privacy_information_arrow, "field 'promotionsRightArrow'", ImageView.class);
        target.topBanner = Utils.findRequiredViewAsType(source, R.id.iv_order_top_banner, "field 'topBanner'", View.class);
        target.topBannerText = Utils.findRequiredViewAsType(source, R.id.tv_order_top_banner_text, "field 'topBannerText'", TextView.class);
        target.shoppingView = Utils.findRequiredViewAsType(source, R.id.sf_fl_freight_view, "field 'shoppingView'", SubmitOrderFreightView.class);
        target.userInfoView = Utils.findRequiredViewAsType(source, R.id.suiv_submit_user_info_view, "field 'userInfoView'", SubmitOrderUserInfoView.class);
        // recommendView is the same view as the recommend row that gets its click listener below.
        target.recommendView = Utils.findRequiredViewAsType(source, R.id.ll_yimei_recommend_layout, "field 'recommendView'", LinearLayout.class);
        target.recommendText = Utils.findRequiredViewAsType(source, R.id.tv_yimei_recommend_artisan, "field 'recommendText'", TextView.class);
        target.remarkView = Utils.findRequiredViewAsType(source, R.id.sri_remark_view, "field 'remarkView'", SubmitOrderRemarkView.class);
        target.comboProductListView = Utils.findRequiredViewAsType(source, R.id.sv_combo_product_list_view, "field 'comboProductListView'", ComboProductListView.class);
        target.insuranceView = Utils.findRequiredViewAsType(source, R.id.sir_insurance_view, "field 'insuranceView'", SubmitOrderInsuranceView.class);
        target.priceDetailView = Utils.findRequiredViewAsType(source, R.id.spdv_submit_price_view, "field 'priceDetailView'", SubmitOrderPriceDetailView.class);
        target.giftsView = Utils.findRequiredViewAsType(source, R.id.sv_submit_gifts_view, "field 'giftsView'", View.class);
        target.giftListView = Utils.findRequiredViewAsType(source, R.id.sv_submit_gifts_list, "field 'giftListView'", LinearLayout.class);
        target.unionCardView = Utils.findRequiredViewAsType(source, R.id.svuv_submit_address_info_view, "field 'unionCardView'", SubmitOrderUnionCardView.class);
        target.vipCardView = Utils.findRequiredViewAsType(source, R.id.svcv_submit_address_info_view, "field 'vipCardView'", SubmitOrderVIPCardView.class);
        target.promotionTopLine = Utils.findRequiredViewAsType(source, R.id.view_promotion_top_line, "field 'promotionTopLine'", View.class);
        target.vipCardTopLine = Utils.findRequiredViewAsType(source, R.id.view_vip_card_top_line, "field 'vipCardTopLine'", View.class);
        target.unionCardTopLine = Utils.findRequiredViewAsType(source, R.id.view_union_card_top_line, "field 'unionCardTopLine'", View.class);
        target.shippingTopLine = Utils.findRequiredViewAsType(source, R.id.view_shipping_top_line, "field 'shippingTopLine'", View.class);
        target.insuranceTopLine = Utils.findRequiredViewAsType(source, R.id.view_insurance_top_line, "field 'insuranceTopLine'", View.class);
        target.giftTopLine = Utils.findRequiredViewAsType(source, R.id.view_gift_top_line, "field 'giftTopLine'", View.class);
        // findRequiredView only checks that the id exists. The view is kept as a plain View
        // because only its click is needed.
        view_sv_submit_bottom_view = Utils.findRequiredView(source, R.id.sv_submit_bottom_view, "method 'clickSubmitOrder'");
        // DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // thread has run its next queued task, so a quick double tap calls clickSubmitOrder once.
        view_sv_submit_bottom_view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSubmitOrder();
            }
        });
        // This is the same view as couponView, so tapping anywhere on the coupon row calls
        // onClickCoupon.
        view_sc_submit_coupon_view = Utils.findRequiredView(source, R.id.sc_submit_coupon_view, "method 'onClickCoupon'");
        view_sc_submit_coupon_view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCoupon();
            }
        });
        // ll_gold_vip is bound only for its click; no activity field holds it.
        view_ll_gold_vip = Utils.findRequiredView(source, R.id.ll_gold_vip, "method 'goldCardTip'");
        view_ll_gold_vip.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goldCardTip();
            }
        });
        // Only the close icon's click is bound here; the banner itself is the topBanner field.
        view_iv_order_top_banner_close = Utils.findRequiredView(source, R.id.iv_order_top_banner_close, "method 'closeBtn'");
        view_iv_order_top_banner_close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeBtn();
            }
        });
        // This is the same view as promotionsLayout, bound a second time for its click.
        view_ll_submit_promotions_layout = Utils.findRequiredView(source, R.id.ll_submit_promotions_layout, "method 'promotionsLayoutClick'");
        view_ll_submit_promotions_layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.promotionsLayoutClick();
            }
        });
        // This is the same view as recommendView; its click calls yimeiRecommendLayoutClick.
        view_ll_yimei_recommend_layout = Utils.findRequiredView(source, R.id.ll_yimei_recommend_layout, "method 'yimeiRecommendLayoutClick'");
        view_ll_yimei_recommend_layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.yimeiRecommendLayoutClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the fields be cleared through target after this.target has been
        // reset.
        NewSubmitOrderActivity target = this.target;
        // A second unbind fails here instead of touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is reset first, so the binding counts as cleared before the fields below are
        // nulled.
        this.target = null;

        // Nulling each bound field drops the activity's references to the view tree. Activity code
        // that reads these fields after unbind sees null.
        target.tvTitle = null;
        target.rootLayout = null;
        target.bottomView = null;
        target.buyCountView = null;
        target.couponView = null;
        target.goldCardVipView = null;
        target.goldCardDividerView = null;
        target.goldCardVipIntro = null;
        target.productView = null;
        target.promotionsDesc = null;
        target.promotionsLayout = null;
        target.promotionsRightArrow = null;
        target.topBanner = null;
        target.topBannerText = null;
        target.shoppingView = null;
        target.userInfoView = null;
        target.recommendView = null;
        target.recommendText = null;
        target.remarkView = null;
        target.comboProductListView = null;
        target.insuranceView = null;
        target.priceDetailView = null;
        target.giftsView = null;
        target.giftListView = null;
        target.unionCardView = null;
        target.vipCardView = null;
        target.promotionTopLine = null;
        target.vipCardTopLine = null;
        target.unionCardTopLine = null;
        target.shippingTopLine = null;
        target.insuranceTopLine = null;
        target.giftTopLine = null;
        // Removing each listener breaks the link from the view back to the activity through the
        // anonymous listener; the held view is then dropped.
        view_sv_submit_bottom_view.setOnClickListener(null);
        view_sv_submit_bottom_view = null;
        view_sc_submit_coupon_view.setOnClickListener(null);
        view_sc_submit_coupon_view = null;
        view_ll_gold_vip.setOnClickListener(null);
        view_ll_gold_vip = null;
        view_iv_order_top_banner_close.setOnClickListener(null);
        view_iv_order_top_banner_close = null;
        view_ll_submit_promotions_layout.setOnClickListener(null);
        view_ll_submit_promotions_layout = null;
        view_ll_yimei_recommend_layout.setOnClickListener(null);
        view_ll_yimei_recommend_layout = null;
    }
}

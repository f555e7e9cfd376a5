/*
 * Connects SubmitOrderActivity's view fields and handlers to views found by id under a root. The
 * constructor first binds every field, then attaches listeners to five of those same fields. The
 * time row, coupon row, contact address and submit button get debounced clicks, and the insurance
 * box gets a check-change listener. The listened views are also kept in this binding so unbind can
 * clear their listeners after it nulls the activity's fields. unbind throws if it runs twice.
 */
package com.renvazo.order.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.order.R;
import com.renvazo.order.widget.OrderContactAddressView;
import com.renvazo.order.widget.PrePayCardView;
import com.renvazo.order.widget.TagGridLayout;
import com.renvazo.product.widget.BuyCountButtonView;

/**
 * Binds the single-artisan submit page's views (layout activity_submitorder) and its handlers:
 * reserve time, coupon, address and submit clicks, and the insurance check box.
 */
public class SubmitOrderActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; it serves as the cleared flag.
     */
    private SubmitOrderActivity target;

    /**
     * These are the same objects as the activity fields they were copied from. They are kept here
     * because unbind nulls those fields before it removes the listeners.
     */
    private View viewLayoutTime;
    private View viewLayoutCoupon;
    private View viewContactAddress;
    private View viewSubmitOrder;
    private View viewInsurance;

    @UiThread
    public SubmitOrderActivity_ViewBinding(SubmitOrderActivity target) {
        // Defaults the root to the window's decor view, so the ids are found anywhere on the
        // screen.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubmitOrderActivity_ViewBinding(final SubmitOrderActivity target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException, naming the quoted field, if the id is absent
        // or the view is not of the given class. The layout and the field types must therefore
        // match.
        target.btnSubmitOrder = Utils.findRequiredViewAsType(source, R.id.btn_submit_order, "field 'btnSubmitOrder'", Button.class);
        target.certificationName = Utils.findRequiredViewAsType(source, R.id.certification_name, "field 'certificationName'", EditText.class);
        target.certificationNo = Utils.findRequiredViewAsType(source, R.id.certification_no, "field 'certificationNo'", EditText.class);
        target.vLineBuyCount = Utils.findRequiredViewAsType(source, R.id.v_line_buy_count, "field 'vLineBuyCount'", View.class);
        target.lyBuyCount = Utils.findRequiredViewAsType(source, R.id.ly_buy_count, "field 'lyBuyCount'", LinearLayout.class);
        target.ppcvPrePayCard = Utils.findRequiredViewAsType(source, R.id.ppcv_pre_pay_card, "field 'ppcvPrePayCard'", PrePayCardView.class);
        target.payprice = Utils.findRequiredViewAsType(source, R.id.payprice, "field 'payprice'", TextView.class);
        target.tvBlackTip = Utils.findRequiredViewAsType(source, R.id.tv_black_tip, "field 'tvBlackTip'", TextView.class);
        target.lyRecommend = Utils.findRequiredViewAsType(source, R.id.ly_recommend, "field 'lyRecommend'", LinearLayout.class);
        target.lyRemark = Utils.findRequiredViewAsType(source, R.id.ly_remark, "field 'lyRemark'", LinearLayout.class);
        target.cbInsurance = Utils.findRequiredViewAsType(source, R.id.cb_insurance, "field 'cbInsurance'", CheckBox.class);
        target.vLineRecommend = Utils.findRequiredViewAsType(source, R.id.v_line_recommend, "field 'vLineRecommend'", View.class);
        target.vLineRemark = Utils.findRequiredViewAsType(source, R.id.v_line_remark, "field 'vLineRemark'", View.class);
        target.etRecommendPhone = Utils.findRequiredViewAsType(source, R.id.et_recommend_phone, "field 'etRecommendPhone'", EditText.class);
        target.tagGridLayout = Utils.findRequiredViewAsType(source, R.id.tag_grid_layout, "field 'tagGridLayout'", TagGridLayout.class);
        target.moreTagButton = Utils.findRequiredViewAsType(source, R.id.more_tag_button, "field 'moreTagButton'", ImageView.class);
        target.orderRemarkEditView = Utils.findRequiredViewAsType(source, R.id.order_remark_edit_view, "field 'orderRemarkEditView'", EditText.class);
        target.tvcoupon = Utils.findRequiredViewAsType(source, R.id.coupon, "field 'tvcoupon'", TextView.class);
        target.vLineCoupon = Utils.findRequiredViewAsType(source, R.id.v_line_coupon, "field 'vLineCoupon'", View.class);
        target.layoutCoupon = Utils.findRequiredViewAsType(source, R.id.layout_coupon, "field 'layoutCoupon'", LinearLayout.class);
        target.chosen_product_count_textView = Utils.findRequiredViewAsType(source, R.id.chosen_product_count, "field 'chosen_product_count_textView'", TextView.class);
        target.imgProduct = Utils.findRequiredViewAsType(source, R.id.imgProduct, "field 'imgProduct'", ImageView.class);
        target.ivArtisanCert = Utils.findRequiredViewAsType(source, R.id.iv_artisan_cert, "field 'ivArtisanCert'", ImageView.class);
        target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txtProductName, "field 'txtProductName'", TextView.class);
        target.txtArtisanName = Utils.findRequiredViewAsType(source, R.id.tv_artisan_name, "field 'txtArtisanName'", TextView.class);
        target.tvDiscountTips = Utils.findRequiredViewAsType(source, R.id.tv_discount_tips, "field 'tvDiscountTips'", TextView.class);
        target.tvMaxBuyTips = Utils.findRequiredViewAsType(source, R.id.tv_max_buy_tips, "field 'tvMaxBuyTips'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.ocavContactAddress = Utils.findRequiredViewAsType(source, R.id.ocav_contact_address, "field 'ocavContactAddress'", OrderContactAddressView.class);
        target.layoutTime = Utils.findRequiredViewAsType(source, R.id.layout_time, "field 'layoutTime'", LinearLayout.class);
        target.mInsuranceIntroduceTV = Utils.findRequiredViewAsType(source, R.id.tv_insurance_introduce, "field 'mInsuranceIntroduceTV'", TextView.class);
        target.imgTime = Utils.findRequiredViewAsType(source, R.id.img_time, "field 'imgTime'", ImageView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_time_label, "field 'tvTimeLabel'", TextView.class);
        target.ivWeChatFollow = Utils.findRequiredViewAsType(source, R.id.iv_we_chat_follow, "field 'ivWeChatFollow'", ImageView.class);
        target.buyCountButtonView = Utils.findRequiredViewAsType(source, R.id.buy_count_button_view, "field 'buyCountButtonView'", BuyCountButtonView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.tvArtisanType = Utils.findRequiredViewAsType(source, R.id.tv_artisan_type, "field 'tvArtisanType'", TextView.class);

        // Listeners are set on the fields bound above instead of new lookups. These lines must
        // stay after the field bindings, or they would act on null.
        viewLayoutTime = target.layoutTime;
        viewLayoutTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // A second click on any debounced view before the main thread runs its next queued
                // task is ignored, so a fast double tap opens the time picker once.
                target.onClickReserveTime();
            }
        });
        viewLayoutCoupon = target.layoutCoupon;
        viewLayoutCoupon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCoupon();
            }
        });
        viewContactAddress = target.ocavContactAddress;
        viewContactAddress.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAddress();
            }
        });
        viewSubmitOrder = target.btnSubmitOrder;
        viewSubmitOrder.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Debounced like the rows above, so a double tap on the button calls
                // clickSubmitOrder once.
                target.clickSubmitOrder();
            }
        });
        // The box is held as a View, so it is cast back to CompoundButton to set and later clear
        // the check listener. The cast holds because cbInsurance was bound as a CheckBox.
        viewInsurance = target.cbInsurance;
        ((CompoundButton) viewInsurance).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // Each check change calls onCheck with the box and its new state, including
                // changes made from code, because the listener does not tell the two apart.
                target.onCheck(p0, p1);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SubmitOrderActivity target = this.target;
        // A second unbind throws here instead of working on cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's view fields are null, and handlers that read them later see
        // null.
        target.btnSubmitOrder = null;
        target.certificationName = null;
        target.certificationNo = null;
        target.vLineBuyCount = null;
        target.lyBuyCount = null;
        target.ppcvPrePayCard = null;
        target.payprice = null;
        target.tvBlackTip = null;
        target.lyRecommend = null;
        target.lyRemark = null;
        target.cbInsurance = null;
        target.vLineRecommend = null;
        target.vLineRemark = null;
        target.etRecommendPhone = null;
        target.tagGridLayout = null;
        target.moreTagButton = null;
        target.orderRemarkEditView = null;
        target.tvcoupon = null;
        target.vLineCoupon = null;
        target.layoutCoupon = null;
        target.chosen_product_count_textView = null;
        target.imgProduct = null;
        target.ivArtisanCert = null;
        target.txtProductName = null;
        target.txtArtisanName = null;
        target.tvDiscountTips = null;
        target.tvMaxBuyTips = null;
        target.tvTitle = null;
        target.ocavContactAddress = null;
        target.layoutTime = null;
        target.mInsuranceIntroduceTV = null;
        target.imgTime = null;
        target.price = null;
        target.tvTime = null;
        target.tvTimeLabel = null;
        target.ivWeChatFollow = null;
        target.buyCountButtonView = null;
        target.scrollView = null;
        target.tvArtisanType = null;

        // Listeners are removed through the kept references, because the activity fields are
        // already null at this point.
        viewLayoutTime.setOnClickListener(null);
        viewLayoutTime = null;
        viewLayoutCoupon.setOnClickListener(null);
        viewLayoutCoupon = null;
        viewContactAddress.setOnClickListener(null);
        viewContactAddress = null;
        viewSubmitOrder.setOnClickListener(null);
        viewSubmitOrder = null;
        ((CompoundButton) viewInsurance).setOnCheckedChangeListener(null);
        viewInsurance = null;
    }
}

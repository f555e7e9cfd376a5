/*
 * Connects ServiceSimpleItemView's view fields to children of a source view. Eight fields, the
 * text, layout and divider views, are only looked up. The other eleven are looked up, also kept in
 * a private field here, and given a debounced click listener that calls a method on the target.
 * unbind clears all nineteen target fields and detaches the eleven listeners, and it works once
 * per binding.
 */
package com.renvazo.order.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.order.R;

public class ServiceSimpleItemView_ViewBinding implements Unbinder {
    private ServiceSimpleItemView target;

    private View view2131624351;
    private View view2131624352;
    private View view2131624353;
    private View view2131624354;
    private View view2131624356;
    private View view2131624358;
    private View view2131624359;
    private View view2131624316;
    private View view2131624355;
    private View view2131624360;
    private View view2131624357;

    @UiThread
    public ServiceSimpleItemView_ViewBinding(ServiceSimpleItemView target) {
        // Uses the target as its own lookup source.
        this(target, target);
    }

    @UiThread
    public ServiceSimpleItemView_ViewBinding(final ServiceSimpleItemView target, View source) {
        // target is stored before any lookup, so unbind has an object to clear.
        this.target = target;

        View view;
        // findRequiredViewAsType checks presence and type in one step. A missing id or a view that
        // is not a TextView stops binding with an exception naming the field.
        target.tvServiceStatus = Utils.findRequiredViewAsType(source, R.id.tv_service_status, "field 'tvServiceStatus'", TextView.class);
        target.tvServiceTime = Utils.findRequiredViewAsType(source, R.id.tv_service_time, "field 'tvServiceTime'", TextView.class);
        target.tvServiceAddress = Utils.findRequiredViewAsType(source, R.id.tv_service_address, "field 'tvServiceAddress'", TextView.class);
        target.tvServiceExtraFee = Utils.findRequiredViewAsType(source, R.id.tv_service_extra_fee, "field 'tvServiceExtraFee'", TextView.class);
        target.tvServiceExtraFeeDesc = Utils.findRequiredViewAsType(source, R.id.tv_service_extra_fee_desc, "field 'tvServiceExtraFeeDesc'", TextView.class);
        // The extra-fee container is checked as a RelativeLayout, so the layout must use that type
        // at this id.
        target.rlServiceExtraFee = Utils.findRequiredViewAsType(source, R.id.rl_service_extra_fee, "field 'rlServiceExtraFee'", RelativeLayout.class);
        // Refund button: clicks run applyRefund on the target, and the view is kept in
        // view2131624351 for unbind.
        view = Utils.findRequiredView(source, R.id.tv_btn_refund, "field 'tvBtnRefund' and method 'applyRefund'");
        target.tvBtnRefund = Utils.castView(view, R.id.tv_btn_refund, "field 'tvBtnRefund'", TextView.class);
        view2131624351 = view;
        // Each listener is a new anonymous DebouncingOnClickListener capturing target. A click
        // that arrives before the debounce resets is dropped, so one quick double tap runs
        // applyRefund once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.applyRefund();
            }
        });
        // Address-change button: clicks go to modifyServiceAddress, and the view is held in
        // view2131624352 so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.tv_btn_modify_service_address, "field 'tvBtnModifyServiceAddress' and method 'modifyServiceAddress'");
        target.tvBtnModifyServiceAddress = Utils.castView(view, R.id.tv_btn_modify_service_address, "field 'tvBtnModifyServiceAddress'", TextView.class);
        view2131624352 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.modifyServiceAddress();
            }
        });
        // Time-change button wired to modifyServiceTime and held in view2131624353.
        view = Utils.findRequiredView(source, R.id.tv_btn_modify_service_time, "field 'tvBtnModifyServiceTime' and method 'modifyServiceTime'");
        target.tvBtnModifyServiceTime = Utils.castView(view, R.id.tv_btn_modify_service_time, "field 'tvBtnModifyServiceTime'", TextView.class);
        view2131624353 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.modifyServiceTime();
            }
        });
        // The call-centre button's handler is contact, whose name differs from the field's. A
        // rename on either side must keep this pairing.
        view = Utils.findRequiredView(source, R.id.tv_btn_contact_call_center, "field 'tvBtnContactCallCenter' and method 'contact'");
        target.tvBtnContactCallCenter = Utils.castView(view, R.id.tv_btn_contact_call_center, "field 'tvBtnContactCallCenter'", TextView.class);
        view2131624354 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.contact();
            }
        });
        // Time-selection button wired to selectServiceTime and held in view2131624356.
        view = Utils.findRequiredView(source, R.id.tv_btn_select_service_time, "field 'tvBtnSelectServiceTime' and method 'selectServiceTime'");
        target.tvBtnSelectServiceTime = Utils.castView(view, R.id.tv_btn_select_service_time, "field 'tvBtnSelectServiceTime'", TextView.class);
        view2131624356 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectServiceTime();
            }
        });
        // Clicks on the service-finished button run serviceFinish, and the view is held in
        // view2131624358.
        view = Utils.findRequiredView(source, R.id.tv_btn_service_finished, "field 'tvBtnServiceFinished' and method 'serviceFinish'");
        target.tvBtnServiceFinished = Utils.castView(view, R.id.tv_btn_service_finished, "field 'tvBtnServiceFinished'", TextView.class);
        view2131624358 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.serviceFinish();
            }
        });
        // Extra-fee payment button wired to payExtraFee and held in view2131624359.
        view = Utils.findRequiredView(source, R.id.tv_btn_pay_extra_fee, "field 'tvBtnPayExtraFee' and method 'payExtraFee'");
        target.tvBtnPayExtraFee = Utils.castView(view, R.id.tv_btn_pay_extra_fee, "field 'tvBtnPayExtraFee'", TextView.class);
        view2131624359 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.payExtraFee();
            }
        });
        // ServiceOperateView's binding also looks up tv_btn_do_comment, but each binding searches
        // only its own source view, so the two never touch the same view.
        view = Utils.findRequiredView(source, R.id.tv_btn_do_comment, "field 'tvBtnDoComment' and method 'doComment'");
        target.tvBtnDoComment = Utils.castView(view, R.id.tv_btn_do_comment, "field 'tvBtnDoComment'", TextView.class);
        view2131624316 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doComment();
            }
        });
        // The divider is fetched without a cast, so no type check is made at this id.
        target.vLineServiceExtraFee = Utils.findRequiredView(source, R.id.v_line_service_extra_fee, "field 'vLineServiceExtraFee'");
        // The operation container must be a LinearLayout, or binding stops with an exception.
        target.lySimpleServiceOperate = Utils.findRequiredViewAsType(source, R.id.ly_simple_service_operate, "field 'lySimpleServiceOperate'", LinearLayout.class);
        // Refund-detail button wired to goServiceRefundDetail and held in view2131624355.
        view = Utils.findRequiredView(source, R.id.tv_btn_service_refund_detail, "field 'tvBtnServiceRefundDetail' and method 'goServiceRefundDetail'");
        target.tvBtnServiceRefundDetail = Utils.castView(view, R.id.tv_btn_service_refund_detail, "field 'tvBtnServiceRefundDetail'", TextView.class);
        view2131624355 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goServiceRefundDetail();
            }
        });
        // Delay-request button wired to requestDelay and held in view2131624360.
        view = Utils.findRequiredView(source, R.id.tv_btn_request_delay, "field 'tvBtnRequestDelay' and method 'requestDelay'");
        target.tvBtnRequestDelay = Utils.castView(view, R.id.tv_btn_request_delay, "field 'tvBtnRequestDelay'", TextView.class);
        view2131624360 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.requestDelay();
            }
        });
        // Last lookup: the add-extra-fee button goes to addExtraFee and is held in view2131624357.
        view = Utils.findRequiredView(source, R.id.tv_btn_add_extra_fee, "field 'tvBtnAddExtraFee' and method 'addExtraFee'");
        target.tvBtnAddExtraFee = Utils.castView(view, R.id.tv_btn_add_extra_fee, "field 'tvBtnAddExtraFee'", TextView.class);
        view2131624357 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addExtraFee();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ServiceSimpleItemView target = this.target;
        // A second unbind throws IllegalStateException because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All nineteen target fields are nulled, including the eight without listeners.
        target.tvServiceStatus = null;
        target.tvServiceTime = null;
        target.tvServiceAddress = null;
        target.tvServiceExtraFee = null;
        target.tvServiceExtraFeeDesc = null;
        target.rlServiceExtraFee = null;
        target.tvBtnRefund = null;
        target.tvBtnModifyServiceAddress = null;
        target.tvBtnModifyServiceTime = null;
        target.tvBtnContactCallCenter = null;
        target.tvBtnSelectServiceTime = null;
        target.tvBtnServiceFinished = null;
        target.tvBtnPayExtraFee = null;
        target.tvBtnDoComment = null;
        target.vLineServiceExtraFee = null;
        target.lySimpleServiceOperate = null;
        target.tvBtnServiceRefundDetail = null;
        target.tvBtnRequestDelay = null;
        target.tvBtnAddExtraFee = null;

        // Each of the eleven listeners is removed before its field is cleared. Otherwise the
        // listener would keep holding the target through its captured reference.
        view2131624351.setOnClickListener(null);
        view2131624351 = null;
        view2131624352.setOnClickListener(null);
        view2131624352 = null;
        view2131624353.setOnClickListener(null);
        view2131624353 = null;
        view2131624354.setOnClickListener(null);
        view2131624354 = null;
        view2131624356.setOnClickListener(null);
        view2131624356 = null;
        view2131624358.setOnClickListener(null);
        view2131624358 = null;
        view2131624359.setOnClickListener(null);
        view2131624359 = null;
        view2131624316.setOnClickListener(null);
        view2131624316 = null;
        view2131624355.setOnClickListener(null);
        view2131624355 = null;
        view2131624360.setOnClickListener(null);
        view2131624360 = null;
        view2131624357.setOnClickListener(null);
        view2131624357 = null;
    }
}

/*
 * Connects SubmitOrderActivity's view fields and click and check handlers to its inflated layout.
 * bind first lets the base binder attach the inherited views. It then looks up each id with
 * findRequiredView, casts the view to the field's type with castView and stores it on the target.
 * Several of the views also get listeners that call back into the activity. unbind clears the base
 * class's fields and then sets each field assigned here to null. The description string passed
 * with each id names the field or method, and it only appears in the error raised when a view is
 * missing or of the wrong type.
 */
package cn.cyrilin.order.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;
import cn.cyrilin.order.widgets.OrderDefaultAddressView;
import cn.cyrilin.widget.switchbutton.SwitchButton;

/**
 * The type parameter lets this binder serve SubmitOrderActivity or any subclass of it. The base
 * binder handles the fields declared on BaseActivity.
 */
public class SubmitOrderActivity$$ViewBinder<T extends SubmitOrderActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Runs before any lookup here, so the inherited fields are bound before the activity's own
        // ones.
        super.bind(finder, target, source);
        View view;
        // findRequiredView throws instead of returning null. A layout missing any of these ids
        // therefore fails here at bind time, not later with a null field.
        view = finder.findRequiredView(source, R.id.payprice, "field 'payprice'");
        target.payprice = finder.castView(view, R.id.payprice, "field 'payprice'");
        view = finder.findRequiredView(source, R.id.tv_contact, "field 'tvContact'");
        target.tvContact = finder.castView(view, R.id.tv_contact, "field 'tvContact'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.price, "field 'price'");
        target.price = finder.castView(view, R.id.price, "field 'price'");
        view = finder.findRequiredView(source, R.id.imgProduct, "field 'imgProduct'");
        target.imgProduct = finder.castView(view, R.id.imgProduct, "field 'imgProduct'");
        view = finder.findRequiredView(source, R.id.txtProductName, "field 'txtProductName'");
        target.txtProductName = finder.castView(view, R.id.txtProductName, "field 'txtProductName'");
        view = finder.findRequiredView(source, R.id.tv_artisan_name, "field 'txtArtisanName'");
        target.txtArtisanName = finder.castView(view, R.id.tv_artisan_name, "field 'txtArtisanName'");
        view = finder.findRequiredView(source, R.id.coupon, "field 'tvcoupon'");
        target.tvcoupon = finder.castView(view, R.id.coupon, "field 'tvcoupon'");
        view = finder.findRequiredView(source, R.id.certification_name, "field 'certificationName'");
        target.certificationName = finder.castView(view, R.id.certification_name, "field 'certificationName'");
        view = finder.findRequiredView(source, R.id.certification_no, "field 'certificationNo'");
        target.certificationNo = finder.castView(view, R.id.certification_no, "field 'certificationNo'");
        // One view serves both a field and the checked-change callback, so its description names
        // both.
        view = finder.findRequiredView(source, R.id.sb_insurance, "field 'mInsuranceSB' and method 'onCheck'");
        target.mInsuranceSB = finder.castView(view, R.id.sb_insurance, "field 'mInsuranceSB'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton p0, boolean p1) {
                        // Passes the switch and its new state unchanged to onCheck, which shows or
                        // hides the insurance form.
                        target.onCheck(p0, p1);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.layout_time, "field 'layoutTime' and method 'onViewClick'");
        target.layoutTime = finder.castView(view, R.id.layout_time, "field 'layoutTime'");
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before the previously
        // accepted one has been handled on the main thread. A fast double tap therefore reaches
        // the activity once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // layout_time, layout_contact and layout_coupon all call onViewClick with
                        // their own view, and the activity tells them apart by id.
                        target.onViewClick(p0);
                    }
                }
        );
        // Bound as a plain View, so no cast is needed.
        view = finder.findRequiredView(source, R.id.v_line_remark, "field 'vLineRemark'");
        target.vLineRemark = view;
        view = finder.findRequiredView(source, R.id.tv_order_remark_title, "field 'tvOrderRemarkTitle'");
        target.tvOrderRemarkTitle = finder.castView(view, R.id.tv_order_remark_title, "field 'tvOrderRemarkTitle'");
        view = finder.findRequiredView(source, R.id.tv_order_remark, "field 'tvOrderRemark' and method 'startRemark'");
        target.tvOrderRemark = finder.castView(view, R.id.tv_order_remark, "field 'tvOrderRemark'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // startRemark takes no argument, so the clicked view is dropped.
                        target.startRemark();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.v_line_recommend, "field 'vLineRecommend'");
        target.vLineRecommend = view;
        view = finder.findRequiredView(source, R.id.et_recommend_phone, "field 'etRecommendPhone'");
        target.etRecommendPhone = finder.castView(view, R.id.et_recommend_phone, "field 'etRecommendPhone'");
        view = finder.findRequiredView(source, R.id.ly_recommend, "field 'lyRecommend'");
        target.lyRecommend = finder.castView(view, R.id.ly_recommend, "field 'lyRecommend'");
        view = finder.findRequiredView(source, R.id.ly_remark, "field 'lyRemark'");
        target.lyRemark = finder.castView(view, R.id.ly_remark, "field 'lyRemark'");
        view = finder.findRequiredView(source, R.id.tv_artisan_type, "field 'tvArtisanType'");
        target.tvArtisanType = finder.castView(view, R.id.tv_artisan_type, "field 'tvArtisanType'");
        view = finder.findRequiredView(source, R.id.tv_insurance_introduce, "field 'mInsuranceIntroduceTV'");
        target.mInsuranceIntroduceTV = finder.castView(view, R.id.tv_insurance_introduce, "field 'mInsuranceIntroduceTV'");
        view = finder.findRequiredView(source, R.id.btn_submit_order, "field 'btnSubmitOrder' and method 'clickSubmitOrder'");
        target.btnSubmitOrder = finder.castView(view, R.id.btn_submit_order, "field 'btnSubmitOrder'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // Starts the activity's submit chain. The activity also applies its own
                        // one-second guard on top of this debouncing.
                        target.clickSubmitOrder();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.odav_address, "field 'odavAddress' and method 'onClickAddress'");
        target.odavAddress = finder.castView(view, R.id.odav_address, "field 'odavAddress'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // onClickAddress takes no argument; the activity decides from its own
                        // state which address or time step to open.
                        target.onClickAddress();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.chosen_product_count, "field 'chosen_product_count_textView'");
        target.chosen_product_count_textView = finder.castView(view, R.id.chosen_product_count, "field 'chosen_product_count_textView'");
        // This id has a click handler but no field, so the view is only looked up to attach the
        // listener and is not stored.
        view = finder.findRequiredView(source, R.id.layout_contact, "method 'onViewClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClick(p0);
                    }
                }
        );
        // Same routing as layout_contact; onViewClick opens the coupon list for this id.
        view = finder.findRequiredView(source, R.id.layout_coupon, "method 'onViewClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClick(p0);
                    }
                }
        );
    }

    /**
     * Drops the activity's references to the bound views. The listeners set in bind are not
     * removed and stay on the views.
     */
    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.payprice = null;
        target.tvContact = null;
        target.tvTime = null;
        target.price = null;
        target.imgProduct = null;
        target.txtProductName = null;
        target.txtArtisanName = null;
        target.tvcoupon = null;
        target.certificationName = null;
        target.certificationNo = null;
        target.mInsuranceSB = null;
        target.layoutTime = null;
        target.vLineRemark = null;
        target.tvOrderRemarkTitle = null;
        target.tvOrderRemark = null;
        target.vLineRecommend = null;
        target.etRecommendPhone = null;
        target.lyRecommend = null;
        target.lyRemark = null;
        target.tvArtisanType = null;
        target.mInsuranceIntroduceTV = null;
        target.btnSubmitOrder = null;
        target.odavAddress = null;
        target.chosen_product_count_textView = null;
    }
}

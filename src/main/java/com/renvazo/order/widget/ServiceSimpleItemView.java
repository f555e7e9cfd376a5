/*
 * A LinearLayout card that shows one service of an order: its status text, time, address, an
 * optional extra fee row and a row of action buttons chosen from the service's status code and
 * flags. initUiData stores the Activity, the ServiceItem and its list position, then bindViewData
 * hides every optional view through init and turns on the ones that apply. Click handlers report
 * to the ServiceListener or popListener with the item and position, open router pages with a
 * Bundle, or run network requests that show a progress indicator and dismiss it on completion.
 * Reserve time changes go from a picker dialog to a confirmation dialog to a submit request, which
 * ends in a success toast or, when the response carries fee data, the pay page.
 */
package com.renvazo.order.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.schedule.view.ScheduleDateDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.model.ServiceItem;
import com.renvazo.net.utils.BaseResp;
import com.renvazo.net.utils.RxException;
import com.renvazo.net.utils.RxSubscriber;
import com.renvazo.net.utils.RxUtil;
import com.renvazo.order.domain.ExtraFeePayEntity;
import com.renvazo.order.impl.ServiceListener;
import com.renvazo.order.net.OrderRequest;
import com.renvazo.order.utils.OrderUtils;

import common.retrofit.RTHttpClient;

import java.util.Date;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Meant to be rebound many times, as a list item is. Each bind starts from a blank state, so no
 * visibility or margin from an earlier item carries over.
 */
public class ServiceSimpleItemView extends LinearLayout {

    @BindView(R.id.tv_service_status)
    TextView tvServiceStatus;
    @BindView(R.id.tv_btn_service_finished)
    TextView tvBtnServiceFinished;
    @BindView(R.id.tv_btn_contact_call_center)
    TextView tvBtnContactCallCenter;
    @BindView(R.id.tv_btn_request_delay)
    TextView tvBtnRequestDelay;
    @BindView(R.id.tv_service_extra_fee_desc)
    TextView tvServiceExtraFeeDesc;
    @BindView(R.id.tv_service_address)
    TextView tvServiceAddress;
    @BindView(R.id.tv_btn_do_comment)
    TextView tvBtnDoComment;
    @BindView(R.id.tv_service_extra_fee)
    TextView tvServiceExtraFee;
    @BindView(R.id.tv_btn_pay_extra_fee)
    TextView tvBtnPayExtraFee;
    @BindView(R.id.tv_btn_modify_service_address)
    TextView tvBtnModifyServiceAddress;
    @BindView(R.id.tv_btn_select_service_time)
    TextView tvBtnSelectServiceTime;
    @BindView(R.id.tv_btn_add_extra_fee)
    TextView tvBtnAddExtraFee;
    @BindView(R.id.tv_service_time)
    TextView tvServiceTime;
    @BindView(R.id.rl_service_extra_fee)
    RelativeLayout rlServiceExtraFee;
    @BindView(R.id.v_line_service_extra_fee)
    View vLineServiceExtraFee;
    @BindView(R.id.tv_btn_refund)
    TextView tvBtnRefund;
    @BindView(R.id.tv_btn_modify_service_time)
    TextView tvBtnModifyServiceTime;
    @BindView(R.id.tv_btn_service_refund_detail)
    TextView tvBtnServiceRefundDetail;
    @BindView(R.id.ly_simple_service_operate)
    LinearLayout lySimpleServiceOperate;

    /**
     * Set only by initUiData. It is null until the first bind with a non-null Activity, and
     * dialogs, progress and routing that use it need that bind first.
     */
    private Activity mContext;
    private ServiceItem mServiceItem;
    /**
     * The list position given to initUiData. It is passed back to every listener call and put in
     * the pay and cancel Bundles so the host can find the row.
     */
    private int mOrderIndex;
    /**
     * Both drawables are built once, lazily, in init, and reused on later binds. One instance is
     * shared as the background of several buttons.
     */
    private GradientDrawable mWhiteDrawable;
    private GradientDrawable mGardenDrawable;
    private ServiceListener mServiceListener;
    private ServiceOperateView.ArtisanCommentPopListener popListener;
    /**
     * Kept as a field so its own onSelected callback can dismiss it. The modify-time dialog is a
     * local in modifyServiceReserveTime.
     */
    private ScheduleDateDialog mScheduleDateDialog;
    /**
     * The left margins each operate button has in the layout, captured on the first bind.
     * resetOperateMargins restores them before the first visible button is made flush.
     */
    private int[] mOperateLeftMargins;

    public ServiceSimpleItemView(Context context) {
        this(context, null);
    }

    public ServiceSimpleItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceSimpleItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the layout's views children of this view.
        // ButterKnife.bind must run after this, because it looks the fields up by id among those
        // children.
        LayoutInflater.from(context).inflate(com.renvazo.order.R.layout.item_simple_service, this, true);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
        // 10dp of padding on every side, converted to pixels for the current density.
        setPadding(Utils.dip2px(context, 10), Utils.dip2px(context, 10), Utils.dip2px(context, 10), Utils.dip2px(context, 10));
        setBackgroundResource(com.renvazo.order.R.drawable.bg_order_service_item_redius);
        init();
    }

    /**
     * Hides every optional button and the extra fee row. bindViewData calls it first on each bind,
     * so only what the current item's status enables ends up visible.
     */
    private void init() {
        tvBtnRefund.setVisibility(GONE);
        tvBtnModifyServiceTime.setVisibility(GONE);
        tvBtnSelectServiceTime.setVisibility(GONE);
        tvBtnModifyServiceAddress.setVisibility(GONE);
        tvBtnServiceFinished.setVisibility(GONE);
        tvBtnPayExtraFee.setVisibility(GONE);
        tvBtnDoComment.setVisibility(GONE);
        tvBtnContactCallCenter.setVisibility(GONE);
        tvBtnServiceRefundDetail.setVisibility(GONE);
        tvBtnRequestDelay.setVisibility(GONE);
        tvBtnAddExtraFee.setVisibility(GONE);
        rlServiceExtraFee.setVisibility(GONE);

        // Filled with color t3 with 2dp corners. This is the primary style of the action buttons.
        if (mGardenDrawable == null) {
            mGardenDrawable = new GradientDrawable();
            mGardenDrawable.setColor(getContext().getResources().getColor(com.renvazo.order.R.color.t3));
            mGardenDrawable.setCornerRadius(Utils.dip2px(getContext(), 2f));
        }
        // White fill with 2dp corners and a 0.5dp light grey stroke. bindViewData uses it to
        // demote the select-time button when another action is on screen.
        if (mWhiteDrawable == null) {
            mWhiteDrawable = new GradientDrawable();
            mWhiteDrawable.setColor(getContext().getResources().getColor(com.renvazo.order.R.color.white));
            mWhiteDrawable.setCornerRadius(Utils.dip2px(getContext(), 2f));
            mWhiteDrawable.setStroke(Utils.dip2px(getContext(), 0.5f), Color.parseColor("#E6E6E6"));

        }

        // View.setBackground exists only from API 16 (JELLY_BEAN). Older devices go through the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            tvBtnDoComment.setBackgroundDrawable(mGardenDrawable);
            tvBtnServiceFinished.setBackgroundDrawable(mGardenDrawable);
            tvBtnPayExtraFee.setBackgroundDrawable(mGardenDrawable);
            tvBtnRequestDelay.setBackgroundDrawable(mGardenDrawable);
            tvBtnSelectServiceTime.setBackgroundDrawable(mGardenDrawable);
        } else {
            tvBtnDoComment.setBackground(mGardenDrawable);
            tvBtnServiceFinished.setBackground(mGardenDrawable);
            tvBtnPayExtraFee.setBackground(mGardenDrawable);
            tvBtnRequestDelay.setBackground(mGardenDrawable);
            tvBtnSelectServiceTime.setBackground(mGardenDrawable);
        }
    }

    /**
     * A null Activity or item hides the whole card and keeps the earlier fields as they were.
     * isDiscount is not read here.
     */
    public void initUiData(Activity context, ServiceItem serviceItem, int position, boolean isDiscount) {
        if (context == null || serviceItem == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mContext = context;
            mServiceItem = serviceItem;
            mOrderIndex = position;
            bindViewData();
        }
    }

    public void setServiceListener(ServiceListener serviceListener) {
        mServiceListener = serviceListener;
    }

    public void setPopListener(ServiceOperateView.ArtisanCommentPopListener popListener) {
        this.popListener = popListener;
    }

    /**
     * Status text comes from OrderUtils first, and the switch on the status string may replace it.
     * The switch also decides which buttons show. Unknown statuses keep only the generic fields.
     */
    private void bindViewData() {
        init();
        tvServiceStatus.setText(OrderUtils.getServiceTypeDesc(mServiceItem));
        // Type 2 orders whose delayed reservation has no reserved time yet show the reservation
        // end description as HTML. Every other case shows reserveTime, or nothing when it is
        // empty.
        if (mServiceItem.orderTimeType == 2 && mServiceItem.delayedReserve != null && !mServiceItem.delayedReserve.hasReservedTime) {
            if (StringUtil.isNotEmpty(mServiceItem.delayedReserve.reserveEndTimeDesc)) {
                // replaceAll adds a space after each hyphen, so "10:00-12:00" becomes "10:00-
                // 12:00". The same is done on the plain reserveTime below.
                tvServiceTime.setText(Html.fromHtml(mServiceItem.delayedReserve.reserveEndTimeDesc.replaceAll("-", "- ")));
            } else {
                tvServiceTime.setText("");
            }
        } else {
            tvServiceTime.setText(StringUtil.isNotEmpty(mServiceItem.reserveTime) ? mServiceItem.reserveTime.replaceAll("-", "- ") : "");
        }
        tvServiceAddress.setText(mServiceItem.serviceAddress);
        boolean needApp = false;
        switch (mServiceItem.status) {
            case "10":
                // Any nonzero postponeStatus below 3 shows the delay description and skips the
                // modify and select-time buttons.
                if (mServiceItem.postponeStatus != 0 && mServiceItem.postponeStatus < 3) {
                    tvServiceStatus.setText(OrderUtils.getDelayFlagDesc(mServiceItem));
                } else {
                    tvServiceStatus.setText("等待服务");
                    if (mServiceItem.changeServiceAddress == 1) {
                        tvBtnModifyServiceAddress.setVisibility(VISIBLE);
                    }
                    if (mServiceItem.changeReserveTime == 1) {
                        tvBtnModifyServiceTime.setVisibility(VISIBLE);
                    }
                    // A service with no reserve time yet gets the select-time button in the
                    // primary style, white text on the t3 drawable. A rebind may have left it
                    // demoted, so the style is set again here.
                    if (StringUtil.isEmpty(mServiceItem.reserveTime)) {
                        tvBtnSelectServiceTime.setTextColor(Color.WHITE);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            tvBtnSelectServiceTime.setBackgroundDrawable(mGardenDrawable);
                        } else {
                            tvBtnSelectServiceTime.setBackground(mGardenDrawable);
                        }
                        tvBtnSelectServiceTime.setVisibility(VISIBLE);
                    }
                }
                // The same postpone test as above. When it holds, the add, pay and finish buttons
                // stay hidden, but needApp is still set, which the select-time restyle below
                // reads.
                boolean isInvalidOrder = (mServiceItem.postponeStatus != 0 && mServiceItem.postponeStatus < 3);
                if (mServiceItem.postponeStatus == 1) {
                    tvBtnRequestDelay.setVisibility(View.VISIBLE);
                }
                if (mServiceItem.showAddExtraFeeBtn) {
                    // needApp marks that an action other than choosing a time is offered. It
                    // drives the status text and the select-time restyle below.
                    tvBtnAddExtraFee.setVisibility(isInvalidOrder ? GONE : VISIBLE);
                    needApp = true;
                }
                // With extra fee data, the fee row always shows and select-time is hidden. The pay
                // button appears only while the fee status is 0.
                if (mServiceItem.extraFeeInfo != null) {
                    showExtraFee();
                    if (mServiceItem.extraFeeInfo.status == 0) {
                        tvBtnPayExtraFee.setVisibility(isInvalidOrder ? GONE : VISIBLE);
                        needApp = true;
                    }
                    tvBtnSelectServiceTime.setVisibility(GONE);
                }
                if (mServiceItem.showUserFinishBtn) {
                    tvBtnServiceFinished.setVisibility(isInvalidOrder ? GONE : VISIBLE);
                    needApp = true;
                }
                // Outside a postponement, an offered action replaces the status text. A visible
                // fee row takes precedence, so an item with both a finish button and fee data
                // shows the fee-payment text.
                if (needApp && !isInvalidOrder) {
                    tvServiceStatus.setText("请务必完成服务后再确认");
                    if (rlServiceExtraFee.getVisibility() == VISIBLE) {
                        tvServiceStatus.setText("等待支付附加费");
                    }
                }
                // The select-time button is hidden whenever fee data exists. So this demotion to
                // grey text on the white outlined drawable happens only alongside the add-fee or
                // finish button.
                if (needApp && tvBtnSelectServiceTime.getVisibility() == VISIBLE) {
                    tvBtnSelectServiceTime.setTextColor(Color.parseColor("#666666"));
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        tvBtnSelectServiceTime.setBackgroundDrawable(mWhiteDrawable);
                    } else {
                        tvBtnSelectServiceTime.setBackground(mWhiteDrawable);
                    }
                }
                break;
            case "20":
                // A refund shows its description and the detail button only when refund is
                // non-null and isShowOrder holds. Otherwise the OrderUtils text stays.
                if (mServiceItem.refund != null && mServiceItem.refund.isShowOrder()) {
                    tvServiceStatus.setText(mServiceItem.refund.refundStatusDesc);
                    tvBtnServiceRefundDetail.setVisibility(VISIBLE);
                }
                break;
            case "30":
                tvServiceStatus.setText("\u670d\u52a1\u8fdb\u884c\u4e2d");
                // Status "30" is the only case that offers the contact button.
                tvBtnContactCallCenter.setVisibility(VISIBLE);
                break;
            case "40":
                tvServiceStatus.setText("\u624b\u827a\u4eba\u5df2\u51fa\u53d1");
                break;
            case "50":
                tvServiceStatus.setText("\u624b\u827a\u4eba\u5df2\u5230\u8fbe");
                break;
            case "60":
                // Here the pay button shows whenever fee data exists, without the status 0 check
                // used for "10". With no fee data the finish button shows instead.
                if (mServiceItem.extraFeeInfo != null) {
                    tvServiceStatus.setText("等待支付附加费");
                    tvBtnPayExtraFee.setVisibility(VISIBLE);
                    showExtraFee();
                } else {
                    tvServiceStatus.setText("待确认");
                    tvBtnServiceFinished.setVisibility(VISIBLE);
                }
                break;
            case "90":
                // The comment button and its status text need commentInfo with canComment. Fee
                // data, if present, is shown whether or not comments are allowed.
                if (mServiceItem.commentInfo != null && mServiceItem.commentInfo.canComment) {
                    tvBtnDoComment.setVisibility(VISIBLE);
                    tvServiceStatus.setText("等待评价");
                }
                if (mServiceItem.extraFeeInfo != null) {
                    showExtraFee();
                }
                break;
            default:
        }
        // The refund button follows showApplyRefundBtn for every status, after the switch, so no
        // case can override it.
        tvBtnRefund.setVisibility(mServiceItem.showApplyRefundBtn ? VISIBLE : GONE);

        // Margins are first restored to the layout values, then the first visible button gets a
        // zero left margin so the row starts flush. The loop stops at that button, and with none
        // visible the whole row is hidden.
        int childCount = lySimpleServiceOperate.getChildCount();
        resetOperateMargins(childCount);
        boolean isFirstVisible = false;
        for (int i = 0; i < childCount; i++) {// the first visible button gets no left margin
            View childView = lySimpleServiceOperate.getChildAt(i);
            if (childView.getVisibility() == VISIBLE && !isFirstVisible) {
                LayoutParams lp = (LayoutParams) childView.getLayoutParams();
                lp.leftMargin = Utils.dip2px(getContext(), 0);
                childView.setLayoutParams(lp);
                isFirstVisible = true;
                break;
            }
        }
        lySimpleServiceOperate.setVisibility(isFirstVisible ? VISIBLE : GONE);
    }

    /**
     * The first call records each child's layout leftMargin. Later calls write those values back,
     * undoing the zero margin an earlier bind gave a different button. The array is sized from the
     * first call's count, so the row's child count must stay the same.
     */
    private void resetOperateMargins(int childCount) {
        if (mOperateLeftMargins == null) {
            mOperateLeftMargins = new int[childCount];
            for (int i = 0; i < childCount; i++) {
                mOperateLeftMargins[i] = ((LayoutParams) lySimpleServiceOperate.getChildAt(i).getLayoutParams()).leftMargin;
            }
        }
        for (int i = 0; i < childCount; i++) {
            View childView = lySimpleServiceOperate.getChildAt(i);
            LayoutParams lp = (LayoutParams) childView.getLayoutParams();
            lp.leftMargin = mOperateLeftMargins[i];
            childView.setLayoutParams(lp);
        }
    }

    /**
     * Formats the price with Utils.getAutoFormatPrice and the sizes given. An empty description
     * clears the text so a rebound view keeps no earlier item's note.
     */
    private void showExtraFee() {
        if (mServiceItem.extraFeeInfo != null) {
            rlServiceExtraFee.setVisibility(VISIBLE);
            tvServiceExtraFee.setText("附加费：" + Utils.getAutoFormatPrice(mServiceItem.extraFeeInfo.extraFeePrice, 11, 14, 14));
            if (StringUtil.isNotEmpty(mServiceItem.extraFeeInfo.extraFeeDesc)) {
                // The description is wrapped in full-width parentheses.
                tvServiceExtraFeeDesc.setText("（" + mServiceItem.extraFeeInfo.extraFeeDesc + "）");
            } else {
                tvServiceExtraFeeDesc.setText("");
            }
        }
    }

    /**
     * Records a click event with the service sequence when an item is bound, then hands the item
     * and position to the listener. Nothing happens without a listener.
     */
    @OnClick(2131624360)
    void requestDelay() {
        if (mServiceItem != null) {
            AppClickAgent.onEvent(getContext(), "\u8ba2\u5355\u5217\u8868\u9875_\u70b9\u51fb\u7533\u8bf7\u5ef6\u671f", "order_id=" + mServiceItem.serviceSeq);
        }
        if (mServiceListener != null) {
            mServiceListener.requestDelay(mServiceItem, mOrderIndex);
        }
    }

    /**
     * Opens the web page for the cancel URL built from the service and order sequences and the
     * status. The position goes along under _key_order_index.
     */
    @OnClick(2131624351)
    void applyRefund() {
        if (mServiceItem != null) {
            AppClickAgent.onEvent(getContext(), "200575", "order_id=" + mServiceItem.serviceSeq);
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", Utils.getCancelServiceUrl(mServiceItem.serviceSeq, mServiceItem.orderSeq, mServiceItem.status));
        bundle.putString("title", getResources().getString(com.renvazo.order.R.string.cancel_order));
        bundle.putInt("_key_order_index", mOrderIndex);
        HRouter.open(getContext(), "hljclient://app/webview/navbaractivity", bundle);
    }

    /**
     * Records the click, then leaves the address change to the listener with the item and
     * position.
     */
    @OnClick(2131624352)
    void modifyServiceAddress() {
        if (mServiceItem != null) {
            AppClickAgent.onEvent(getContext(), "200577", "order_id=" + mServiceItem.serviceSeq);
        }
        if (mServiceListener != null) {
            mServiceListener.modifyServiceAddress(mServiceItem, mOrderIndex);
        }
    }

    /**
     * Adding a fee needs a chosen service time. Without reserveTime a toast asks for one and no
     * dialog opens. The dialog is prefilled with any existing fee data, and confirming calls the
     * private overload with the text the user entered.
     */
    @OnClick(2131624357)
    void addExtraFee() {
        if (mServiceItem != null) {
            AppClickAgent.onEvent(getContext(), "\u8ba2\u5355\u5217\u8868\u9875_\u533b\u7f8e\u8ba2\u5355_\u6dfb\u52a0\u9644\u52a0\u8d39", "order_id=" + mServiceItem.serviceSeq);
            if (StringUtil.isEmpty(mServiceItem.reserveTime)) {
                ToastUtil.show(getContext(), "请选择服务时间！");
            } else {
                ServiceAddExtraFeeDialog addExtraFeeDialog = new ServiceAddExtraFeeDialog(mContext);
                addExtraFeeDialog.setExtraFeeData(mServiceItem.extraFeeInfo);
                addExtraFeeDialog.setOnConfirmClickListener(new ServiceAddExtraFeeDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(String extraFeeDesc, String extraFeePrice) {
                        addExtraFee(extraFeeDesc, extraFeePrice);
                    }
                });
                addExtraFeeDialog.show();
            }
        }
    }

    /**
     * Sends the order and service sequences with the entered description and price to the order
     * API. The response goes through the scheduler and base-result transformers before the
     * subscriber sees it.
     */
    private void addExtraFee(final String extraFeeDesc, final String extraFeePrice) {
        Map<String, String> commonParams = NetUtils.getNewCommonMap();
        commonParams.put("orderSeq", mServiceItem.orderSeq);
        commonParams.put("serviceSeq", mServiceItem.serviceSeq);
        commonParams.put("extraFeeDesc", extraFeeDesc);
        commonParams.put("extraFeePrice", extraFeePrice);
        OrderRequest orderRequest = RTHttpClient.create(OrderRequest.class, Config.ORDER_API_HOST);
        Utils.showEmptyProgress(mContext);
        orderRequest.addExtraFee(commonParams).compose(RxUtil.<BaseResp>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp>handleBaseResult())
                .subscribe(new RxSubscriber<BaseResp>() {

                    // The progress indicator shown before the request is dismissed here, once the
                    // stream completes.
                    @Override
                    protected void onComplete() {
                        Utils.dismissProgress();
                    }

                    @Override
                    protected void doNext(BaseResp baseResp) {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", mServiceItem.orderSeq);
                        bundle.putString("service_seq", mServiceItem.serviceSeq);
                        bundle.putBoolean("_order_order_pay_type_extra_fee", true);
                        bundle.putDouble("_order_pay_amount", Double.valueOf(extraFeePrice));
                        bundle.putInt("_order_pay_product_num", mServiceItem.product.productQuantity);
                        bundle.putInt("_key_order_index", mOrderIndex);
                        HRouter.open(mContext, "hljclient://app/order/pay", bundle);
                    }

                    @Override
                    public void errorCall(RxException e) {
                        // The exception's message is shown as a short toast.
                        ToastUtil.showShort(mContext, e.getMessage());
                    }
                });
    }

    /**
     * Asks the router to open the chat action with the Activity.
     */
    @OnClick(2131624354)
    void contact() {
        HRouter.action("haction://action/im/open/qiyuChat", mContext);
    }

    /**
     * Returns silently without an artisan or product. Otherwise it asks the misc API through
     * hasExtra whether a fee must be paid first, and dealExtraPay decides from the answer.
     */
    @OnClick(2131624353)
    void modifyServiceTime() {
        if (mServiceItem.artisan == null || mServiceItem.product == null) {
            return;
        }

        if (mServiceItem != null) {
            AppClickAgent.onEvent(mContext, "200438", "order_id=" + mServiceItem.serviceSeq);
        }

        Utils.showEmptyProgress(getContext());
        RTHttpClient.create(OrderRequest.class, Config.MISC_API_HOST).
                hasExtra(NetUtils.getNewCommonMap()).
                compose(RxUtil.<BaseResp<ExtraFeePayEntity>>rxSchedulerHelper()).
                compose(RxUtil.<ExtraFeePayEntity>handleMyResult()).
                subscribe(new RxSubscriber<ExtraFeePayEntity>() {
                    @Override
                    protected void onComplete() {
                        Utils.dismissProgress();
                    }

                    @Override
                    protected void doNext(ExtraFeePayEntity extraFeePayEntity) {
                        dealExtraPay(extraFeePayEntity);
                    }

                    @Override
                    public void errorCall(RxException e) {
                        ToastUtil.show(ServiceSimpleItemView.this.getContext(), e.getMessage());
                    }
                });
    }

    /**
     * checkNull true means no fee is outstanding, so the picker opens. Otherwise the user is asked
     * to pay first.
     */
    private void dealExtraPay(ExtraFeePayEntity extraFeePayEntity) {
        if(ExtraFeePayEntity.checkNull(extraFeePayEntity)) {
            modifyServiceReserveTime();
        }else{
            alertExtraFeePay(extraFeePayEntity);
        }
    }

    /**
     * The dialog cannot be cancelled, so one of its two buttons must be chosen. Paying opens the
     * pay page with the returned fee data. Giving up fires a router action with the service
     * sequence and leaves the time unchanged.
     */
    private void alertExtraFeePay(final ExtraFeePayEntity extraFeePayEntity) {
        new MaterialDialog.Builder(getContext()).content(com.renvazo.order.R.string.str_order_reserve_time_fee_should_pay).
                positiveText(com.renvazo.order.R.string.str_go_on_pay).cancelable(false).positiveColor(getResources().getColor(com.renvazo.order.R.color.t3)).
                negativeText(com.renvazo.order.R.string.str_service_give_up_modify).negativeColor(getResources().getColor(com.renvazo.order.R.color.t1a)).
                callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                        startPayServiceExtraFee(extraFeePayEntity);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);

                        HRouter.action("haction://action/service/modifyTime/cancel", extraFeePayEntity.getServiceSeq());
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 修改
     */
    private void modifyServiceReserveTime() {
        ScheduleDateDialog mModifyDateDialog;
        // For orderTimeType 2, the picker is given the delayed reservation end time (null without a
        // delayed reservation) as an extra argument. Both branches confirm with isModify true, so
        // the change goes through submitModifyTime.
        if (mServiceItem.orderTimeType == 2) {
            mModifyDateDialog = new ScheduleDateDialog(mContext, new ScheduleDateDialog.OnSelectListener() {

                @Override
                public void onSelected(Date date, String desc) {
                    alertSubmitReserveTime(date, true, desc);
                }
            }, true, mServiceItem.delayedReserve != null ? mServiceItem.delayedReserve.reserveEndTime : null);
        } else {
            mModifyDateDialog = new ScheduleDateDialog(mContext, new ScheduleDateDialog.OnSelectListener() {

                @Override
                public void onSelected(Date date, String desc) {
                    alertSubmitReserveTime(date, true, desc);
                }
            }, false);
        }
        // The dialog loads its choices for this item before it is shown. Unlike selectServiceTime,
        // its callback does not dismiss it.
        mModifyDateDialog.loadModifyServiceReserveTime(mServiceItem, mContext);
        mModifyDateDialog.show();
    }

    /**
     * Logs the click, then needs an artisan and product like the modify path. The picker always
     * gets the delayed-reservation flag and end time, whatever orderTimeType is. A choice is
     * confirmed with isModify false, so it reaches submitReserveTime.
     */
    @OnClick(2131624356)
    void selectServiceTime() {
        if (mServiceItem != null) {
            AppClickAgent.onEvent(getContext(), "200578", "order_id=" + mServiceItem.serviceSeq);
        }
        if (mServiceItem.artisan == null || mServiceItem.product == null) {
            return;
        }

        mScheduleDateDialog = new ScheduleDateDialog(mContext, new ScheduleDateDialog.OnSelectListener() {

            @Override
            public void onSelected(Date date, String desc) {
                mScheduleDateDialog.dismiss();
                alertSubmitReserveTime(date, false, desc);
            }
        }, true, mServiceItem.delayedReserve != null ? mServiceItem.delayedReserve.reserveEndTime : null);
        mScheduleDateDialog.loadModifyServiceReserveTime(mServiceItem, mContext);
        mScheduleDateDialog.show();
    }

    /**
     * Posts the order and service sequences through the callback style client. The ok and failure
     * branches both notify the listener and dismiss progress. Only ok shows the confirmation
     * toast, and failure shows the error message on the application context.
     */
    @OnClick(2131624358)
    void serviceFinish() {
        OrderRequest orderRequest = RTHttpClient.create(OrderRequest.class, Config.ORDER_API_HOST);
        Utils.showEmptyProgress(mContext);
        Map<String, String> commonParams = NetUtils.getNewCommonMap();
        commonParams.put("orderSeq", mServiceItem.orderSeq);
        commonParams.put("serviceSeq", mServiceItem.serviceSeq);
        orderRequest.serviceFinish(commonParams, new AbstractCallback<BaseResponseV3>() {

            @Override
            public void ok(BaseResponseV3 baseResponse, Response response) {
                Utils.dismissProgress();
                if (mServiceListener != null) {
                    mServiceListener.finish(mOrderIndex);
                }
                ToastUtil.showShort(mContext, com.renvazo.order.R.string.msg_service_ensure_finish);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                if (mServiceListener != null) {
                    mServiceListener.finish(mOrderIndex);
                }
                Utils.dismissProgress();
                ToastUtil.show(BaseApplication.getInstance(), error.getMessage(), 0);
            }
        });
    }

    /**
     * Opens the web page for the refund detail URL of this service sequence.
     */
    @OnClick(2131624355)
    void goServiceRefundDetail() {
        Bundle bundle = new Bundle();
        bundle.putString("url", Utils.getOrderCancelDetail(mServiceItem.serviceSeq));
        bundle.putString("title", "退款详情");
        HRouter.open(getContext(), "hljclient://app/webview/navbaractivity", bundle);
    }

    /**
     * Leaves payment to the listener with the item and position, then records the click.
     */
    @OnClick(2131624359)
    void payExtraFee() {
        if (mServiceListener != null) {
            mServiceListener.payExtraFee(mServiceItem, mOrderIndex);
        }
        if (mServiceItem != null) {
            AppClickAgent.onEvent(getContext(), "200579", "order_id=" + mServiceItem.serviceSeq);
        }
    }

    /**
     * Asks popListener to show its comment pop for this item and position, tagged "orderComment",
     * then records the click.
     */
    @OnClick(2131624316)
    void doComment() {
        if (popListener != null) {
            popListener.show(mServiceItem, mOrderIndex, "orderComment");
        }
        if (mServiceItem != null) {
            AppClickAgent.onEvent(getContext(), "200580", "order_id=" + mServiceItem.serviceSeq);
        }
    }

    /**
     * price is the desc string from the picker, and empty means zero. A positive value shows the
     * fee-increase text and a pay button. A negative value shows the fee-decrease text using its
     * absolute value, so "-20" is formatted as 20. Zero or empty shows the plain confirmation with
     * the date.
     */
    private void alertSubmitReserveTime(final Date reserveTime, final boolean isModify, String price) {
        int positiveText = com.renvazo.order.R.string.str_service_modify_ensure;
        double priceDouble = Double.valueOf(StringUtil.isNotEmpty(price) ? price : "0");
        String dateFmt = TimeUtils.getMdwhm(reserveTime);
        String content;

        if (!StringUtil.isEmpty(price) && priceDouble != 0) {
            String priceFmt = Utils.autoFormatPrice(Math.abs(priceDouble), false);
            if (priceDouble > 0) {
                content = getContext().getResources().getString(com.renvazo.order.R.string.str_service_extra_fee_up, "", priceFmt);
                positiveText = com.renvazo.order.R.string.str_just_pay;
            } else {
                content = getContext().getResources().getString(com.renvazo.order.R.string.str_service_extra_fee_down, "", priceFmt);
            }
        } else {
            content = getResources().getString(com.renvazo.order.R.string.confirm_submit_reserve_time) + "\n" + dateFmt;
        }
        // Not cancellable, so the dialog closes only through one of its buttons. Giving up just
        // dismisses it.
        new MaterialDialog.Builder(mContext).cancelable(false)
                .negativeColor(getResources().getColor(com.renvazo.order.R.color.t1a))
                .negativeText(com.renvazo.order.R.string.str_service_give_up_modify)
                .positiveColor(getResources().getColor(com.renvazo.order.R.color.t3))
                .positiveText(positiveText)
                .contentColor(getResources().getColor(com.renvazo.order.R.color.t66))
                .content(content)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        // isModify picks the endpoint: true for a time already set, false for a
                        // first choice.
                        if (isModify) {
                            submitModifyTime(reserveTime);
                        } else {
                            submitReserveTime(reserveTime);
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 提交预约时间
     */
    private void submitReserveTime(Date date) {
        // The event carries the order sequence, while the modify path logs the service sequence.
        if (mServiceItem != null) {
            AppClickAgent.onEvent(mContext, "200404", "order_id=" + mServiceItem.orderSeq);
        }
        Utils.showEmptyProgress(mContext, false);
        // The chosen date goes as a string from TimeUtils.getDateString, next to the order and
        // service sequences.
        RTHttpClient.create(OrderRequest.class, Config.MISC_API_HOST).
                submitServiceReserveTime(NetUtils.getNewCommonMap(),
                        mServiceItem.orderSeq,
                        mServiceItem.serviceSeq,
                        TimeUtils.getDateString(date)).
                compose(RxUtil.<BaseResp<ExtraFeePayEntity>>rxSchedulerHelper()).
                compose(RxUtil.<ExtraFeePayEntity>handleMyResult()).
                subscribe(new RxSubscriber<ExtraFeePayEntity>() {
                    @Override
                    protected void onComplete() {
                        Utils.dismissProgress();
                    }

                    @Override
                    protected void doNext(ExtraFeePayEntity extraFeePayEntity) {
                        // No fee data means the time was accepted, so the listener is told and a
                        // success toast is shown. Fee data sends the user to the pay page instead.
                        if (ExtraFeePayEntity.checkNull(extraFeePayEntity)) {
                            if (mServiceListener != null) {
                                mServiceListener.submitReserveTime(mOrderIndex);
                            }
                            ToastUtil.showShort(mContext, com.renvazo.order.R.string.msg_service_set_reserve_time_success);
                        } else {
                            startPayServiceExtraFee(extraFeePayEntity);
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        // After the error toast the listener is still told, with the same position
                        // as on success.
                        ToastUtil.show(mContext, e.getMessage());
                        if (mServiceListener != null) {
                            mServiceListener.submitReserveTime(mOrderIndex);
                        }
                    }
                });
    }

    /**
     * 提交修改后的预约时间
     */
    private void submitModifyTime(final Date date) {
        // Same flow as submitReserveTime, but it calls the modify endpoint and notifies
        // modifyReserveTime.
        if (mServiceItem != null) {
            AppClickAgent.onEvent(mContext, "200439", "order_id=" + mServiceItem.serviceSeq);
        }

        Utils.showEmptyProgress(mContext, false);
        RTHttpClient.create(OrderRequest.class, Config.MISC_API_HOST).
                modifyServiceReserveTime(NetUtils.getNewCommonMap(),
                        mServiceItem.orderSeq,
                        mServiceItem.serviceSeq,
                        TimeUtils.getDateString(date)).
                compose(RxUtil.<BaseResp<ExtraFeePayEntity>>rxSchedulerHelper()).
                compose(RxUtil.<ExtraFeePayEntity>handleMyResult()).
                subscribe(new RxSubscriber<ExtraFeePayEntity>() {
                    @Override
                    protected void onComplete() {
                        Utils.dismissProgress();
                    }

                    @Override
                    protected void doNext(ExtraFeePayEntity payData) {
                        // checkNull true means the new time needed no payment. Otherwise the
                        // returned fee data opens the pay page.
                        if (ExtraFeePayEntity.checkNull(payData)) {
                            if (mServiceListener != null) {
                                mServiceListener.modifyReserveTime(mOrderIndex);
                            }
                            ToastUtil.showShort(mContext, com.renvazo.order.R.string.msg_service_modify_reserve_time_success);
                        } else {
                            startPayServiceExtraFee(payData);
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        // The listener hears of errors too, after the toast.
                        ToastUtil.show(mContext, e.getMessage());
                        if (mServiceListener != null) {
                            mServiceListener.modifyReserveTime(mOrderIndex);
                        }
                    }
                });
    }

    /**
     * Copies the server's fee data into the pay page Bundle. The amount string is parsed to a
     * double, and stage, type, extra sequence and remaining pay time are passed as given.
     */
    private void startPayServiceExtraFee(ExtraFeePayEntity extraFeePayEntity) {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", extraFeePayEntity.getOrderSeq());
        bundle.putString("service_seq", extraFeePayEntity.getServiceSeq());
        bundle.putDouble("_order_pay_amount", Double.valueOf(extraFeePayEntity.getAmount()));
        bundle.putInt("_order_pay_stage", extraFeePayEntity.getStage());
        bundle.putInt("_order_pay_type", extraFeePayEntity.getOrderType());
        bundle.putString("_order_pay_extra_seq", extraFeePayEntity.getExtraSeq());
        bundle.putLong("_order_pay_remain_pay_time", extraFeePayEntity.getRemainPayTime());

        HRouter.open(getContext(), "hljclient://app/order/pay", bundle);
    }
}

/*
 * Checkout screen that pays one or several orders. It reads order ids, apply-pay codes, the
 * amount, stage, type and timing from the launching Intent, passes them to a PayChannelView and a
 * presenter, and sends the chosen channel to balance, prepaid-card or third-party payment.
 * Presenter callbacks for balance, remaining time, bonus and instalment options update the screen.
 * A countdown shows the time left to pay; expiry, leaving and success all go through payError,
 * which opens a web page, posts a delayed order-list refresh and finishes. Third-party results
 * arrive through onActivityResult request codes or a local WeChat broadcast, and both are
 * forwarded to the pay tool in pvTools.
 */
package com.renvazo.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.balance.model.UserBalance;
import com.renvazo.base.model.Bonus;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.event.MessageUpdateOrder;
import com.renvazo.order.R;
import com.renvazo.order.R2;
import com.renvazo.order.presenter.OrderPayPresenter;
import com.renvazo.order.presenter.contract.OrderPayContract;
import com.renvazo.pay.activity.HuabeiDialog;
import com.renvazo.pay.data.protocol.HbfqConfig;
import com.renvazo.pay.widget.PayChannelView;
import com.renvazo.permission.PermissionHelper;
import com.yanzhenjie.permission.runtime.Permission;
import com.renvazo.stat.BiFormatBuilder;
import com.renvazo.util.CalendarReminderUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the presenter's view contract. The presenter is built in initInject from fields set
 * in initBundleData, so those fields must already be filled when it is constructed.
 */
public class OrderPayActivity extends SuperBaseActivity<OrderPayContract.Presenter> implements OrderPayContract.View {

    @BindView(R2.id.pv_tools)
    PayChannelView pvTools;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.tv_order_amount)
    TextView tvOrderAmount;
    @BindView(R2.id.tv_right_button)
    TextView tvRightButton;

    /**
     * Holds one wrapped "order_id" or the "order_ids" list, and is null if neither extra is
     * present. More than one id makes payError just finish.
     */
    private List<String> mOrderSeq;

    /**
     * Apply-pay codes, wrapped the same way. When non-empty, getOrderSeq sends these to balance
     * payment instead of the order ids.
     */
    private List<String> applyPayCode;
    private String mServiceSeq;
    private boolean isExtraFee;
    /**
     * Defaults to 2 for extra-fee payments and 1 otherwise, unless the Intent supplies a stage.
     */
    private int mStage;
    private double amount;

    private String mOrderType;
    private String mProductType;

    /**
     * Set together with mServiceSeq, it marks a service time-change fee. That changes the
     * back-press dialog and the expiry text, and makes payError fire the modify-time cancel
     * action.
     */
    private String mExtraSeq;

    @Override
    public int setContentViewId() {
        return R.layout.activity_order_pay;
    }

    private boolean isNewCreateOrder;
    private int mProductNum;
    /**
     * Seconds, or -1 when absent. A positive value starts the timer directly and skips the remote
     * remaining-time query.
     */
    private long mOrderRemainPayTime;//剩余时间

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        isNewCreateOrder = getIntent().getBooleanExtra("_order_pay_type_new", false);
        String mOrderId = getIntent().getStringExtra("order_id");
        List<String> mOrderIds = getIntent().getStringArrayListExtra("order_ids");
        if (mOrderId != null) {
            mOrderSeq = Utils.listOf(mOrderId);
        } else {
            mOrderSeq = mOrderIds;
        }
        String applyPayCode = getIntent().getStringExtra("applyPayCode");
        List<String> applyPayCodes = getIntent().getStringArrayListExtra("applyPayCodes");
        if (applyPayCode != null) {
            this.applyPayCode = Utils.listOf(applyPayCode);
        } else {
            this.applyPayCode = applyPayCodes;
        }
        mServiceSeq = getIntent().getStringExtra("service_seq");
        isExtraFee = getIntent().getBooleanExtra("_order_order_pay_type_extra_fee", false);
        mH5PayResultUrl = getIntent().getStringExtra("_groupon_pay_result_url");
        mH5PayResultUrlSuffix = getIntent().getStringExtra("_groupon_pay_result_url_suffix");
        mGrouponId = getIntent().getStringExtra("_groupon_activity_id");
        // An explicit "_order_pay_stage" extra overrides the fee-based default.
        mStage = getIntent().getIntExtra("_order_pay_stage", isExtraFee ? 2 : 1);
        mOrderType = getIntent().getStringExtra("_order_pay_type");
        // An empty or missing order type falls back to "1".
        if (StringUtil.isEmpty(mOrderType))
            this.mOrderType = "1";

        this.mProductType = getIntent().getStringExtra("product_type");
        this.mProductNum = getIntent().getIntExtra("_order_pay_product_num", 1);
        // Only zero is coerced to 1; a negative count passes through unchanged.
        if (mProductNum == 0) {
            this.mProductNum = 1;
        }
        mOrderRemainPayTime = getIntent().getLongExtra("_order_pay_remain_pay_time", -1);
        amount = getIntent().getDoubleExtra("_order_pay_amount", 0);

        mOrderIndex = getIntent().getIntExtra("_key_order_index", -1);
        mExtraSeq = getIntent().getStringExtra("_order_pay_extra_seq");
        // WeChat results come back as this local broadcast. The receiver is unregistered in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.wxpay.action");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);

        orderPriceUpdate();
        // pvTools gets the raw order ids here. Balance payment uses getOrderSeq, which may
        // substitute the apply codes.
        pvTools.setOrderInfo(mOrderSeq, mServiceSeq, mExtraSeq, this.applyPayCode);
        pvTools.setOrderTypeAndOrderStage(mOrderType, mStage);
        pvTools.setProductNum(mProductNum);

        // The progress indicator stays up until updateUserBalanceViewData dismisses it.
        showProgress();
    }

    @Override
    protected OrderPayContract.Presenter initInject() {
        return new OrderPayPresenter(this, mOrderSeq, applyPayCode, mServiceSeq, isExtraFee, mStage, amount, mOrderType, mProductType);
    }

    @Override
    protected void initViewData() {
        title.setText(R.string.title_pay_order);
    }

    @Override
    protected void setViewListener() {

        // An empty pay type is rejected. Huabei instalments ("hbfq") open the instalment dialog,
        // and payment then starts from that dialog's confirm. Other channels start payment at
        // once.
        pvTools.setOnItemClickListener((payType) -> {

            if (StringUtil.isEmpty(payType)) {
                showError("请选择支付方式");
                return;
            }

            if (TextUtils.equals(pvTools.get3rdPayType(), "hbfq")) {
                // hasShowHuabei keeps repeated clicks from requesting the dialog again. The
                // dialog's dismiss listener clears it.
                if (hasShowHuabei == false) {
                    hasShowHuabei = true;
                    if (mDialog == null || (mDialog != null && mDialog.isShowing() == false)) {
                        mPresenter.showHbfqPopWin();

                    }
                }
            } else {
                startPayCommpount();
            }
        });
    }

    @Override
    protected void loadData() {
        // Balance always loads. The timer comes from the Intent time if it is positive; H5
        // result-page orders and extra fees get no timer; otherwise the presenter is asked and
        // answers through updateRemainPayTimeViewData.
        mPresenter.loadUserBalance();
        if (mOrderRemainPayTime > 0) {
            findViewById(R.id.timerlayout).setVisibility(View.VISIBLE);
            // Converts seconds to milliseconds, e.g. 900 becomes 900000.
            loadTimer(mOrderRemainPayTime * 1000);
        } else if (StringUtil.isNotEmpty(mH5PayResultUrl)) {
            //H5支付结果页的订单不查询剩余支付时间
        } else {
            if (!isExtraFee) {
                mPresenter.loadRemainPayTime();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // For a time-change fee, leaving is immediate when no timer is visible. Otherwise a
        // non-cancelable dialog asks first, and its negative button gives up the change.
        if (StringUtil.isNotEmpty(mExtraSeq) && StringUtil.isNotEmpty(mServiceSeq)) {
            if (findViewById(R.id.timerlayout).getVisibility() != View.VISIBLE) {
                payError(true);
            } else {
                new MaterialDialog.Builder(this)
                        .content(R.string.str_order_reserve_time_fee_should_pay)
                        .negativeColorRes(R.color.t1a)
                        .negativeText(R.string.str_service_give_up_modify)
                        .positiveColorRes(R.color.t3)
                        .positiveText(R.string.str_go_on_pay)
                        .onPositive((dialog, which) -> dialog.dismiss())
                        .onNegative((dialog, which) -> {
                            dialog.dismiss();
                            payError(true);
                        })
                        .cancelable(false)
                        .show();
            }
            // Returns so the general unpaid-order prompt below is not shown as well.
            return;
        }
        // A visible timer means the order is still waiting for payment, so leaving needs
        // confirmation.
        if (findViewById(R.id.timerlayout).getVisibility() == View.VISIBLE) {
            new MaterialDialog.Builder(this).title("下单后15分钟未支付，订单将被取消，请尽快完成支付").positiveText("确认离开").positiveColorRes(R.color.dialog_color)
                    .negativeText("继续支付").negativeColorRes(R.color.dialog_color).onPositive((dialog, which) -> {
                dialog.dismiss();
                payError(true);
            }).onNegative((dialog, which) -> {
                dialog.dismiss();
            })
                    .show();
        } else {
            payError(true);
        }
    }


    private void orderPriceUpdate() {
        tvOrderAmount.setText(Utils.getAutoFormatPrice(amount, 15, 38, 38));
        // Gives pvTools the same amount that is displayed.
        pvTools.setOrderPrice(amount);
    }

    @OnClick(R2.id.tv_right_button)
    public void jumpHelp() {
        // Logs the first order id, or an empty string when the list is null or empty.
        AppClickAgent.onEvent(this, "200590", "Orderseq=" + (EmptyUtils.isEmpty(mOrderSeq) ? "" : mOrderSeq.get(0)));
        HAnalytics.onEvent("b-pay.qa_on_pay", Utils.anyMapOf(Pair.create("orderSeq", EmptyUtils.isEmpty(mOrderSeq) ? "" : mOrderSeq.get(0))));
        Bundle bundle = new Bundle();
        bundle.putString("url", Config.ROOT_H5_M_URL + "pay.html?#/Helpcenter");
        bundle.putString("title", getResources().getString(R.string.help_center));
        bundle.putBoolean("is_share", false);
        HRouter.open(this, Utils.open("app/activity/webView"), bundle);
    }

    @OnClick(R2.id.ll_payment_button)
    void goPay() {
        pvTools.goPay();
    }

    private void loadTimer(long countDowntime) {
        // Cancels any earlier timer so only one countdown updates remain_time.
        if (timer != null) {
            timer.cancel();
        }
        // Draws the starting value immediately instead of waiting for the first tick.
        updateTime(countDowntime);
        timer = new CountDownTimer(countDowntime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Picks the zero format from the starting duration: a start above 3600000 ms shows
                // "00:00:00", anything else "00:00".
                if (countDowntime > 3600 * 1000) {
                    remain_time.setText("00:00:00");
                } else {
                    remain_time.setText("00:00");
                }

                // The dialog cannot be cancelled, so the only way on is confirm, which leaves
                // through payError(true). The text differs for time-change fees.
                new MaterialDialog.Builder(OrderPayActivity.this)
                        .title("超时未支付")
                        .content(StringUtil.isNotEmpty(mExtraSeq) ? "超时未支付，请重新修改订单" : "订单已取消,请重新下单")
                        .positiveText(R.string.confirm)
                        .cancelable(false)
                        .positiveColor(getResources().getColor(R.color.dialog_color))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                payError(true);
                            }
                        }).show();
            }
        };

        timer.start();
    }

    /**
     * Non-null once any countdown has started. updateUserBalanceViewData uses that to decide when
     * to dismiss progress.
     */
    CountDownTimer timer;

    private void updateTime(long millisUntilFinished) {
        String remainStr = "";
        // Hours appear from one hour up. For example, 3725000 ms gives "01:02:05", 3600000 ms
        // gives "01:00:00", and 125000 ms gives "02:05".
        if (millisUntilFinished >= 1000 * 3600) {
            // Hours are not capped: 36000000 ms gives "10", and 100 hours or more give three
            // digits.
            long hour = millisUntilFinished / 1000 / 3600;
            remainStr = (hour >= 10 ? "" : "0") + hour;
        }

        // Minutes and seconds come from the seconds left inside the current hour, e.g. 3725000 ms
        // is 3725 s, 125 s remain, so 2 min and 5 s.
        long totalSeconds = millisUntilFinished / 1000;
        long remain = totalSeconds % 3600;
        long temp = remain / 60;
        String minutes = (temp >= 10 ? "" : "0") + temp;

        temp = remain % 60;
        String seconds = (temp >= 10 ? "" : "0") + temp;

        // An empty hour string means less than an hour is left.
        if (TextUtils.isEmpty(remainStr)) {
            remain_time.setText(minutes + ":" + seconds);
        } else {
            remain_time.setText(remainStr + ":" + minutes + ":" + seconds);
        }
    }

    @BindView(R2.id.remain_time)
    TextView remain_time;
    private String mH5PayResultUrl;
    private String mH5PayResultUrlSuffix;
    private String mGrouponId;
    /**
     * -1 when absent. In that case payError sends no refresh event for an existing order.
     */
    private int mOrderIndex;


    @Override
    public void updateUserBalanceViewData(UserBalance balance) {
        if (balance != null) {

            if (timer != null || isExtraFee || mOrderRemainPayTime > 0) {
                Utils.dismissProgress();
            }

            pvTools.setBalance(balance);
            // The callback returns null for the listener's function type; its result is not
            // otherwise used here.
            pvTools.initChannelView(available -> {
                Utils.dismissProgress();
                return null;
            });
        } else if (timer != null || isExtraFee) {
            Utils.dismissProgress();
        }
    }

    @Override
    public void updateOrderPayByBalanceSuccess() {
        Map<String, String> providerParams = new HashMap<>();
        providerParams.put("payment", "balance");
        // Extra fees with a service seq report that seq; otherwise the ids are comma-joined, e.g.
        // ["A","B"] gives "A,B".
        providerParams.put("order_id", (isExtraFee && EmptyUtils.isNotEmpty(mServiceSeq)) ? mServiceSeq : TextUtils.join(",", mOrderSeq));
        if (StringUtil.isNotEmpty(mServiceSeq)) {
            providerParams.put("serviceSeq", mServiceSeq);
        }
        providerParams.put("channel", Utils.getChannel());
        providerParams.putAll(getPreBiMap());

        AppClickAgent.onEvent(this, "200061", providerParams);
        HAnalytics.onEvent("b-pay.success", providerParams);
        Utils.dismissProgress();
        ToastUtil.show(this, R.string.success_pay);
        orderPaySuccessAction();
    }


    /**
     * Routes payment in three ways: balance (except for order type "11"), prepaid card
     * ("shopCardPay"), or a third-party channel through pvTools.
     */
    void startPayCommpount() {
        AppClickAgent.onEvent(this, "200031", "valuetype=0");
        HAnalytics.onEvent("b-pay.go_pay_click");
        // With order type "11", a balance selection fails this test and is not "shopCardPay", so
        // it falls into the third-party branch.
        if (!"11".equals(mOrderType) && TextUtils.equals(pvTools.getPayType(), "balance")) {
            mPresenter.payByBalance(getOrderSeq());
        } else if (TextUtils.equals(pvTools.getPayType(), "shopCardPay")) {
            mPresenter.payExtraFeeByPrePayCard();
        } else {
            // The instalment count chosen in the Huabei dialog is handed over before pay.
            if (TextUtils.equals(pvTools.get3rdPayType(), "hbfq")) {
                pvTools.setHbfq(mHbfq);
            }
            pvTools.pay(getPreBiMap());
            // Success runs the paid flow. A failure with an empty reason shows nothing.
            pvTools.setPayResultListener((result, failReason) -> {
                if (result) {
                    orderPaySuccessAction();
                } else if (!TextUtils.isEmpty(failReason)) {
                    alertPayError(failReason);
                }
            });
        }
    }


    private void orderPaySuccessAction() {
        // Extra fees leave to the result page and open the share page. They never reach the
        // calendar reminder below.
        if (isExtraFee) {
            payError(false);
            mPresenter.jumpSharePageAfterBuy(mOrderSeq);
        } else {
            if ("5".equalsIgnoreCase(mOrderType)) {
                // Type "5" orders fetch a bonus instead, and updateRedBonusViewData decides what
                // happens next.
                mPresenter.getBonus(mOrderSeq.get(0));
            } else {
                payError(false);
                mPresenter.jumpSharePageAfterBuy(mOrderSeq);
            }
            // A calendar permission is requested only when an order time is stored for the first
            // order id.
            if (StringUtil.isNotEmpty(CalendarReminderUtils.getInstance().getOrderTime(mOrderSeq.get(0)))) {
                PermissionHelper.request(this, Permission.Group.CALENDAR, new PermissionHelper.RequestPermissionCallback() {
                    @Override
                    public void onGranted() {
                        // On grant, routes to the calendar reminder action with "1" and logs the
                        // choice.
                        HRouter.action(Utils.action("app/app/CalendarReminder"), "1");
                        AppClickAgent.onEvent(OrderPayActivity.this, "b-system.calendar.$", "scm=确定");
                        HAnalytics.onEvent("b-system.calendar.$", new HashMap<String, String>() {{
                            put("title", "确定");
                        }});
                    }

                    @Override
                    public void onDenied() {
                        // On denial, tells the user the order was not synced to the calendar and
                        // logs the choice.
                        ToastUtil.show(OrderPayActivity.this, "缺少日历权限，订单记录未能同步到您的手机，无法提醒您服务时间");
                        AppClickAgent.onEvent(OrderPayActivity.this, "b-system.calendar.$", "scm=取消");
                        HAnalytics.onEvent("b-system.calendar.$", new HashMap<String, String>() {{
                            put("title", "取消");
                        }});
                    }
                });
            }
        }
    }

    @Override
    public void updateRemainPayTimeViewData(long second) {
        // Zero or negative hides the timer layout, which makes back press leave without asking.
        if (second > 0) {
            findViewById(R.id.timerlayout).setVisibility(View.VISIBLE);
            loadTimer(second * 1000);
        } else {
            findViewById(R.id.timerlayout).setVisibility(View.GONE);
        }
    }

    /**
     * b is true when leaving unpaid (payStatus "0") and false after payment (payStatus "1"). A
     * batch of more than one order simply finishes, with no page and no refresh event.
     */
    private void payError(boolean b) {
        if (null != mOrderSeq && mOrderSeq.size() > 1) {
            finish();
            return;
        }
        // Time-change fees fire the modify-time cancel action for the service seq, on both paths.
        if (StringUtil.isNotEmpty(mServiceSeq)
                && StringUtil.isNotEmpty(mExtraSeq)) {
            HRouter.action(Utils.action("action/service/modifyTime/cancel"), mServiceSeq);
        }
        Bundle bundle = new Bundle();
        String url;
        if (b) {
            if (StringUtil.isNotEmpty(mH5PayResultUrl)) {
                Map commonMap = NetUtils.getCommonMap();
                commonMap.put("payStatus", "0");
                if (StringUtil.isNotEmpty(mGrouponId)) {
                    commonMap.put("grouponId", mGrouponId);
                }
                // Common params plus payStatus and the optional grouponId are appended to the H5
                // URL, then the suffix is appended as is.
                url = NetUtils.appendMapToUrlBuilder(mH5PayResultUrl, commonMap) + mH5PayResultUrlSuffix;
                bundle.putInt("webviewtype", 5);
            } else {
                bundle.putString("order_seq", mOrderSeq.get(0));
                if (StringUtil.isNotEmpty(mProductType)) {
                    bundle.putString("product_type", mProductType);
                }
                // The order-detail URL variant is chosen when the order type is "100" or the
                // product type is "1".
                boolean isOrderDetail = "100".equalsIgnoreCase(mOrderType) || "1".equalsIgnoreCase(mProductType);
                url = H5URL.getOrderDetailUrl(mOrderSeq.get(0), isOrderDetail);
            }
        } else {
            if (StringUtil.isNotEmpty(mH5PayResultUrl)) {
                Map commonMap = NetUtils.getCommonMap();
                commonMap.put("payStatus", "1");
                if (StringUtil.isNotEmpty(mGrouponId)) {
                    commonMap.put("grouponId", mGrouponId);
                }
                url = NetUtils.appendMapToUrlBuilder(mH5PayResultUrl, commonMap) + mH5PayResultUrlSuffix;
                bundle.putInt("webviewtype", 5);
            } else {
                bundle.putString("order_seq", mOrderSeq.get(0));
                if (StringUtil.isNotEmpty(mProductType)) {
                    bundle.putString("product_type", mProductType);
                }
                boolean isOrderDetail = "100".equalsIgnoreCase(mOrderType) || "1".equalsIgnoreCase(mProductType);
                url = H5URL.getOrderDetailUrl(mOrderSeq.get(0), isOrderDetail);
            }
        }
        bundle.putString("url", url);
        bundle.putString("title", getResources().getString(R.string.order_detail_title));
        bundle.putBoolean("is_share", false);
        HRouter.open(this, Utils.open("app/activity/webView"), bundle);

        //延时通知订单列表刷新
        new Handler().postDelayed(() -> {
            if (isNewCreateOrder) {
                EventBus.getDefault().post(new MessageUpdateOrder("newOrder"));
            } else {
                if (mOrderIndex != -1) {
                    EventBus.getDefault().post(new MessageUpdateOrder(mOrderIndex, "order"));
                }
            }
        }, 1000);

        finish();

    }


    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        // Without a pay tool, returns before calling super.
        if (pvTools == null || pvTools.getPayTool() == null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 is VIP pay, 1 is CMB pay, and 1000 is Ali web pay, each reported with "1"
        // on OK. Any other code goes to UPMP handling.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    pvTools.getPayTool().handleVipPay("1");
                    break;
                case 1:
                    pvTools.getPayTool().handleCmbPay("1");
                    break;
                case 1000:
                    pvTools.getPayTool().handleAliWebPay("1");
                    break;
                default:
                    // A missing "pay_result" yields null, which also passes the check against "".
                    if (data != null && null != data.getExtras()
                            && !"".equals(data.getExtras().getString("pay_result"))) {
                        pvTools.getPayTool().handleUpmpPay(data);
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancels are reported as "4" only for codes 2 and 1; the rest are ignored.
            switch (requestCode) {
                case 2:
                    pvTools.getPayTool().handleVipPay("4");
                    break;
                case 1:
                    pvTools.getPayTool().handleCmbPay("4");
                    break;
                default:
                    break;
            }
        }
    }


    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.wxpay.action".equals(intent.getAction())) {
                if (pvTools != null && pvTools.getPayTool() != null) {
                    // Uses -1 when the broadcast carries no code. The broadcast is ignored if the
                    // pay tool is not ready.
                    int code = intent.getIntExtra("pay_result", -1);
                    pvTools.getPayTool().handleWXPay(code);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling here keeps broadcasts and a late onFinish dialog from
        // reaching a destroyed activity.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void updateRedBonusViewData(Bonus bonus) {
        if (bonus == null) {
            payError(false);
        } else {
            if (isNewCreateOrder) {
                EventBus.getDefault().post(new MessageUpdateOrder("newOrder"));
            } else {
                EventBus.getDefault().post(new MessageUpdateOrder("order"));
            }
            if (bonus.price > 0) {
                DividendActivity.startForBouns(this, bonus, mOrderSeq.get(0), true, mH5PayResultUrl, mH5PayResultUrlSuffix, mGrouponId, mProductType);

            } else {
                LogUtils.e("null == bound");
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the balance when pvTools asks for it, e.g. after returning from another screen.
        if (pvTools.needRefresh()) {
            mPresenter.loadUserBalance();
        }
        Map<String, String> props = getPreBiMap();
        if (EmptyUtils.isNotEmpty(mOrderSeq)) {
            // The page stat scm is "order." plus the JSON of the ids, e.g. ["A"] gives
            // order.["A"].
            props.put("scm", "order." + new Gson().toJson(mOrderSeq));
        }
        BiFormatBuilder.biRecordPage("b-pay", new Gson().toJson(props));
        HAnalytics.onResume(this, "b-pay");
    }

    @Override
    protected void onPause() {
        super.onPause();
        HAnalytics.onPause(this);
    }

    /**
     * Instalment count from the chosen config. It stays 0 until one is confirmed.
     */
    private int mHbfq;
    private HuabeiDialog mDialog;
    private boolean hasShowHuabei = false;

    @Override
    public void updateShowHbfqPopWin(List<HbfqConfig> hbfqConfigs) {
        mDialog = new HuabeiDialog(this, hbfqConfigs, pvTools.get3rdPayAmount(), new HuabeiDialog.OnItemConfirmListener() {
            @Override
            public void itemConfirm(int item) {
                mHbfq = hbfqConfigs.get(item).getFqNum();
                startPayCommpount();
            }

        });
        mDialog.show();

        // Clearing the flag on dismiss lets the next hbfq click request the dialog again.
        mDialog.setOnDismissListener(dialog -> hasShowHuabei = false);
    }

    @Override
    public void alertPayError(String errorMsg) {
        // A simple dialog with only an OK button; it takes no further action.
        new MaterialDialog.Builder(this).title("支付失败")
                .titleColorRes(R.color.cl_t1a)
                .content(errorMsg)
                .contentColorRes(R.color.cl_t1a)
                .positiveText(android.R.string.ok)
                .positiveColorRes(R.color.dialog_color).show();
    }

    /**
     * 获取支付用的订单号，有申请支付码时优先使用
     */
    private List<String> getOrderSeq() {
        // E.g. codes ["X"] with orders ["A"] give ["X"]; null or empty codes give mOrderSeq.
        return EmptyUtils.isEmpty(applyPayCode) ? mOrderSeq : applyPayCode;
    }
}

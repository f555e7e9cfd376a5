/*
 * Shows the payment screen for an order, or for an extra fee on an order, and carries out the
 * payment. A static starter packs the order number, display values, amount and an extra-fee flag
 * into the intent. onCreate binds the views, reads those extras and registers the WeChat result
 * receiver. It then loads the balance and, for ordinary orders, the order detail with its payment
 * deadline. Tapping the pay row either calls the balance endpoint here or hands off to
 * PayChannelView. Timeouts, confirmed back presses and finished balance payments leave through
 * payError, unless a bonus sends the user to DividendActivity.
 */
package cn.cyrilin.order.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.WebViewNavbarActivity;
import cn.cyrilin.CyriLinApplication;
import cn.cyrilin.model.Bonus;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.my.model.GetUserBalanceResponse;
import cn.cyrilin.net.model.BonusResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import com.renvazo.order.fragment.OrdersFragment;
import cn.cyrilin.order.model.OrderDetailData;
import cn.cyrilin.order.model.OrderDetailNewResponse;
import cn.cyrilin.order.net.OrderPayRequest;
import cn.cyrilin.order.net.OrderRequest;
import cn.cyrilin.order.utils.OrderUtils;
import cn.cyrilin.pay.bean.BalancePayResponse;
import cn.cyrilin.pay.widget.PayChannelView;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.FraudMetrixUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderPayActivity extends BaseActivity {
    private String orderSeq;
    /**
     * Service sequence, set only by startPayExtraFeeActivity and null otherwise; when it is
     * non-empty it goes to PayChannelView and into the balance request.
     */
    private String mServiceSeq;
    /**
     * Extra keys written by the starters and read back in initValue and loadNewOrderDetail; both
     * sides must use the same constant.
     */
    private static final String ORDER_PAY_TYPE = "order_type";
    private static final String _PRO_ICON = "_pro_icon";
    private static final String _PRO_NAME = "_pro_name";
    private static final String _ARTISAN_NAME = "_ARTISAN_name";
    private static final String _AMOUNT = "_amount";
    private static final String _ARTISAN_TYPE = "artisan_type";

    /**
     * True only when the screen is opened by startPayExtraFeeActivity. It chooses the amount
     * label, skips the order detail and countdown, and sets the balance stage and order number. It
     * also decides which page follows a payment.
     */
    private boolean isExtraFee;
    /**
     * Amount to charge, taken from the intent with 0 as the default. When it is 0, the order
     * detail's price replaces it.
     */
    private double amount;

    @Bind(R.id.iv_artisan_icon)
    ImageView ivArtisanIcon;//产品图片
    @Bind(R.id.tv_product_name)
    TextView tvProductName;//产品名
    @Bind(R.id.tv_artisan_name)
    TextView tvArtisanName;//神医名
    @Bind(R.id.tv_order_amount)
    TextView tvOrderAmount;//服务金额
    @Bind(R.id.tv_pay_order_amount)
    TextView tvPayOrderAmount;//实付款
    @Bind(R.id.ly_go_pay)
    LinearLayout lyGoPay;
    @Bind(R.id.pv_tools)
    PayChannelView pvTools;

    @Bind(R.id.tv_pay_type)
    TextView tvPayType;
    @Bind(R.id.title)TextView title;
    @Bind(R.id.remain_time)TextView remain_time;

    /**
     * Client on the default base URL, used only for the balance lookup; payByBalance and getBonus
     * create their own clients on Config.ROOT_URL.
     */
    OrderPayRequest orderPayRequest = RTHttpClient.create(OrderPayRequest.class);

    public static void startOrderPayActivity(Context context, String orderseq, String proIcon, String productName,
                                             String artisanName, double amount ,String artisanType) {
        // Ordinary payment: the extra-fee flag is false and no service sequence is set, so the
        // screen requests the order detail and its countdown.
        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.putExtra("order_id", orderseq);
        intent.putExtra(ORDER_PAY_TYPE, false);
        intent.putExtra(_PRO_ICON, proIcon);
        intent.putExtra(_PRO_NAME, productName);
        intent.putExtra(_ARTISAN_NAME, artisanName);
        intent.putExtra(_AMOUNT, amount);
        intent.putExtra(_ARTISAN_TYPE , artisanType);
        context.startActivity(intent);
    }

    /**
     * From the order list's pay button: the order and its price; the screen loads the rest (the
     * product and artisan names come from the order detail).
     */
    public static void startOrderPayActivity(Context context, String orderseq, double amount) {
        // The empty product name is the exact value loadNewOrderDetail compares against before it
        // fills both names from the detail, so it must stay "" and not null.
        startOrderPayActivity(context, orderseq, null, "", "", amount, null);
    }

    //修改额外补款，支付补款的入口
    public static void startPayExtraFeeActivity(Context context, String orderSeq, String serviceSeq, String proIcon, String productName,
                                                String artisanName, double amount ,String artisanType) {
        // The extra-fee flag set here skips the order detail request, so no countdown starts, and
        // the amount given is the one a balance payment sends.
        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.putExtra("order_id", orderSeq);
        intent.putExtra("service_seq", serviceSeq);
        intent.putExtra(ORDER_PAY_TYPE, true);
        intent.putExtra(_PRO_ICON, proIcon);
        intent.putExtra(_PRO_NAME, productName);
        intent.putExtra(_ARTISAN_NAME, artisanName);
        intent.putExtra(_AMOUNT, amount);
        intent.putExtra(_ARTISAN_TYPE , artisanType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This version's pay page (its channel list is cn.cyrilin.pay.widget.PayChannelView):
        // activity_order_pay is the current OrderPayActivity's page, whose channel view is another class.
        setContentView(R.layout.activity_order_pay_older);
        // Views must be bound before initView and initValue write to them; initView disables the
        // pay row first so that initValue's re-enabling holds.
        ButterKnife.bind(this);
        initView();
        initValue();
        // loadData reads isExtraFee and orderSeq, so it must run after initValue.
        loadData();
    }

    @Override
    public void onBackPressed() {
        // The timer layout is made visible only when the order detail reports remaining payment
        // time, so the warning appears only for an ordinary order with a deadline; otherwise back
        // press behaves normally.
        if (findViewById(R.id.timerlayout).getVisibility() == View.VISIBLE) {
            new MaterialDialog.Builder(this).title("下单后15分钟未支付，订单将被取消，请尽快完成支付").positiveText("确认离开")
                    .positiveColor(getResources().getColor(R.color.dialog_color)).negativeText("继续支付").negativeColor(getResources().getColor(R.color.dialog_color))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // Confirming opens the order detail page through payError, which also
                            // refreshes the order list, rather than just closing this screen.
                            payError(true);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                        }
                    }).show();
        }else {
            super.onBackPressed();
        }
    }


    private void initValue() {
        orderSeq = getIntent().getStringExtra("order_id");
        mServiceSeq = getIntent().getStringExtra("service_seq");
        isExtraFee = getIntent().getBooleanExtra(ORDER_PAY_TYPE, false);
        // The label switches between the extra-fee text and the order amount text; the figure
        // shown is the same amount field either way.
        this.tvPayType.setText(isExtraFee ? R.string.additional_fee_colon : R.string.order_amount);
        String icon = getIntent().getStringExtra(_PRO_ICON);
        String productName = getIntent().getStringExtra(_PRO_NAME);
        String artisanName = getIntent().getStringExtra(_ARTISAN_NAME);
        String productType = getIntent().getStringExtra(_ARTISAN_TYPE);

        amount = getIntent().getDoubleExtra(_AMOUNT, 0);

        // Registered here and unregistered in onDestroy; WeChat payment results reach this screen
        // only through this local broadcast.
        IntentFilter intentFilter = new IntentFilter("com.wxpay.action");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        Glide.with(CyriLinApplication.getInstance())
                .load(NetUtils.urlString(icon, ivArtisanIcon))
                .error(R.drawable.default_empty_product_image)
                .into(ivArtisanIcon);

        // Only the type "tag_wei_zheng" takes the doctor label; any other value, including the
        // null sent by the short starter, takes the artisan label.
        if("tag_wei_zheng".equals(productType)){
            tvArtisanName.setText(getString(R.string.order_doctor) + artisanName);
        }else{
            tvArtisanName.setText(getString(R.string.order_artisan) + artisanName);
        }
        tvProductName.setText(getString(R.string.order_product) + productName);
        lyGoPay.setEnabled(true);

        // PayChannelView gets the order number here and again in startPayCommpount, so it has the
        // number even before the first tap.
        pvTools.setOrderSeq(orderSeq);
        orderPriceUpdate();
    }

    private void orderPriceUpdate() {
        // Both views show the same amount through Utils.getAutoFormatPrice with different size
        // arguments, and PayChannelView gets the raw value; this runs again when the detail
        // supplies the price.
        tvOrderAmount.setText(Utils.getAutoFormatPrice(amount, 11, 22, 22));
        tvPayOrderAmount.setText(Utils.getAutoFormatPrice(amount, 11, 16, 16));
        pvTools.setOrderPrice(amount);
    }

    private void initView() {
        lyGoPay.setEnabled(false);
        title.setText(R.string.title_pay_order);
    }

    private void loadData() {
        // One progress indicator covers both requests. For ordinary orders the order detail
        // callback dismisses it. The balance callback dismisses it only in extra-fee mode or once
        // a timer exists.
        Utils.showEmptyProgress(this ,false);
        loadMyBalance();
        if (!isExtraFee){
            loadNewOrderDetail();
        }
    }
    /**
     * Countdown to the payment deadline. It stays null until the order detail reports remaining
     * time, each loadTimer call replaces it, and onDestroy cancels it.
     */
    CountDownTimer timer;




    private void loadTimer(long countdowntime){
        // Cancelling the earlier timer stops two countdowns from writing to remain_time at once.
        if (timer != null){
            timer.cancel();
        }
        // Shows the starting time at once, before the timer delivers its first tick.
        updateTime(countdowntime);
        timer = new CountDownTimer(countdowntime , 1000){
            @Override
            public void onTick(long millisUntilFinished) {
                updateTime(millisUntilFinished) ;
            }

            @Override
            public void onFinish() {
                // The zero text depends on the starting duration. A countdown of 3,700,000 ms ends
                // on "00:00:00", and one of 900,000 ms ends on "00:00".
                if (countdowntime > 60 * 60 * 1000) {
                    remain_time.setText("00:00:00");
                }else{
                    remain_time.setText("00:00");
                }
                // The dialog cannot be cancelled, so its button is the only way on, and it calls
                // payError(true), which opens the order detail page.
                new MaterialDialog.Builder(OrderPayActivity.this).title("超时未支付").content("订单已取消,请重新下单").positiveText(R.string.confirm).cancelable(false)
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
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour up. For example, 3,725,000 ms
     * gives "01:02:05", and 125,000 ms gives "02:05". Exactly one hour (3,600,000 ms) gives
     * "01:00:00".
     */
    private void updateTime(long millisUntilFinished) {
        String hour = "";
        // Hours are shown only from one hour up; an empty hour string later selects the mm:ss
        // form.
        if (millisUntilFinished >= 60 * 60 * 1000) {
            long hrs = millisUntilFinished / 3600L / 1000L;
            // Ten hours or more print unpadded: 36,000,000 ms gives "10".
            if (hrs >= 10) {
                hour = hrs + "";
            } else {
                hour = "0" + hrs;
            }
        }


        // Minutes within the hour: 3,725,000 ms is 3725 s, 3725 % 3600 = 125 and 125 / 60 = 2,
        // padded to "02".
        long mins = (millisUntilFinished / 1000L) % 3600L / 60L;
        String minitue;
        if (mins >= 10) {
            minitue = mins + "";
        } else {
            minitue = "0" + mins;
        }

        // Seconds within the minute: 3725 % 60 = 5, padded to "05".
        long secs = (millisUntilFinished / 1000L) % 60L;
        String seconds;
        if (secs >= 10) {
            seconds = secs + "";
        } else {
            seconds = "0" + secs;
        }

        if (TextUtils.isEmpty(hour)){
            remain_time.setText(minitue + ":" + seconds);
        }else{
            remain_time.setText(hour + ":" + minitue + ":" + seconds);
        }
    }

    private void loadMyBalance() {
        orderPayRequest.user_balance(NetUtils.getCommonMap(), new AbstractCallback<GetUserBalanceResponse>() {
            @Override
            public void ok(GetUserBalanceResponse userBalanceResponse, Response response) {
                // For an ordinary order the progress stays up until the detail request ends; a
                // non-null timer means the detail has already arrived with a deadline.
                if (timer != null || isExtraFee){
                    Utils.dismissProgress();
                }
                pvTools.setMyBalance(userBalanceResponse.data.balance);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                if (timer != null || isExtraFee){
                    Utils.dismissProgress();
                }
            }
        });

    }




    private void loadNewOrderDetail() {
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("orderSeq", orderSeq);
        // The order detail comes from the v3 root URL, unlike the balance and payment calls.
        OrderRequest orderRequest = RTHttpClient.create(OrderRequest.class , Config.ROOT_V3_URL);
        orderRequest.orderDetail(map, new AbstractCallback<OrderDetailNewResponse>() {
            @Override
            public void ok(OrderDetailNewResponse orderDetailNewResponse, Response response) {
                Utils.dismissProgress();
                // The intent amount takes priority, and the detail's price fills in only when the
                // intent amount is 0.
                if (orderDetailNewResponse.data != null && amount == 0){
                    amount = orderDetailNewResponse.data.orderPrice;
                    orderPriceUpdate();
                }
                // Names the opener did not have (the order list's pay button) come from the detail.
                if (orderDetailNewResponse.data != null && "".equals(getIntent().getStringExtra(_PRO_NAME))) {
                    OrderDetailData d = orderDetailNewResponse.data;
                    tvProductName.setText(getString(R.string.order_product) + (d.product == null ? "" : d.product.productName));
                    tvArtisanName.setText(getString(R.string.order_artisan) + (d.artisan == null ? "" : d.artisan.artisanName));
                }

                // remainPayTime is read as seconds: 900 becomes 900,000 ms and first shows
                // "15:00". A value of 0 or less hides the countdown, which also turns off the
                // back-press warning.
                if (orderDetailNewResponse != null && orderDetailNewResponse.data != null && orderDetailNewResponse.data.remainPayTime > 0){
                    findViewById(R.id.timerlayout).setVisibility(View.VISIBLE);
                    loadTimer(orderDetailNewResponse.data.remainPayTime * 1000);
                }else{
                    findViewById(R.id.timerlayout).setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                Utils.dismissProgress();
                // With the timer hidden after a failed request, back press leaves without the
                // warning dialog.
                findViewById(R.id.timerlayout).setVisibility(View.GONE);
            }
        });
    }


    @OnClick(R.id.ly_go_pay)
    void startPayCommpount() {
        AppClickAgent.onEvent(this, "200031");
        pvTools.setOrderSeq(orderSeq);
        // The service sequence is passed only when present, so ordinary orders leave
        // PayChannelView's value as it was.
        if (!StringUtil.isEmpty(mServiceSeq)){
            pvTools.setServiceSeq(mServiceSeq);
        }
        // Only the "balance" channel is paid from this class. Other channels go to PayChannelView
        // with the extra-fee flag, and their results come back to pvTools' pay tool through
        // onActivityResult or the WeChat broadcast.
        if (TextUtils.equals(pvTools.getPayType(), "balance")) {
            payByBalance();
        } else {
            pvTools.pay(isExtraFee);
        }

    }

    /**
     * 使用余额支付
     */
    private void payByBalance() {
        OrderPayRequest orderPayRequest = RTHttpClient.create(OrderPayRequest.class, Config.ROOT_URL);
        Map<String, String> map = NetUtils.getCommonMap();
        map.put("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        map.put("req_time", String.valueOf(System.currentTimeMillis()));
        map.put("user_id", cn.cyrilin.base.utils.Settings.getUserId());
        // An extra fee sends the service sequence as the order number with stage "2"; an ordinary
        // order sends orderSeq with stage "1".
        map.put("order_number", isExtraFee ? mServiceSeq : orderSeq);
        if (!StringUtil.isEmpty(mServiceSeq)){
            map.put("serviceSeq", mServiceSeq);
        }
        map.put("stage", isExtraFee ? "2" : "1");
        // The amount is sent as Java double text, so 100 becomes "100.0".
        map.put("pay_amount", String.valueOf(amount));
        map.put("order_type", "1");
        String sign = null;
        try {
            // The signature covers only the fields added so far; sign itself and the fraud
            // parameters added next are outside it. If signing throws, the request still goes out
            // with a null sign.
            sign = Utils.sha1Signature(Utils.getSignature(map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("sign", sign);

        map.putAll(FraudMetrixUtil.getFraudParams());

        LogUtils.logHttp(Config.ROOT_URL+"/zmw/v2/balance_pay" , map);
        Utils.showEmptyProgress(this, false);
        orderPayRequest.balance_pay(map, new AbstractCallback<BalancePayResponse>() {
            @Override
            public void ok(BalancePayResponse baseResponse, Response response) {

                // This local map hides the request map and only feeds the two analytics events.
                Map<String, String> map = new HashMap<>();
                map.put("payment", "balance");
                map.put("order_id", orderSeq);
                if (!StringUtil.isEmpty(mServiceSeq)){
                    map.put("serviceSeq", mServiceSeq);
                }
                map.put("channel" , Utils.getChannel(OrderPayActivity.this));
                MobclickAgent.onEvent(OrderPayActivity.this, "payYes", map);
                AppClickAgent.onEvent(OrderPayActivity.this, "200061", map);

                Utils.dismissProgress();
                Toast.makeText(OrderPayActivity.this, R.string.success_pay, Toast.LENGTH_LONG).show();
                // An extra fee goes straight to the service item page. An ordinary order refreshes
                // the order list and asks for a share bonus, which decides the next screen.
                if (isExtraFee) {
                    payError(false);
                } else {
                    EventBus.getDefault().post(new MessageEvent(OrdersFragment.class.getSimpleName() + ":refresh"));
                    getBonus();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                Utils.dismissProgress();
                Toast.makeText(OrderPayActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                // After a failure, an ordinary order opens its detail page and an extra fee opens
                // its service item page.
                payError(!isExtraFee);
            }
        });
    }


    /**
     * Common exit after success as well as failure. true opens the order detail web page and false
     * opens the service item page. Both post an order list refresh through EventBus and finish
     * this activity.
     */
    private void payError(boolean orderDetail) {
        Intent intent = new Intent(this, WebViewNavbarActivity.class);
        if (orderDetail){
            intent.putExtra("url", OrderUtils.getOrderDetailUrl(orderSeq));
        }else{
            intent.putExtra("url", OrderUtils.getOrderServiceItemUrl(orderSeq));
        }
        intent.putExtra("order_detail" , orderDetail);
        intent.putExtra("order_seq" , orderSeq);
        intent.putExtra("webviewtype", WebViewNavbarActivity.ORDER_DETAIL_WITH_SERVICEITEM);
        intent.putExtra("title", getResources().getString(R.string.order_detail_title));
        startActivity(intent);
        EventBus.getDefault().post(new MessageEvent(OrdersFragment.class.getSimpleName() + ":refresh"));
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch below needs the pay tool, so with no tool the result is dropped before any
        // handling, including the superclass call.
        if (pvTools == null || pvTools.getPayTool() == null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 招行支付
                    pvTools.getPayTool().handleCmbPay("1");
                    break;
                case 1000:
                    // 支付宝网页支付
                    pvTools.getPayTool().handleAliWebPay("1");
                    break;
                // Any other request code with RESULT_OK is forwarded when its pay_result extra is
                // anything but "", and a null value counts as not "".
                default:
                    // 银联支付
                    if (data != null) {
                        String str = data.getExtras().getString("pay_result");
                        if (!"".equals(str)) {
                            pvTools.getPayTool().handleUppay(data);
                        }
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 1) {
            pvTools.getPayTool().handleCmbPay("4");
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到微信支付结果
            if (intent.getAction().equals("com.wxpay.action") && pvTools.getPayTool() != null) {
                int resultcode = intent.getIntExtra("pay_result", -1);
                pvTools.getPayTool().handleWXPay(resultcode);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initValue, so the receiver stops getting WeChat results
        // once the screen is gone.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        if (timer != null){
            // Cancelling stops onFinish from opening the timeout dialog on a destroyed activity.
            timer.cancel();
        }
    }

    private void getBonus() {
        OrderPayRequest orderPayRequest = RTHttpClient.create(OrderPayRequest.class , Config.ROOT_URL);
        Map<String, String> params = NetUtils.getCommonMap();
        // The bonus request carries the order number, user id and token on top of the common
        // parameters.
        params.put("order_seq", orderSeq);
        params.put("user_id", cn.cyrilin.base.utils.Settings.getUserId());
        params.put("token" , cn.cyrilin.base.utils.Settings.getToken());

        orderPayRequest.share_red_envelope(params, new AbstractCallback<BonusResponse>() {
            @Override
            public void ok(BonusResponse bonusResponse, Response response) {
                Utils.dismissProgress();
                // A bonus is offered only when its price is above 0; that path opens the dividend
                // screen and does not call payError.
                if (null != bonusResponse && bonusResponse.data != null
                        && bonusResponse.data.price > 0) {
                    Bonus bonus = bonusResponse.data;
                    DividendActivity.startForBouns(OrderPayActivity.this, bonus, orderSeq ,true);
                }else {
                    // This branch also runs when the bonus price is 0. The user is sent to the
                    // service item page, as when the request fails.
                    Logger.e("获取红包分享出错:" + (bonusResponse == null ? null : bonusResponse.getMsg()));
                    payError(false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // A failed bonus request still leads to the service item page, so the user always
                // moves on from a successful payment.
                payError(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports each page start to the statistics agent, including returns from payment apps.
        AppClickAgent.onPageStart(this);
    }

}

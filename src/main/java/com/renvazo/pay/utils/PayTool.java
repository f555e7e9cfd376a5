/*
 * Starts a payment for one or more orders, runs it through the SDK of the channel the server
 * picks, and reports the outcome to both a listener and the server. start() builds a signed
 * request from the values set by the setters. It posts PAY_HANDLER_START, asks PayServiceImpl for
 * pay parameters, and hands the reply to handlePay, which dispatches on the server's pay_type to
 * the WeChat, UnionPay, Alipay, CCB or CMB path. Listener callbacks all pass through the private
 * handler as messages. Results that return later from outside screens come in through the public
 * handle* methods, which call notificationServer to report through PayUtils.
 */
package com.renvazo.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.alipay.sdk.app.PayTask;
import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.pay.OnPayListener;
import com.renvazo.pay.alipay.PayResult;
import com.renvazo.pay.data.protocol.BasePayBean;
import com.renvazo.pay.data.protocol.PayAlipayBean;
import com.renvazo.pay.data.protocol.PayAlipayWebBean;
import com.renvazo.pay.data.protocol.PayCcbBean;
import com.renvazo.pay.data.protocol.PayCmbBean;
import com.renvazo.pay.data.protocol.PayUpmpPayBean;
import com.renvazo.pay.data.protocol.PayWechatpayBean;
import com.renvazo.pay.service.impl.PayServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class PayTool {

    /**
     * payCmb starts its activity with request code 1, the same value as CMB_WEB_REQUEST_CODE, so a
     * caller can match that result in onActivityResult and pass it to handleCmbPay.
     */
    public static final int CMB_WEB_REQUEST_CODE = 1;
    public static final int VIP_WEB_REQUEST_CODE = 2;
    public static final int ALIPAY_WEB_REQUEST_CODE = 1000;
    /**
     * Client-side pay type names sent as pay_type. The server may answer with other names:
     * initPayService maps "wechat" to "wechat_app" and "unionpay" to "unionpay_full", and
     * handlePay switches on those.
     */
    public static final String PAY_TYPE_ALI = "alipay";
    public static final String PAY_TYPE_ALI_WEB = "alipay_wap";
    public static final String PAY_TYPE_CMB = "cmbpay";
    public static final String PAY_TYPE_CCB = "ccbpay";
    public static final String PAY_TYPE_WECHAT = "wechat";
    public static final String PAY_TYPE_UPPAY = "unionpay";
    public static final String PAY_TYPE_BALANCE = "balance";
    public static final String PAY_TYPE_HUABEI = "hbfq";
    public static final String PAY_TYPE_COMBINE = "combine";
    public static final String PAY_TYPE_UNDEFINE = "undefine";
    public static final String PAY_TYPE_UNION_CARD = "joinCardPay";
    public static final String PAY_TYPE_PRE_PAY_CARD = "shopCardPay";
    public static final String PAY_HUABEI_PERIOD = "huabei";

    /**
     * Private what-codes for the handler. The channel-specific codes below are turned back into
     * PAY_HANDLER_SUCCEED or PAY_HANDLER_FAIL inside handleMessage.
     */
    private static final int PAY_HANDLER_INIT_FAIL = 7;
    private static final int PAY_HANDLER_COMPLETE = 6;
    private static final int PAY_HANDLER_NOTIFY_FAIL = 5;
    private static final int PAY_HANDLER_FAIL = 4;
    private static final int PAY_HANDLER_SUCCEED = 3;
    private static final int PAY_HANDLER_PAY_START = 2;
    private static final int PAY_HANDLER_START = 1;
    private static final int PAY_ALI_V2_SUCCEED = 16;
    private static final int PAY_WECHAT_SUCCEED = 12;
    private static final int PAY_ALIWEB_SUCCEED = 11;
    private static final int PAY_UPPAY_SUCCEED = 13;
    public static final int PAY_HBFQ_SUCCEED = 15;
    /**
     * Values of the "result" field reported to the server. Only "1" makes handlePayResult call
     * listener.onComplete.
     */
    public static final String SUCCESS = "1";
    public static final String RESULT_FAIL = "2";
    public static final String RESULT_DOING = "3";
    public static final String RESULT_CANCEL = "4";
    private final Context mContext;

    private static final int UPPAY_PLUGIN_NOT_INSTALLED = -1;
    private static final int UPPAY_PLUGIN_NEED_UPGRADE = 2;

    /**
     * Each entry is reported as its own order_number field by notificationServer, and the whole
     * list goes to initPayService as a separate argument.
     */
    private List<String> mOrderSeq;
    private String payType;
    private String mExtraSeq;
    private String mServiceSeq;
    private String orderType;
    private String mPayList = null;
    public double orderPrice;
    private String stage;
    private OnPayListener listener;
    /**
     * Set by handlePay only for combined payments, from the pay_type the server chose.
     * notificationServer then reports it in place of "combine".
     */
    private String combine3rdPayType;

    /**
     * Zero, the default, means no hb_fq_num field is added to the init request.
     */
    private int mHbfenqi;

    /**
     * The context is cast to Activity on the CCB, Alipay and CMB paths, so it has to be an
     * Activity there. The handler field is created during construction and binds to the Looper of
     * the constructing thread.
     */
    public PayTool(Context context, String type) {
        mContext = context;
        payType = type;
    }

    public void setOrderInfo(List<String> orderSeq, String serviceSeq, String extraSeq) {
        mOrderSeq = orderSeq;
        mServiceSeq = serviceSeq;
        mExtraSeq = extraSeq;
    }

    /**
     * The int is stored as text, so stage 3 is sent as "3". Until this is called, stage and
     * orderType stay null.
     */
    public void setPayInfo(String type, int stage) {
        this.stage = String.valueOf(stage);
        this.orderType = type;
    }

    public void setmHbfq(int hbfq) {
        mHbfenqi = hbfq;
    }

    public void setPayList(String payList) {
        mPayList = payList;
    }

    public void setOnPayListener(OnPayListener listener) {
        this.listener = listener;
    }

    /**
     * Only exceptions thrown synchronously while the request is built are caught here; they are
     * logged and the listener gets no callback. Errors from the service arrive later through
     * errorCall.
     */
    public void start() {
        try {
            initPayService();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Returns "" once the request is handed to WeChat, or else a message to show the user;
     * handlePay treats any non-empty return as a failure. The real payment outcome arrives later
     * through handleWXPay.
     */
    private String payWXChat(PayWechatpayBean data) {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);
        if (!api.isWXAppInstalled()) {
            return "支付失败！检查到您的设备没有安装微信客户端，请用其他方式支付。";
        }
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = data.getApp_id();
        req.partnerId = data.getPartner();
        // The prepay id comes from the bean's out_trade_no field.
        req.prepayId = data.getOut_trade_no();
        req.nonceStr = data.getNonce();
        req.timeStamp = data.getTime_stamp();
        req.packageValue = data.getPackage_value();
        req.sign = data.getSign();
        if (api.sendReq(req)) {
            return "";
        }
        return "支付失败，请联系管理员";
    }

    private void payUpmpPay(PayUpmpPayBean data) {
        // The bean's out_trade_no is passed as the transaction number, together with the
        // server-given mode. The plugin's result comes back as an Intent that the caller passes to
        // handleUpmpPay.
        UPPayAssistEx.startPay(mContext, null, null, data.getOut_trade_no(), data.getMode());
    }

    /**
     * Always reports the result to the server, but only "1" triggers onComplete. The failure
     * callback for the listener is posted separately as a PAY_HANDLER_FAIL message by each caller.
     */
    private void handlePayResult(String result) {
        notificationServer(payType, result, mOrderSeq, stage, orderType);
        if (listener != null && SUCCESS.equalsIgnoreCase(result)) {
            listener.onComplete();
        }
    }

    /**
     * 处理支付宝的web支付的结果
     */
    public void handleAliWebPay(String result) {
        // The caller passes the web result code; "1" counts as success and any other value is only
        // reported.
        notificationServer(payType, result, mOrderSeq, stage, orderType);
        if (listener != null && SUCCESS.equalsIgnoreCase(result)) {
            listener.onComplete();
        }
    }

    /**
     * 微信支付的结果处理
     *
     * @param errCode 微信支付错误码
     */
    public void handleWXPay(int errCode) {
        // Example: errCode -2 gives result "4" and onPayFail("用户取消"). Both 0 and -2 have cases of
        // their own, and every other code falls to "2".
        String result = RESULT_FAIL;
        String errMsg = "错误";
        switch (errCode) {
            case 0:
                result = SUCCESS;
                break;
            case -2:
                result = RESULT_CANCEL;
                errMsg = "用户取消";
                break;
            case -1:
            default:
                result = RESULT_FAIL;
                errMsg = "支付失败";
                break;
        }
        // The listener hears the outcome before the server is notified, and every code, success or
        // not, is reported.
        if (listener != null) {
            if (errCode == 0) {
                listener.onComplete();
            } else {
                listener.onPayFail(errMsg);
            }
        }
        notificationServer(payType, result, mOrderSeq, stage, orderType);

    }

    /**
     * 处理银联支付的结果
     */
    public void handleUpmpPay(Intent data) {
        // A missing Intent or missing extras returns with no report and no callback.
        if (data == null || data.getExtras() == null) {
            return;
        }
        // Only "success", "fail" and "cancel" (any case) are handled. Any other value leaves the
        // listener and the server untouched.
        String str = data.getExtras().getString("pay_result");
        if ("success".equalsIgnoreCase(str)) {
            notificationServer(payType, SUCCESS, mOrderSeq, stage, orderType);
            if (listener != null) {
                listener.onComplete();
            }
        } else if ("fail".equalsIgnoreCase(str)) {
            if (listener != null) {
                listener.onPayFail("支付失败");
            }
            notificationServer(payType, RESULT_FAIL, mOrderSeq, stage, orderType);
        } else if ("cancel".equalsIgnoreCase(str)) {
            if (listener != null) {
                listener.onPayFail("用户取消了支付");
            }
            notificationServer(payType, RESULT_CANCEL, mOrderSeq, stage, orderType);
        }
    }

    /**
     * 一网通的回调
     */
    public void handleCmbPay(String succeed) {
        // Only "1" is reported to the server. Every other value, "4" included, calls onPayFail
        // without notifying the server.
        switch (succeed) {
            case "1":
                notificationServer(payType, succeed, mOrderSeq, stage, orderType);
                if (listener != null) {
                    listener.onComplete();
                }
                break;
            case "4":
            default:
                if (listener != null) {
                    listener.onPayFail("支付失败");
                }
                break;
        }

    }


    /**
     * Follows the same rules as handleCmbPay: "1" reports and completes, and anything else only
     * calls onPayFail.
     */
    public void handleVipPay(String succeed) {
        switch (succeed) {
            case "1":
                notificationServer(payType, succeed, mOrderSeq, stage, orderType);
                if (listener != null) {
                    listener.onComplete();
                }
                break;
            case "4":
            default:
                if (listener != null) {
                    listener.onPayFail("支付失败");
                }
                break;
        }
    }

    /**
     * Builds the report map from the common request fields and sends it to the pay-result endpoint
     * without waiting for the reply.
     */
    private void notificationServer(String payType, String result, List<String> orderSeq, String stage, String orderType) {

        // IdentityHashMap keeps each new String("order_number") below as its own entry, so every
        // order of the payment is sent.
        Map<String, String> map = new IdentityHashMap<>(NetUtils.getCommonMap());

        if ("wechat".equals(payType)) {
            map.put("pay_type", "wechat_app");
        }
        // Example: with payType "combine" and a server-chosen "alipay", pay_type is sent as
        // "alipay". Without a recorded third-party type, the client payType is sent.
        if (isCombinePay() && EmptyUtils.isNotEmpty(combine3rdPayType)) {
            map.put("pay_type", combine3rdPayType);
        } else {
            map.put("pay_type", payType);
        }

        if (StringUtil.isNotEmpty(mServiceSeq)) {
            map.put("serviceSeq", mServiceSeq);
        }

        if (StringUtil.isNotEmpty(mExtraSeq)) {
            map.put("extraSeq", mExtraSeq);
        }

        // stage and order_type are copied as set by setPayInfo, even when they are null.
        map.put("stage", stage);

        map.put("result", result);
        map.put("order_type", orderType);
        // Each put uses a new key instance, so one order_number field is sent for each order.
        if (EmptyUtils.isNotEmpty(orderSeq)) {
            for (String s : orderSeq) {
                map.put(new String("order_number"), s);
            }

        }
        PayUtils.notifySeverPayResult(map);

    }


    /**
     * Example: payType "unionpay" is sent as pay_type "unionpay_full", and that is also the name
     * handlePay expects back for the UnionPay path.
     */
    private void initPayService() {
        Map<String, String> map = NetUtils.getCommonMap();

        if (payType.equals(PAY_TYPE_WECHAT)) {

            map.put("pay_type", "wechat_app");
        } else if (payType.equals(PAY_TYPE_UPPAY)) {
            map.put("pay_type", "unionpay_full");
        } else {
            map.put("pay_type", payType);
        }

        // pay_list goes out only for combined payments that had one set through setPayList.
        if (PAY_TYPE_COMBINE.equals(payType) && EmptyUtils.isNotEmpty(mPayList)) {
            map.put("pay_list", mPayList);
        }

        if (StringUtil.isNotEmpty(mServiceSeq)) {
            map.put("serviceSeq", mServiceSeq);
        }

        if (StringUtil.isNotEmpty(mExtraSeq)) {
            map.put("extraSeq", mExtraSeq);
        }

        // The double is sent in its Java text form, so 12.5 becomes "12.5" and an unset price
        // becomes "0.0".
        map.put("pay_amount", String.valueOf(orderPrice));

        map.put("stage", stage);

        map.put("order_type", orderType);

        // The signature covers the fields added up to here. hb_fq_num is put in after signing, so
        // it is not part of the signed fields.
        map.put("sign", NetUtils.getTransactionSignature(map));
        if (mHbfenqi != 0) {
            map.put("hb_fq_num", String.valueOf(mHbfenqi));
        }
        // Posted before the service call, so onStart is queued ahead of any message from the
        // response.
        handler.sendEmptyMessage(PAY_HANDLER_START);
        PayServiceImpl payService = new PayServiceImpl();
        payService.initPayService(map, mOrderSeq)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxSubscriber<BasePayBean>() {

                    @Override
                    protected void onComplete() {
                        // The handler's PAY_HANDLER_COMPLETE case does nothing.
                        if (handler != null) {
                            handler.sendEmptyMessage(PAY_HANDLER_COMPLETE);
                        }
                    }

                    @Override
                    protected void doNext(BasePayBean data) {
                        // doNext alone posts PAY_HANDLER_PAY_START, so onStartPay fires once.
                        if (handler != null) {
                            handler.sendEmptyMessage(PAY_HANDLER_PAY_START);
                            handlePay(data, data.getParams());
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        // Reaches listener.initPayFail with the API message. If that message is
                        // null, the handler drops it and the listener hears nothing.
                        if (handler != null) {
                            handler.sendMessage(handler.obtainMessage(PAY_HANDLER_INIT_FAIL, e.getApiMessage()));
                        }
                    }
                });
    }

    /**
     * data is the channel-specific parameter object from the response, and each branch casts it to
     * the bean that matches pay_type. A mismatched bean type would throw ClassCastException.
     */
    private void handlePay(BasePayBean basePayBean, Object data) {
        String pay_type = basePayBean.getPay_type();
        if (isCombinePay()) {
            combine3rdPayType = pay_type;
        }

        // An empty pay_type from the server fails the payment at once and reports "2" to the
        // server.
        if (EmptyUtils.isEmpty(pay_type)) {
            handler.sendMessage(handler.obtainMessage(PAY_HANDLER_FAIL, "支付失败"));

            handlePayResult(RESULT_FAIL);

            LogUtils.e("未定义的支付类型:" + pay_type);
            return;
        }
        switch (pay_type) {
            case PAY_TYPE_CCB://银行卡支付
                PayCcbBean ccbBean = (PayCcbBean) data;
                payCCB(ccbBean);
                break;
            case "wechat_app":
                String errorStr = payWXChat((PayWechatpayBean) data);
                if (EmptyUtils.isNotEmpty(errorStr)) {
                    handler.sendMessage(handler.obtainMessage(PAY_HANDLER_FAIL, errorStr));

                } else {
                    handler.sendMessage(handler.obtainMessage(PAY_WECHAT_SUCCEED));

                }
                break;
            // Huabei installment and plain Alipay payments all go through the same Alipay SDK
            // call.
            case PAY_TYPE_HUABEI:
            case PAY_TYPE_ALI:
            case PAY_HUABEI_PERIOD:
                payAliPayV2((PayAlipayBean) data);
                break;
            case PAY_TYPE_ALI_WEB:
                PayAlipayWebBean aliWeb = (PayAlipayWebBean) data;
                // Only the URL is forwarded. The handler relays it as PAY_HANDLER_SUCCEED, and
                // that case calls onSucceed() without reading obj.
                handler.sendMessage(handler.obtainMessage(PAY_ALIWEB_SUCCEED, aliWeb.getUrl()));
                break;
            case "unionpay_full":
                // The bean rides in the message, and the handler starts the UnionPay plugin from
                // there, after queueing onSucceed.
                handler.sendMessage(handler.obtainMessage(PAY_UPPAY_SUCCEED, data));
                break;
            case PAY_TYPE_CMB:
                payCmb(mContext, (PayCmbBean) data);
                break;
            case PAY_TYPE_COMBINE:
            // No third-party SDK is involved: the server's isOk decides between onComplete and
            // initPayFail, and no result report is sent from this branch.
            case PAY_TYPE_BALANCE:
                if (basePayBean.isOk()) {
                    if (listener != null) {
                        listener.onComplete();
                    }
                } else {
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(PAY_HANDLER_INIT_FAIL, basePayBean.getError()));
                    }
                }
                break;
            default:
                // An unknown pay_type fails the payment and reports "2", just as an empty one
                // does.
                handler.sendMessage(handler.obtainMessage(PAY_HANDLER_FAIL, "支付失败"));

                handlePayResult(RESULT_FAIL);

                LogUtils.e("未定义的支付类型:" + pay_type);
                break;
        }
    }

    /**
     * Runs the CCB pay platform. Its listener turns the SDK outcome into a PAY_HANDLER_SUCCEED or
     * PAY_HANDLER_FAIL message plus a server report of "1" or "2".
     */
    private void payCCB(final PayCcbBean bean) {
        CcbPayResultListener listener = new CcbPayResultListener() {
            @Override
            public void onSuccess(Map<String, String> hashMap) {
                String errorMsg = "支付失败";
                if (EmptyUtils.isNotEmpty(hashMap)) {
                    LogUtils.e("龙卡支付结果", StringUtil.toJson(hashMap));
                    // Success needs the SUCCESS entry to equal "Y" in any case. A missing or other
                    // value falls through to the failure path.
                    String payResult = hashMap.get("SUCCESS");
                    if (EmptyUtils.isNotEmpty(payResult) && "Y".equalsIgnoreCase(payResult)) {
                        if (handler != null) {
                            handler.sendEmptyMessage(PAY_HANDLER_SUCCEED);
                        }

                        handlePayResult("1");

                        return;
                    } else {

                        // The SDK's ERRORMSG is shown if present; otherwise the generic failure
                        // text is kept. A null or empty map also ends with the generic text.
                        errorMsg = hashMap.get("ERRORMSG");
                        if (EmptyUtils.isNotEmpty(errorMsg)) {
                            LogUtils.e("龙卡支付：支付失败", "支付失败");
                        } else {
                            errorMsg = "支付失败";
                        }
                    }
                }

                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(PAY_HANDLER_FAIL, errorMsg));
                }

                handlePayResult("2");
            }

            @Override
            public void onFailed(String s) {
                // The SDK's failure string is passed unchanged to onPayFail, and the server gets
                // "2".
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(PAY_HANDLER_FAIL, s));
                }

                handlePayResult("2");
            }
        };
        // mContext is cast to Activity here, and APP_OR_H5_PAY lets the platform pick the app or
        // the web page.
        new CcbPayPlatform.Builder()
                .setActivity((Activity) mContext)
                .setParams(bean.getCcbPayStr())
                .setListener(listener)
                .setPayStyle(Platform.PayStyle.APP_OR_H5_PAY)
                .build().pay();
    }


    @SuppressWarnings("unchecked")
    private void payAliPayV2(PayAlipayBean data) {
        final PayTool payTool = this;
        // payV2 blocks until the Alipay flow ends, so it runs inside the Rx chain rather than
        // being called directly.
        Observable.just(data).map(payBean -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask((Activity) payTool.mContext);
            // 调用支付接口，获取支付结果

            LogUtils.e("current alipay version is:" + alipay.getVersion());

            // Returns the SDK's raw result map, which PayResult parses later in the handler.
            return alipay.payV2(data.getParams(), true);


        }).compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxSubscriber<Map<String, String>>() {
                    @Override
                    protected void doNext(Map<String, String> mapData) {
                        // The map goes to the handler, where its resultStatus decides between
                        // success and failure.
                        Message msg = new Message();
                        msg.what = PAY_ALI_V2_SUCCEED;
                        msg.obj = mapData;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void errorCall(RxException e) {
                        // An error in the chain counts as failure: the listener gets "支付失败" and
                        // the server gets "2".
                        if (handler != null) {
                            handler.sendMessage(handler.obtainMessage(PAY_HANDLER_FAIL, "支付失败"));
                        }

                        handlePayResult(RESULT_FAIL);
                        LogUtils.e(e.getApiMessage());

                    }

                    @Override
                    protected void onComplete() {

                    }
                });

    }

    private void payCmb(Context context, PayCmbBean data) {
        // Opens the routed CMB pay screen with the bean as an extra. The result must come back
        // through the caller's onActivityResult into handleCmbPay.
        Intent intent = new Intent(context, HRouter.getActivityName(Utils.open("app/pay/cmb")));
        intent.putExtra("_cmb_pay_data", data);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    private boolean isCombinePay() {
        return PAY_TYPE_COMBINE.equals(payType);
    }

    /**
     * Runs every listener callback on the Looper this PayTool was created on, whichever thread
     * posted the message.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PAY_HANDLER_START:
                    if (listener != null) {
                        listener.onStart();
                    }
                    break;
                case PAY_HANDLER_PAY_START:
                    if (listener != null) {
                        listener.onStartPay();
                    }
                    break;
                case PAY_HANDLER_SUCCEED:
                    if (listener != null) {
                        listener.onSucceed();
                    }
                    break;
                case PAY_HANDLER_FAIL:
                    // A failure message with a null obj is dropped, so the listener gets no
                    // onPayFail for it.
                    if (msg.obj != null) {
                        String errorMes = msg.obj.toString();
                        if (listener != null) {
                            listener.onPayFail(errorMes);
                        }
                    }
                    break;
                case PAY_HANDLER_INIT_FAIL:
                    if (msg.obj != null) {
                        String errorMes = msg.obj.toString();
                        if (listener != null) {
                            listener.initPayFail(errorMes);
                        }
                    }
                    break;

                case PAY_ALI_V2_SUCCEED:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultStatus = payResult.getResultStatus();

                    // Only resultStatus "9000" counts as success. Any other status, such as
                    // "6001", takes the failure branch and reports "2".
                    if (TextUtils.equals(resultStatus, "9000")) {
                        handler.sendEmptyMessage(PAY_HANDLER_SUCCEED);

                        handlePayResult(SUCCESS);

                    } else {
                        handler.sendMessage(handler.obtainMessage(PAY_HANDLER_FAIL, "支付失败"));

                        handlePayResult(RESULT_FAIL);

                    }


                    break;
                case PAY_HANDLER_NOTIFY_FAIL:
                    if (msg != null) {
                        ToastUtil.show(msg.obj.toString());
                    }
                    break;
                case PAY_ALIWEB_SUCCEED:
                    String url = msg.obj.toString();
                    // The URL is attached but the PAY_HANDLER_SUCCEED case does not read it.
                    handler.sendMessage(handler.obtainMessage(PAY_HANDLER_SUCCEED, url));
                    break;
                case PAY_WECHAT_SUCCEED:
                    handler.sendEmptyMessage(PAY_HANDLER_SUCCEED);
                    break;
                case PAY_UPPAY_SUCCEED:
                    if (msg.obj != null) {
                        // onSucceed is queued before the plugin starts, and the actual UnionPay
                        // outcome arrives later through handleUpmpPay.
                        handler.sendEmptyMessage(PAY_HANDLER_SUCCEED);
                        PayUpmpPayBean data = (PayUpmpPayBean) msg.obj;
                        payUpmpPay(data);
                    }
                    break;
                case PAY_HANDLER_COMPLETE:
                    break;
                default:
                    break;
            }

        }
    };

}

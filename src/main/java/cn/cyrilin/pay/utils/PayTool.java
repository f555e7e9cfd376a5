/*
 * Runs one payment for an order. start() sends a signed init request on a background PayThread,
 * parses the reply into the response class given to the constructor, and dispatches on the
 * server's pay_type to one SDK launcher. Outcomes found during that request reach OnPayListener
 * through a Handler bound to the constructing thread, so those callbacks run there rather than on
 * PayThread. Results that arrive later come in through the public handle*Pay methods, which call
 * the listener directly and report a status to the server through NotificationServer. setPayInfo,
 * mServiceSeq and orderPrice are read when start() builds the request, so they must be set first.
 */
package cn.cyrilin.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.pay.CmbPayActivity;
import cn.cyrilin.pay.OnPayListener;
import cn.cyrilin.pay.alipay.Result;
import cn.cyrilin.pay.bean.PayAlipayBean;
import cn.cyrilin.pay.bean.PayBaiduBean;
import cn.cyrilin.pay.bean.PayCmbBean;
import cn.cyrilin.pay.bean.PayUppayBean;
import cn.cyrilin.pay.bean.PayWechatpayBean;
import cn.cyrilin.pay.bean.response.AliPayResponseBean;
import cn.cyrilin.pay.bean.response.AliPayWebResponseBean;
import cn.cyrilin.pay.bean.response.BaiduPayResponseBean;
import cn.cyrilin.pay.bean.response.BaseResponseBean;
import cn.cyrilin.pay.bean.response.CmbPayResponseBean;
import cn.cyrilin.pay.bean.response.UPPayResponseBean;
import cn.cyrilin.pay.bean.response.WechatPayResponseBean;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.pay.bean.NotifyServerPayResponse;
import cn.cyrilin.pay.net.PayService;
import cn.cyrilin.base.utils.Config;
import common.retrofit.RTHttpClient;
import retrofit.client.Response;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.baidu.android.pay.PayCallBack;
import com.baidu.paysdk.api.BaiduPay;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值工具
 */
public class PayTool {

    /**
     * Path of the init request, passed to NetUtils in PayThread.run; PayService declares the same
     * endpoint with a leading slash.
     */
    public static final String PAY_REQUEST_URL = "zmw/v2/initService";
    public static final String PAY_NOTIFY_URL = "zmw/v2/notifyAppPay";

    /**
     * Values for the constructor's pay_type. PayThread renames "wechat" and "unionpay" before
     * sending, and run matches the server's echoed pay_type against these values or the renamed
     * forms.
     */
    public static final String PAY_BALANCE = "balance";
    public static final String PAY_ALI = "alipay";
    public static final String PAY_WECHAT = "wechat";
    public static final String PAY_UPPAY = "unionpay";
    public static final String PAY_BAIDU = "baifubao";
    public static final String PAY_CMB = "cmbpay";
    public static final String PAY_UNDEFINE = "undefine";
    public static final String PAY_ALI_WEB = "alipay_wap";

    /**
     * Internal message codes for SDK hand-offs; they share the Handler with the 1 to 7 lifecycle
     * codes, so the two ranges must not overlap.
     */
    public static final int PAY_ALI_SUCCEED = 10;
    public static final int PAY_ALIWEB_SUCCEED = 11;
    public static final int PAY_WECHAT_SUCCEED = 12;
    public static final int PAY_UPPAY_SUCCEED = 13;
    public static final int PAY_BAIDY_SUCCEED = 14;

    /**
     * Lifecycle message codes; handleMessage maps each to one OnPayListener callback, except
     * PAY_HANDLER_NOTIFYFAIL, which shows a toast instead.
     */
    public static final int PAY_HANDLER_START = 1;
    public static final int PAY_HANDLER_PAYSTART = 2;
    public static final int PAY_HANDLER_SUCCEED = 3;
    public static final int PAY_HANDLER_PAYFAIL = 4;
    public static final int PAY_HANDLER_NOTIFYFAIL = 5;
    public static final int PAY_HANDLER_COMPLETE = 6;
    private static final int PAY_HANDLER_INIT_FAIL = 7;

    private static final int UPPAY_PLUGIN_NOT_INSTALLED = -1; // 插件没安装
    private static final int UPPAY_PLUGIN_NEED_UPGRADE = 2; // 插件需升级

    /**
     * Cast to Activity on the Alipay, UnionPay and CMB paths, so it must be an Activity for those;
     * also used for the package and network helpers.
     */
    private final Context context;
    /**
     * The caller's pay type, reused unchanged in every server notification, so a WeChat payment
     * reports "wechat" there although the init request sent "wechat_app".
     */
    private String pay_type;
    private OnPayListener listener;
    /**
     * Order fields stored as strings by setPayInfo and copied into both the init request and each
     * notification; they stay null until setPayInfo runs.
     */
    private String orderSeq;
    private String stage;
    private String order_type;
    public String mServiceSeq; // 如果设置，会随支付请求和支付结果通知一同上报
    /**
     * Sent as pay_amount through String.valueOf, so 12.5 becomes "12.5" and 10 becomes "10.0".
     */
    public double orderPrice;
    /**
     * Not part of the init request; only passed on to CmbPayActivity.startPay.
     */
    public boolean isExtraFeePrice;//是否使用额外费用的价格

    /**
     * Target type for Gson parsing of the init reply. It must be a BaseResponseBean and also match
     * the specific response bean for whatever pay_type the server returns, or the cast in run
     * fails and lands in the generic catch.
     */
    private Class<?> classType;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * PayTool; that thread needs a Looper. Messages this handler posts to itself are queued behind
     * the current one, not run inline.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PAY_HANDLER_START:
                    if (listener != null) {
                        listener.onStart();
                    }
                    break;

                case PAY_HANDLER_PAYSTART:
                    if (listener != null) {
                        listener.onStartPay();
                    }
                    break;

                case PAY_HANDLER_SUCCEED:
                    // The payload is optional: in the web flow it carries the URL, and in the
                    // other flows it is null, so onSucceed gets null.
                    String data = null;
                    if (msg.obj != null) {
                        data = msg.obj.toString();
                    }
                    if (listener != null) {
                        listener.onSucceed(data);
                    }
                    break;

                case PAY_HANDLER_PAYFAIL:
                    String payFail;
                    // A failure message with no text is dropped silently; the listener is only
                    // called when obj is non-null, here and for INIT_FAIL below.
                    if (msg.obj != null) {
                        payFail = msg.obj.toString();
                        if (listener != null) {
                            listener.onPayFail(payFail);
                        }
                    }
                    break;

                case PAY_HANDLER_INIT_FAIL:
                    String initFail;
                    if (msg.obj != null) {
                        initFail = msg.obj.toString();
                        if (listener != null) {
                            listener.initPayFail(initFail);
                        }
                    }
                    break;

                case PAY_HANDLER_NOTIFYFAIL:
                    ToastUtil.show(BaseApplication.getInstance(), msg.obj.toString());
                    break;
                case PAY_ALI_SUCCEED: //阿里支付
                    // obj is the raw string returned by PayTask.pay in payAliPay; Result parses it
                    // for sign status, text and result code.
                    String payResult = (String) msg.obj;
                    LogUtils.log("payTool", "data>>>>" + payResult);
                    Result result = new Result(payResult);
                    result.parseResult();
                    if (result.isSignOk()) {
                        // The success message is only queued, while handleAliPay runs now, so
                        // onComplete fires before onSucceed.
                        handler.sendEmptyMessage(PAY_HANDLER_SUCCEED);
                        handleAliPay("1");
                    } else {
                        String tip = result.getResult();
                        // The listener sees the failure text before the status goes to the server.
                        Message message = handler.obtainMessage(PAY_HANDLER_PAYFAIL, tip);
                        handler.sendMessage(message);
                        // Maps the result code to a server status ("3" pending, "2" failed, "4"
                        // cancelled); "6002" and unknown codes send no notification.
                        switch (result.getResultCode()) {
                            case "8000"://正在处理中                            
                                handleAliPay("3");
                                break;

                            case "4000"://订单支付失败
                                handleAliPay("2");
                                break;

                            case "6002"://网络连接出错
                                break;

                            case "6001"://支付取消
                                handleAliPay("4");
                                break;

                            default:
                                break;
                        }
                    }
                    break;

                case PAY_ALIWEB_SUCCEED: //阿里网页支付
                    // Only relays the payment URL to onSucceed; nothing goes to the server here,
                    // which is left to handleAliWebPay.
                    payResult = msg.obj.toString();
                    Message message = handler.obtainMessage(PAY_HANDLER_SUCCEED, payResult);
                    handler.sendMessage(message);
                    break;

                case PAY_WECHAT_SUCCEED://微信支付
                    // Means only that the pay request was handed to the WeChat app; the real
                    // outcome arrives later through handleWXPay.
                    handler.sendEmptyMessage(PAY_HANDLER_SUCCEED);
                    break;

                case PAY_UPPAY_SUCCEED://银联支付
                    if (msg.obj != null) {
                        // onSucceed is queued before the plugin starts, so it signals the launch,
                        // not a paid order; handleUppay reads the outcome later. A null obj skips
                        // both steps.
                        handler.sendEmptyMessage(PAY_HANDLER_SUCCEED);
                        PayUppayBean uppay = (PayUppayBean) msg.obj;
                        payUppay(uppay);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Scans the installed packages for one fixed package name and stops at the first match;
     * returns true only when that package is present with versionCode below 104, and false when it
     * is absent.
     */
    private boolean isOldTaoBaoVersion() {
        boolean isOldTaoBaoVersion = false;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> list = pm.getInstalledPackages(0);
        for (int i = 0; i < list.size(); i++) {
            PackageInfo packageInfo = list.get(i);
            String packName = packageInfo.packageName;
            if ("com.taobao.taobao".equals(packName)) {
                int versionCode = packageInfo.versionCode;
                if (versionCode < 104) {
                    isOldTaoBaoVersion = true;
                }
                break;
            }
        }
        return isOldTaoBaoVersion;
    }

    /**
     * 初始化充值工具
     *
     * @param context   当前页面的上下文
     * @param className 用于解析支付初始化响应的类名
     */
    public PayTool(Context context, String className, String pay_type) {
        this.context = context;
        try {
            // Resolved once here; if the class is missing the error is only logged and classType
            // stays null.
            classType = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }
        this.pay_type = pay_type;
    }

    /**
     * 设置订单类型、分期和订单号
     */
    public void setPayInfo(int order_type, int stage, String orderSeq) {
        // Converted to strings because the request and notification maps hold only strings; for
        // example stage 3 becomes "3".
        this.stage = String.valueOf(stage);
        this.order_type = String.valueOf(order_type);
        this.orderSeq = orderSeq;
    }

    /**
     * 设置支付回调
     *
     * @param listener 充值接口的回调
     */
    public void setOnPayListener(OnPayListener listener) {
        this.listener = listener;
    }

    /**
     * 开始进行充值动作
     */
    public void start() {
        // Only the app Alipay path checks the installed client; when the check trips, a dialog is
        // shown and no request is made, so the listener gets no callback at all.
        if (PayTool.PAY_ALI.equals(pay_type) && isOldTaoBaoVersion()) {
            new MaterialDialog.Builder(context)
                    .title(R.string.prompt)
                    .content("检查到您设备上安装了较老的淘宝客户端，此版本可能导致支付异常，建议使用其他方式支付，或更新您的淘宝客户端。")
                    .positiveText(android.R.string.ok)
                    .positiveColor(context.getResources().getColor(R.color.dialog_color))
                    .show();
        } else {
            // PayThread's constructor runs here on the calling thread and copies the order fields
            // into its map, so changes made after start() do not reach the request.
            new PayThread(pay_type, stage, order_type).start();
        }
    }

    /**
     * One-shot worker: start() creates a new instance each time, and each instance sends its own
     * init request.
     */
    @NBSInstrumented
    class PayThread extends Thread {

        /**
         * Form fields of the init request, built once in the constructor and consumed by run.
         */
        private Map<String, String> map;

        public PayThread(String pay_type, String stage, String order_type) {
            this.map = NetUtils.getCommonMap(context, true);
            // The server expects "wechat_app" and "unionpay_full" for these two types, and run's
            // switch matches those echoed names; every other type is sent as given.
            if (pay_type.equals(PAY_WECHAT)) {
                map.put("pay_type", "wechat_app");
            } else if (pay_type.equals(PAY_UPPAY)) {
                map.put("pay_type", "unionpay_full");
            } else {
                map.put("pay_type", pay_type);
            }
            if (!StringUtil.isEmpty(mServiceSeq)) {
                map.put("serviceSeq", mServiceSeq);
            }
            map.put("order_number", orderSeq);
            map.put("pay_amount", String.valueOf(orderPrice));
            map.put("stage", stage);
            map.put("order_type", order_type);
            // Computed after all other fields are set and stored last, so the map handed to the
            // signer already holds every field except sign.
            String paySign = NetUtils.getTransactionSignature(map);
            map.put("sign", paySign);
        }

        @Override
        public void run() {
            // Runs on the background thread; each outcome is posted to the Handler instead of
            // calling the listener from here.
            handler.sendEmptyMessage(PAY_HANDLER_START);
            NetUtils netUtils = new NetUtils(context, map, PAY_REQUEST_URL);
            String response = netUtils.doPost();
            LogUtils.log("payTool", "response >>> " + response);
            // Checked in order: a null or empty reply, the "http_io_error" reply, then JSON
            // parsing; each failure becomes initPayFail text.
            if (response != null && !"".equals(response)) {
                if ("http_io_error".equals(response)) {
                    handler.sendMessage(handler.obtainMessage(PAY_HANDLER_INIT_FAIL, "请求失败，请检查您的网络"));
                } else {
                    try {
                        Gson gson = new Gson();
                        // Parsed into classType, then read as BaseResponseBean for result and
                        // pay_type before the type-specific cast.
                        Object result = NBSGsonInstrumentation.fromJson(gson, response, classType);
                        BaseResponseBean bean = (BaseResponseBean) result;
                        if (bean == null) {
                            handler.sendMessage(handler.obtainMessage(PAY_HANDLER_INIT_FAIL, "解析失败，请联系管理员"));
                        } else {
                            // Any result other than "ok" passes the server's error text to
                            // initPayFail; a null error text is dropped by the handler.
                            if ("ok".equals(bean.result)) {
                                handler.sendEmptyMessage(PAY_HANDLER_PAYSTART);
                                String payResult;
                                // Dispatches on the pay_type the server returns, not the requested
                                // one. A value with no case, such as "balance", ends after
                                // onStartPay with no further callback, and a null value throws and
                                // falls into the generic catch.
                                switch (bean.pay_type) {
                                    case PAY_ALI: //支付宝app支付
                                        AliPayResponseBean aliPayBean = (AliPayResponseBean) result;
                                        // payAliPay blocks this background thread until PayTask
                                        // returns its result string, which then goes to the
                                        // Handler for parsing.
                                        payResult = payAliPay(context, aliPayBean.params);
                                        Message msgPay = new Message();
                                        msgPay.what = PAY_ALI_SUCCEED;
                                        msgPay.obj = payResult;
                                        handler.sendMessage(msgPay);
                                        break;

                                    case PAY_ALI_WEB: //支付宝网页支付
                                        AliPayWebResponseBean aliPayWebBean = (AliPayWebResponseBean) result;
                                        payResult = aliPayWebBean.params.url;
                                        Message message = handler.obtainMessage(PAY_ALIWEB_SUCCEED, payResult);
                                        handler.sendMessage(message);
                                        break;

                                    case "wechat_app": //微信支付
                                        WechatPayResponseBean wechatPayBean = (WechatPayResponseBean) result;
                                        // payWXChat returns an empty string when the request was
                                        // sent; any other text is a failure message shown to the
                                        // listener.
                                        payResult = payWXChat(wechatPayBean.params);
                                        if (!TextUtils.isEmpty(payResult)) {
                                            message = handler.obtainMessage(PAY_HANDLER_PAYFAIL, payResult);
                                            handler.sendMessage(message);
                                        } else {
                                            handler.sendMessage(handler.obtainMessage(PAY_WECHAT_SUCCEED));
                                        }
                                        break;

                                    case "unionpay_full": //银联支付
                                        UPPayResponseBean upPayResponseBean = (UPPayResponseBean) result;
                                        PayUppayBean uppayBean = upPayResponseBean.params;
                                        // The params go to the Handler, which starts the plugin on
                                        // its own thread.
                                        handler.sendMessage(handler.obtainMessage(PAY_UPPAY_SUCCEED, uppayBean));
                                        break;

                                    case PAY_BAIDU: // 百度支付
                                        BaiduPayResponseBean baiduPayResponseBean = (BaiduPayResponseBean) result;
                                        PayBaiduBean baiduBean = baiduPayResponseBean.params;
                                        // BaiduPay and CMB are launched directly from this thread
                                        // and report back through their own paths, not through the
                                        // Handler.
                                        payBaidu(context, baiduBean);
                                        break;

                                    case PAY_CMB: // 招行
                                        CmbPayResponseBean cmbPayResponseBean = (CmbPayResponseBean) result;
                                        PayCmbBean cmbBean = cmbPayResponseBean.params;
                                        payCmb(context, cmbBean);
                                        break;

                                }
                            } else {
                                handler.sendMessage(handler.obtainMessage(PAY_HANDLER_INIT_FAIL, bean.error));
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        handler.sendMessage(handler.obtainMessage(PAY_HANDLER_INIT_FAIL, "解析失败，请联系管理员"));
                    } catch (Exception e) {
                        handler.sendMessage(handler.obtainMessage(PAY_HANDLER_INIT_FAIL, "请求失败，请稍后重试"));
                    }
                }
            } else {
                handler.sendMessage(handler.obtainMessage(PAY_HANDLER_INIT_FAIL, "服务器发生错误，请联系管理员"));
            }
        }
    }


    /**
     * 阿里支付
     */
    private String payAliPay(Context context, PayAlipayBean bean) {
        // Requires an Activity context; a failed cast here is reported by run's generic catch.
        PayTask alipay = new PayTask((Activity) context);
        String params = bean.getPayParams();
        LogUtils.log("PayTool", "params are: " + params);
        // Blocking call; returns the raw result string that Result parses later.
        String payResult = alipay.pay(params, true);
        return payResult;
    }

    /**
     * 百度支付
     */
    private void payBaidu(Context context, PayBaiduBean bean) {
        // Passed empty, so no extra business parameters go to BaiduPay.
        Map<String, String> bdBusinessParams = new HashMap<String, String>();
        BaiduPay.getInstance().doPay(context, bean.orderInfo, new PayCallBack() {

            @Override
            public void onPayResult(int stateCode, String payDesc) {
                // The description text is ignored; only the state code decides the outcome.
                handleBaiduPay(stateCode);
            }

            @Override
            public boolean isHideLoadingDialog() {
                return true;
            }
        }, bdBusinessParams);
    }

    /**
     * Maps BaiduPay codes to server statuses: 0 gives "1" with onComplete, 6 gives "2", 1 gives
     * "3" and 2 gives "4", each of these last three also calling onPayFail. Any other code, say 5,
     * only calls onPayFail and reports nothing to the server. Listener calls here are direct, not
     * through the Handler.
     */
    private void handleBaiduPay(int stateCode) {
        switch (stateCode) {
            case 0: // 成功
                NotificationServer(pay_type, "1", orderSeq, stage, order_type);
                if (listener != null) {
                    listener.onComplete();
                }
                break;

            case 6: // 失败
                NotificationServer(pay_type, "2", orderSeq, stage, order_type);
                if (listener != null) {
                    listener.onPayFail("支付失败");
                }
                break;

            case 1: // 处理中
                if (listener != null) {
                    listener.onPayFail("支付处理中");
                }
                NotificationServer(pay_type, "3", orderSeq, stage, order_type);
                break;

            case 2: // 取消
                NotificationServer(pay_type, "4", orderSeq, stage, order_type);
                if (listener != null) {
                    listener.onPayFail("支付取消");
                }
                break;

            default:
                if (listener != null) {
                    listener.onPayFail("支付失败");
                }
                break;

        }
    }

    /**
     * 微信支付
     */
    private String payWXChat(PayWechatpayBean bean) {
        // Empty means the request was handed off; the caller treats any non-empty text as a
        // failure message.
        String payResult = "";
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        // The install and API-level checks run before registering, so a missing or too-old client
        // fails without sending anything.
        if (!api.isWXAppInstalled()) {
            payResult = "支付失败！检查到您的设备没有安装微信客户端，请用其他方式支付。";
        } else if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            payResult = "支付失败！检查到您设备上的微信客户端不支持支付功能，请用其他方式支付。";
        } else {
            api.registerApp("YOUR_WECHAT_APP_ID");
            PayReq request = new PayReq();
            request.appId = bean.app_id;//AppId
            request.partnerId = bean.partner;//商户号
            request.prepayId = bean.out_trade_no;//订单号
            request.nonceStr = bean.nonce;//随机串
            request.timeStamp = bean.time_stamp;//时间戳
            request.packageValue = bean.package_value;
            request.sign = bean.sign;

            // sendReq only reports whether the request was dispatched; the payment result arrives
            // later through handleWXPay.
            boolean success = api.sendReq(request);
            if (!success) {
                payResult = "支付失败，请联系管理员";
            }
        }
        return payResult;
    }

    /**
     * 银联支付
     */
    private void payUppay(PayUppayBean bean) {
        // Requires an Activity context; handleUppay later reads the outcome from an Intent's
        // pay_result extra.
        UPPayAssistEx.startPay((Activity) context, null, null, bean.out_trade_no, bean.mode);
    }

    /**
     * 处理来自支付宝的回调结果
     */
    public void handleAliPay(String res) {
        // res is a server status from "1" to "4"; the server is told first, and only "1" reaches
        // the listener, as onComplete. Failure text has already been queued by the Handler before
        // this call.
        NotificationServer(pay_type, res, orderSeq, stage, order_type);
        if (listener != null) {
            if ("1".equalsIgnoreCase(res)) {
                listener.onComplete();
            }
        }
    }

    /**
     * 处理来自支付宝的回调结果
     */
    public void handleAliWebPay(String res) {
        // Same as handleAliPay but for the web flow; any value other than "1" reaches only the
        // server.
        NotificationServer(pay_type, res, orderSeq, stage, order_type);
        if (listener != null) {
            if ("1".equalsIgnoreCase(res)) {
                listener.onComplete();
            }
        }
    }

    /**
     * 处理来自微信的回调结果
     */
    public void handleWXPay(int res) {
        // Maps the WeChat code: 0 gives "1", -2 gives "4", and anything else gives "2"; for
        // example -1 gives status "2" and the text "支付失败". The listener hears first, then the
        // server is notified.
        String msg = "1";
        String info = "错误";
        if (res == 0) { // 成功
            msg = "1";
        } else if (res == -2) { // 用户取消
            msg = "4";
            info = "用户取消";
        } else {
            msg = "2";
            info = "支付失败";
        }
        if (listener != null) {
            if (res == 0) {
                listener.onComplete();
            } else {
                listener.onPayFail(info);
            }
        }
        NotificationServer(pay_type, msg, orderSeq, stage, order_type);
    }

    /**
     * 处理来自银联的回调结果
     */
    public void handleUppay(Intent data) {
        // Matched case-insensitively; any other or missing value falls through all branches, so
        // neither the listener nor the server hears anything.
        String result = data.getExtras().getString("pay_result");
        if ("success".equalsIgnoreCase(result)) {
            NotificationServer(pay_type, "1", orderSeq, stage, order_type);
            if (listener != null) {
                listener.onComplete();
            }
        } else if ("fail".equalsIgnoreCase(result)) {
            if (listener != null) {
                listener.onPayFail("支付失败");
            }
            NotificationServer(pay_type, "2", orderSeq, stage, order_type);
        } else if ("cancel".equalsIgnoreCase(result)) {
            if (listener != null) {
                listener.onPayFail("用户取消了支付");
            }
            NotificationServer(pay_type, "4", orderSeq, stage, order_type);
        }
    }

    /**
     * Only "1" and "4" are handled. "1" notifies the server and completes; "4" passes the raw
     * string "4" to onPayFail without notifying the server. Every other value is ignored.
     */
    public void handleCmbPay(String res) {
        switch (res) {
            case "1"://成功
                NotificationServer(pay_type, res, orderSeq, stage, order_type);
                if (listener != null) {
                    listener.onComplete();
                }
                break;

            case "4":
                if (listener != null) {
                    listener.onPayFail(res);
                }
                break;
        }
    }

    /**
     * 通知服务器的支付结果
     */
    private void NotificationServer(String pay_type, String payResult, String order_number, String stage, String order_type) {
        // Copied into a new HashMap because notifyAppPay declares a HashMap parameter, whatever
        // map type getCommonMap returns.
        HashMap<String, String> map = new HashMap<>(NetUtils.getCommonMap(context, true));
        map.put("pay_type", pay_type);
        // payResult follows the status codes used by every caller: "1" success, "2" failed, "3"
        // pending, "4" cancelled.
        map.put("result", payResult);
        map.put("order_number", order_number);
        map.put("stage", stage);
        map.put("order_type", order_type);
        if (!StringUtil.isEmpty(mServiceSeq)) {
            map.put("serviceSeq", mServiceSeq);
        }
        // Sent asynchronously; the ok handler only logs, and nothing is passed back to the caller.
        RTHttpClient.create(PayService.class, Config.ROOT_URL).notifyAppPay(map, new AbstractCallback<NotifyServerPayResponse>() {
            @Override
            public void ok(NotifyServerPayResponse response, Response response2) {
                LogUtils.i("notifyAppPay: " + payResult);
            }
        });
    }

    /**
     * 招行支付
     */
    private void payCmb(Context context, PayCmbBean cmbBean) {
        // Hands the order fields and isExtraFeePrice to CmbPayActivity, which needs an Activity
        // context; this method does not wait for a result.
        CmbPayActivity.startPay((Activity) context, cmbBean, pay_type, order_type, orderSeq, isExtraFeePrice, stage);
    }
}

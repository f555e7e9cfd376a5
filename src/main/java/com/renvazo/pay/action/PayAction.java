/*
 * Router action that serves two routes. The synchronous route forwards a map to the server
 * payment-result notifier. The callback route builds a signed request from the caller's map and
 * calls the pay service to set up the order. It then hands the returned parameters to the WeChat
 * or Alipay SDK, chosen by the server's pay type. After Alipay reports success, it notifies the
 * server and posts an EventBus event, and every failure shows a toast.
 */
package com.renvazo.pay.action;

import android.app.Activity;
import android.text.TextUtils;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.alipay.sdk.app.PayTask;
import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.event.PayGoldCardVipEvent;
import com.renvazo.pay.alipay.PayResult;
import com.renvazo.pay.data.protocol.BasePayBean;
import com.renvazo.pay.data.protocol.PayAlipayBean;
import com.renvazo.pay.data.protocol.PayWechatpayBean;
import com.renvazo.pay.service.impl.PayServiceImpl;
import com.renvazo.pay.utils.PayUtils;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class PayAction extends HAbstractAction<Map<String,String>> {

  @Override
  public Map<String, String> action(Object params) {
    // Only this route notifies the server; params that are not a Map are ignored, and the call
    // still ends in super.action.
    if(router_target.equalsIgnoreCase("app/pay/success/notifi/service")){
      //支付通知服务
      if(params instanceof Map){
        Map<String,String> map = (Map<String,String>)params;
        PayUtils.notifySeverPayResult(map);
      }
    }
    return super.action(params);
  }

  @Override
  public void action(Object params, HCallback<Map<String,String>> callback) {
    if(router_target.equalsIgnoreCase("app/pay/initService")){
      //初始化服务
      if(params instanceof Map){
        Map initmap = (Map) params;
        String payType = (String) initmap.get("payType"); //支付方式
        String orderSeq = (String) initmap.get("orderSeq");
        String price = (String) initmap.get("price");
        String stage = (String) initmap.get("stage");
        String orderType = (String) initmap.get("orderType");
        String returnUrl = (String) initmap.get("returnUrl");

        Activity activity = (Activity)initmap.get("activity");

        // A missing order sequence or pay type returns at once, so super.action is not reached for
        // this call.
        if (orderSeq == null || payType == null) {
          return;
        }
        // The caller's map is replaced by the common request map; the values needed later, the
        // activity included, were already copied into locals above.
        initmap = NetUtils.getCommonMap();

        // Maps the caller's type to the server's code: "wechat" becomes "wechat_app", "unionpay"
        // becomes "unionpay_full", and any other value such as "alipay" is sent unchanged.
        if (payType.equals("wechat")) {
          initmap.put("pay_type", "wechat_app");//payType: 微信
        } else if (payType.equals("unionpay")) {
          initmap.put("pay_type", "unionpay_full");
        } else {
          initmap.put("pay_type", payType);
        }
        // Empty values get defaults: price is sent as "0", while stage and order type are sent as
        // "1".
        initmap.put("pay_amount", EmptyUtils.isEmpty(price) ? "0" : price);
        initmap.put("stage", EmptyUtils.isEmpty(stage) ? "1" : stage);
        initmap.put("order_type", EmptyUtils.isEmpty(orderType) ? "1" : orderType);
        if (StringUtil.isNotEmpty(returnUrl)) {
          initmap.put("notify_url", returnUrl);
        }
        // The signature covers the map as built so far, so every field must be put before this
        // line; a null signature is sent as an empty string.
        initmap.put("sign", NetUtils.getTransactionSignature(initmap) == null ? "" : NetUtils.getTransactionSignature(initmap));

        // The order sequence is sent as a one-element list.
        List<String> list = new ArrayList<>();
        list.add(orderSeq);

        // initmap is reassigned above, so this copy gives the anonymous subscriber a variable it
        // can capture.
        Map finalInitmap = initmap;
        new PayServiceImpl().initPayService(initmap, list)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxSubscriber<BasePayBean>() {
                  @Override
                  protected void doNext(BasePayBean payBean) {
                    // Payment goes ahead only when a callback was supplied; the callback itself is
                    // not invoked here.
                    if (callback!=null&&payBean != null) {
                      // Dispatch uses the pay type returned by the server, not the one requested.
                      handlePay(payBean.getPay_type(), payBean.getParams(), activity, finalInitmap);
                    }
                  }

                  @Override
                  public void errorCall(RxException e) {
                    ToastUtil.show(activity, "支付失败");
                  }

                  @Override
                  protected void onComplete() {

                  }
                });
      }
    }

    super.action(params, callback);
  }

  /**
   * 处理支付
   */
  private void handlePay(String payType,Object params,Activity activity,Map initParams) {
    // With no pay type from the server, a failure toast is shown and nothing is sent.
    if (EmptyUtils.isEmpty(payType)) {
      ToastUtil.show(activity, "支付失败");
      return;
    }
    // "hbfq", "alipay" and "huabei" share the Alipay path, and any other type falls to a failure
    // toast. For WeChat, any non-empty message from payWXChat shows only the generic toast.
    switch (payType) {
      case "wechat_app"://微信
        String msg = payWXChat((PayWechatpayBean) params, activity);
        if (EmptyUtils.isNotEmpty(msg)) {
          ToastUtil.show(activity, "支付失败");
        }
        break;
      case "hbfq"://即花呗分期
      case "alipay"://支付宝
      case "huabei"://花呗
        payAliPayV2((PayAlipayBean) params, activity, initParams);
        break;
      default://暂不支持的支付方式
        ToastUtil.show(activity, "支付失败");
        break;
    }
  }

  /**
   * 微信支付，检查是否安装微信客户端后发起支付请求；成功返回空串，失败返回错误信息
   */
  private String payWXChat(PayWechatpayBean payWechatpayBean, Activity activity) {

    // 通过WXAPIFactory工厂，获取IWXAPI的实例
    IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);

    // Returns before registering the app, so an uninstalled client leaves nothing sent.
    if (!msgApi.isWXAppInstalled()) {
      return "支付失败！检查到您的设备没有安装微信客户端，请用其他方式支付。";
    }

    // 将该app注册到微信
    msgApi.registerApp("YOUR_WECHAT_APP_ID");

    PayReq request = new PayReq();
    request.appId = payWechatpayBean.getApp_id();
    request.partnerId = payWechatpayBean.getPartner();
    // The prepay id is filled from the server's out_trade_no field, and the other fields are
    // copied one to one.
    request.prepayId = payWechatpayBean.getOut_trade_no();
    request.nonceStr = payWechatpayBean.getNonce();
    request.timeStamp = payWechatpayBean.getTime_stamp();
    request.packageValue = payWechatpayBean.getPackage_value();
    request.sign = payWechatpayBean.getSign();

    // A true return from sendReq gives an empty string, which handlePay treats as no error; the
    // final payment outcome is not known here.
    boolean flag = msgApi.sendReq(request);
    if (flag) {
      return "";
    } else {
      return "支付失败，请联系管理员";
    }
  }

  /**
   * alipay pay (new interface)
   */
  private void payAliPayV2(PayAlipayBean aliPayv2Bean, Activity activity,Map<String,String> initparams) {

    // The Alipay call runs inside map, so it executes within the Rx chain that rxSchedulerHelper
    // configures instead of inline.
    Observable.just(aliPayv2Bean).map(payV2Beam -> {
      PayTask alipay = new PayTask(activity);
      LogUtils.e("current alipay version is:" + alipay.getVersion());
      Map<String, String> result = alipay.payV2(aliPayv2Bean.getParams(), true);
      return result;
    }).compose(RxUtil.rxSchedulerHelper())
    .subscribe(new RxSubscriber<Map<String, String>>() {
      @Override
      protected void doNext(Map<String, String> result) {
        PayResult payResult = new PayResult(result);
        // Only status "9000" counts as success; every other status shows the failure toast and
        // skips the server notice.
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
          // The server notice sends result "1" and the stage used in the request.
          notificationServer(initparams.get("pay_type"), "1", initparams.get("order_number"), initparams.get("stage"),initparams.get("order_type"));

          // The event carries the pay_type from the request map and is posted after the server
          // notice.
          PayGoldCardVipEvent payGoldCardVipEvent = new PayGoldCardVipEvent(initparams.get("pay_type"));
          EventBus.getDefault().post(payGoldCardVipEvent);
        } else {
          ToastUtil.show(activity, "支付失败");
        }
      }

      @Override
      public void errorCall(RxException e) {
        ToastUtil.show(activity, "支付失败");
      }

      @Override
      protected void onComplete() {

      }
    });

  }

  /**
   * 主动通知服务器
   */
  private void notificationServer(String payType, String result, String orderNumber, String stage,String orderType) {
    // Builds a fresh common map and maps "wechat" to "wechat_app" again, so either form of the
    // type reaches the server as "wechat_app".
    Map<String, String> map = NetUtils.getCommonMap();
    if("wechat".equals(payType)){
      map.put("pay_type", "wechat_app");
    }else{
      map.put("pay_type", payType);
    }
    map.put("order_number", orderNumber);
    map.put("stage", stage);
    map.put("result", result);
    map.put("order_type",orderType);
    // The signature is added last because it covers the fields put above.
    map.put("sign", NetUtils.getTransactionSignature(map));
    PayUtils.notifySeverPayResult(map);
  }
}

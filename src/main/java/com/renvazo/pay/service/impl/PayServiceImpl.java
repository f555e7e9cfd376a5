/*
 * Implements the pay service on top of a PayRepository that each instance creates and owns. The
 * channel list and app-pay notification calls pass straight through to the repository.
 * initPayService does the real work: it reads pay_type and error from the raw server string with
 * org.json, picks a Gson type for that pay type, and parses the string into a BasePayBean. A
 * missing type, a null or failed bean, or a parse exception each becomes an RxException error
 * instead of a value, and the resulting stream goes through RxUtil.rxSchedulerHelper.
 */
package com.renvazo.pay.service.impl;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvazo.net.model.BaseResponseV1;
import com.renvazo.pay.data.protocol.BasePayBean;
import com.renvazo.pay.data.protocol.PayAlipayBean;
import com.renvazo.pay.data.protocol.PayCcbBean;
import com.renvazo.pay.data.protocol.PayChannel;
import com.renvazo.pay.data.protocol.PayCmbBean;
import com.renvazo.pay.data.protocol.PayUpmpPayBean;
import com.renvazo.pay.data.protocol.PayWechatpayBean;
import com.renvazo.pay.data.repository.PayRepository;
import com.renvazo.pay.service.PayService;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class PayServiceImpl implements PayService {

  private PayRepository mPayRepository;

  public PayServiceImpl( ) {
    this.mPayRepository = new PayRepository();
  }

  @Override
  public Observable<List<PayChannel>> getPayChannelList(double amount, String scene,
      int group, int wallet, Map<String, String> channelInfosMap) {
    return mPayRepository.getPayChannelList(amount, scene, group, wallet, channelInfosMap);
  }

  @Override
  public Observable<BasePayBean> initPayService(Map<String, String> channelInfosMap,
      List<String> linkList) {
    return mPayRepository.initPayService(channelInfosMap, linkList)
        .flatMap(new Func1<String, Observable<BasePayBean>>() {
          @Override
          public Observable<BasePayBean> call(String string) {
            // type stays null when the string is empty or not valid JSON, so getPayTypeToken
            // returns null and the stream fails with errorMsg.
            String type = null;
            String errorMsg = "未知错误";
            if (EmptyUtils.isNotEmpty(string)) {
              try {
                JSONObject jsonObject = new JSONObject(string);
                // optString yields an empty string when pay_type is absent, which also leads to a
                // null token below.
                type = jsonObject.optString("pay_type");
                String msg = jsonObject.optString("error");
                if (EmptyUtils.isNotEmpty(msg)) {
                  errorMsg = msg;
                }
              } catch (Exception e) {
                LogUtils.e(e);
              }
            }

            // For example, pay_type "hbfq" maps to BasePayBean<PayAlipayBean>, and an unlisted
            // value such as "abc" still gets BasePayBean<Object>, so only a missing type stops
            // here.
            Type typeToken = getPayTypeToken(type);
            if (typeToken == null) {
              LogUtils.e("支付 初始化 错误", "typeToken == null " + type);
              return Observable.error(new RxException(errorMsg));
            }

            try {
              Gson gson = new Gson();
              BasePayBean payBean = gson.fromJson(string, typeToken);
              // Gson may return null instead of throwing, so this check keeps isOk from being
              // called on null.
              if (payBean == null) {
                LogUtils.e("支付 初始化 错误", "payBean == null");
                return Observable.error(new RxException("服务器发生错误，请联系管理员"));
              } else if (!payBean.isOk()) {
                LogUtils.e("支付 初始化 错误", "payBean.isOk() == false " + payBean.getError());
                return Observable.error(new RxException(payBean.getError()));
              }
              LogUtils.e("支付 初始化 解析成功", payBean.getParams());
              return Observable.just(payBean);
            } catch (Exception e) {
              LogUtils.e("支付 初始化 异常" + e.getMessage());
              return Observable.error(new RxException("解析失败，请联系管理员"));
            }
          }
        })
        .compose(RxUtil.rxSchedulerHelper());
  }

  @Override
  public Observable<BaseResponseV1> notifyAppPay(Map<String, String> channelInfosMap) {
    return mPayRepository.notifyAppPay(channelInfosMap);
  }

  /**
   * Returns null only for a null or empty type; aliases share one bean type, and every other value
   * falls back to an Object payload.
   */
  private Type getPayTypeToken(String type) {
    if (EmptyUtils.isEmpty(type)) {
      return null;
    }

    Type typeToken;
    switch (type) {
      case "wechat_app":
      case "wechat":
        typeToken = new TypeToken<BasePayBean<PayWechatpayBean>>() {
        }.getType();
        break;
      case "alipay":
      case "hbfq":
      case "huabei":
        typeToken = new TypeToken<BasePayBean<PayAlipayBean>>() {
        }.getType();
        break;
      case "unionpay":
      case "unionpay_full":
        typeToken = new TypeToken<BasePayBean<PayUpmpPayBean>>() {
        }.getType();
        break;
      case "cmbpay":
        typeToken = new TypeToken<BasePayBean<PayCmbBean>>() {
        }.getType();
        break;
      case "ccbpay":
        typeToken = new TypeToken<BasePayBean<PayCcbBean>>() {
        }.getType();
        break;
      default:
        typeToken = new TypeToken<BasePayBean<Object>>() {
        }.getType();
        break;
    }
    return typeToken;
  }
}

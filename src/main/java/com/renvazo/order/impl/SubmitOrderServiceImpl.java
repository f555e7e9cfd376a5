/*
 * Implements the order-submission service calls. Pre-submit, submit, price quote and artisan
 * suggestions go through Retrofit clients built by RTHttpClient, while address lookups go through
 * HRouter actions wrapped in Observables. Each request method returns its Subscription, so callers
 * can cancel it. The gateway calls convert their parameter map to a Gson JsonObject, send it as
 * the body, and add client, location and token headers through a RequestInterceptor. The Retrofit
 * chains share RxUtil's scheduler and result-handling transformers, and the router-based ones run
 * on the io scheduler and deliver results on the Android main thread.
 */
package com.renvazo.order.impl;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.checkout.PreSubmitOrderData;
import com.renvazo.callback.HApiCallback;
import com.renvazo.order.data.api.OrderApi;
import com.renvazo.order.data.api.SubmitOrderApi;
import com.renvazo.order.data.protocol.OrderSuggestArtsianData;
import com.renvazo.order.data.protocol.SubmitOrderData;
import com.renvazo.order.data.protocol.SubmitOrderPriceData;
import com.renvazo.order.service.SubmitOrderService;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import retrofit.RequestInterceptor;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubmitOrderServiceImpl implements SubmitOrderService {
  private String latitude = "";
  private String longitude = "";

  /**
   * Headers for the pre-submit and price requests. The token is read from Settings each time a
   * request is intercepted, so a changed login is picked up without rebuilding the interceptor.
   */
  private RequestInterceptor interceptor = new RequestInterceptor() {
    @Override public void intercept(RequestFacade herfacade) {
      herfacade.addHeader("app-type", "android");
      herfacade.addHeader("app-version", Utils.getVersionName());
      herfacade.addHeader("longitude", longitude);
      herfacade.addHeader("latitude", latitude);
      herfacade.addHeader("Authorization", "token " + Settings.getToken());
    }
  };

  @Override
  public Subscription requestPreSubmitOrder(Map<String, Object> map, RxSubscriber<PreSubmitOrderData> rxSubscriber) {
    // Round-trips the map through a JSON string so the body is a JsonObject, with nested maps and
    // lists becoming JSON objects and arrays. A null map serializes to JSON null, and
    // getAsJsonObject then throws.
    Gson gson = new Gson();
    String json = gson.toJson(map);
    JsonParser parser = new JsonParser();
    JsonObject paramsObject = parser.parse(json).getAsJsonObject();
    return RTHttpClient.create(SubmitOrderApi.class, Config.NEW_ORDER_GATEWAY_HOST,
        interceptor).preSubmitOrder(paramsObject)
        .compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleMyResult()).subscribe(rxSubscriber);

  }

  @Override
  public Subscription requestSubmitOrder(Map<String, Object> map,String lati,String longi, RxSubscriber<SubmitOrderData> rxSubscriber) {
    Gson gson = new Gson();
    String json = gson.toJson(map);
    JsonParser parser = new JsonParser();
    JsonObject paramsObject = parser.parse(json).getAsJsonObject();

    // Built per call so the longitude and latitude headers carry the caller's lati and longi
    // instead of the shared fields; the client and version headers use the names appType and
    // appVersion.
    RequestInterceptor locationInterceptor = new RequestInterceptor() {
      @Override public void intercept(RequestFacade herfacade) {
        herfacade.addHeader("appType", "android");
        herfacade.addHeader("appVersion", Utils.getVersionName());
        herfacade.addHeader("longitude", longi);
        herfacade.addHeader("latitude", lati);
        herfacade.addHeader("Authorization", "token " + Settings.getToken());
      }
    };
    return RTHttpClient.create(SubmitOrderApi.class, Config.NEW_ORDER_GATEWAY_HOST, locationInterceptor)
        .submitOrder(paramsObject)
        .compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleMyResult()).subscribe(rxSubscriber);

  }

  @Override public Subscription loadUserOrderAddress(Map<String, String> map, RxSubscriber<Address> addressSubscriber) {
    // Adapts the callback-style HRouter action to an Observable: apiOk emits the address and
    // apiFailure forwards the exception. The router call starts on an io thread once
    // addressSubscriber subscribes, and results are observed on the main thread.
    return Observable.unsafeCreate(new Observable.OnSubscribe<Address>() {
      @Override public void call(final Subscriber<? super Address> subscriber) {
        HRouter.action(Utils.action("action/user/address/order"), map,
            new HApiCallback<Address>() {
          @Override public void start() {
            super.start();
          }

          @Override public void apiFailure(RxException exception) {
            if (subscriber != null) {
              subscriber.onError(exception);
              subscriber.onCompleted();
            }
          }

          @Override public void apiOk(Address addresses) {
            if (subscriber != null) {
              subscriber.onNext(addresses);
              subscriber.onCompleted();
            }
          }
        });
      }
    }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(addressSubscriber);
  }

  @Override public Subscription checkUserAddress(String productId, String addressId, RxSubscriber<Address> addressSubscriber) {
    // Shared request map from NetUtils with productId and addressId added; it is built before
    // subscription and captured by the OnSubscribe, so the action runs with these values.
    final Map map = NetUtils.getCommonMap();
    map.put("productId", productId);
    map.put("addressId", addressId);
    return Observable.unsafeCreate(new Observable.OnSubscribe<Address>() {
      @Override public void call(final Subscriber<? super Address> subscriber) {
        HRouter.action(
            Utils.action("action/user/address/list"), map,
            new HApiCallback<List<Address>>() {
              @Override public void apiFailure(RxException exception) {
                subscriber.onError(exception);
                subscriber.onCompleted();
              }

              @Override public void apiOk(List<Address> addresses) {
                if (addresses != null && !addresses.isEmpty()) {
                  for (Address address : addresses) {
                    // Case-insensitive match on addressId, for example "A12" matches an entry
                    // whose addressId is "a12". The first match is emitted, and the return stops
                    // the search so the not-found error below is skipped.
                    if (addressId.equalsIgnoreCase(address.addressId)) {
                      subscriber.onNext(address);
                      subscriber.onCompleted();
                      return;
                    }
                  }
                }
                // No match or an empty list is reported as an error with a
                // NoSuchElementException.
                subscriber.onError(new NoSuchElementException("address not found"));
                subscriber.onCompleted();
              }
            });
      }
    }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(addressSubscriber);
  }

  @Override
  public Subscription getOrderPrice(Map<String, Object> map, RxSubscriber<SubmitOrderPriceData> rxSubscriber) {

    Gson gson = new Gson();
    String json = gson.toJson(map);
    JsonParser parser = new JsonParser();
    JsonObject paramsObject = parser.parse(json).getAsJsonObject();
    return RTHttpClient.create(SubmitOrderApi.class, Config.NEW_ORDER_GATEWAY_HOST,interceptor).orderPrice(paramsObject).compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleMyResult())
        .subscribe(rxSubscriber);
  }

  @Override
  public Subscription suggestArtisan(Map<String,String> params, RxSubscriber<OrderSuggestArtsianData> rxSubscriber) {
    // Unlike the other Retrofit calls, this one sends params as-is to the search host and passes
    // no interceptor from this class.
    return RTHttpClient.create(OrderApi.class, Config.SEARCH_URL).suggestArtisan(params)
        .compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleMyResult()).subscribe(rxSubscriber);
  }
}

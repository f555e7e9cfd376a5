/*
 * Sends address and city requests for the app and returns either live Subscriptions or Observables
 * that still need a subscriber. Each request map starts from NetUtils.getCommonMap(), and each
 * network call builds its own AddressApi client for the host it needs. The class keeps no fields,
 * but many results have side effects before the subscriber sees them. Cities and the default
 * address are saved through SettingsCity, all-city data through CitySettings, and GPS data through
 * Settings. The static reservation JSON in Constants is overwritten or cleared. Changes to
 * addresses and the address list are posted on EventBus.getDefault(), so any code listening there
 * reacts to every successful call.
 */
package com.renvazo.address.data.repository;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.renvazo.address.SettingsCity;
import com.renvazo.address.data.api.AddressApi;
import com.renvazo.address.data.protocol.AllCityData;
import com.renvazo.address.data.protocol.City;
import com.renvazo.address.data.protocol.NearbyData;
import com.renvazo.address.model.AddressListData;
import com.renvazo.address.model.ShopAddressData;
import com.renvazo.address.settings.CitySettings;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.address.model.ShopAddressEntity;
import com.renvazo.callback.HApiCallback;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RetryWithDelay;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class AddressRepository {

    /**
     * Looks up the district ids for a map POI by sending its coordinates in millionths of a degree
     * and, when one is found, its region code. The request goes to ROOT_URL and emits an Integer
     * array.
     */
    public Subscription checkPoiInfo(PoiInfo info, RxSubscriber<Integer[]> subscriber) {
        LatLng latLng = info.location;

        Map<String, String> map = NetUtils.getCommonMap();
        String city = info.city;
        // The region code is resolved from the POI's city name through HRouter and its return
        // value is used directly. When the result is empty, the "city" key is left out and the
        // request is sent without it.
        String regionCode = (String) HRouter.action(Utils.action("action/city/utils/getRegionCodeByCity"), city);
        if (StringUtil.isNotEmpty(regionCode)) {
            map.put("city", regionCode);
        }
        // The long cast drops any fraction, so a latitudeE6 of 39915123.7 is sent as "39915123".
        map.put("latitude", String.valueOf((long) latLng.latitudeE6));
        map.put("longitude", String.valueOf((long) latLng.longitudeE6));

        AddressApi api = RTHttpClient.create(AddressApi.class, Config.ROOT_URL);
        Observable<Integer[]> observable = api.getDistinct(map).compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.<Integer[]>handleMyRetResult());
        return observable.subscribe(subscriber);
    }

    /**
     * isBackgroud only picks which scheduler helper is applied. The request itself is the same
     * either way.
     */
    public Subscription loadCityList(RxSubscriber<List<City>> subscriber, boolean isBackgroud) {
        Map map = NetUtils.getCommonMap();
        if(Utils.isBdChannel(Utils.getChannel())){
            Map<String, String> appExtraInfo = Utils.getAppExtraInfo();
            if (EmptyUtils.isNotEmpty(appExtraInfo)) {
                String appType = appExtraInfo.get("appType");
                // The "channel" key is added only when the app is on the Bd channel and the extra
                // info has appType "1". In every other case the common map is sent unchanged.
                if (StringUtil.isNotEmpty(appType) && "1".equals(appType)) {
                    map.put("channel", "renvazo");
                }
            }
        }
        
        AddressApi api = RTHttpClient.create(AddressApi.class, Config.GUIDE_API_HOST);
        // retryWhen comes before the compose steps, so each retry subscribes to the raw API call
        // again.
        Observable<List<City>> observable = api.getCityList(map).retryWhen(
                new RetryWithDelay())
                .compose(isBackgroud ? RxUtil.<BaseResp<List<City>>>rxSchedulerHelperBack() : RxUtil.<BaseResp<List<City>>>rxSchedulerHelper())
                .compose(RxUtil.<List<City>>handleMyResult()).map(new Func1<List<City>, List<City>>() {
                    @Override
                    public List<City> call(List<City> allCities) {
                        // The list is cached on every successful emission, before the subscriber's
                        // onNext receives it.
                        SettingsCity.saveCityList(allCities);
                        return allCities;
                    }
                });
        return observable.subscribe(subscriber);
    }

    /**
     * Each text field is sent as an empty string when missing, so the server always gets those
     * keys. The province, city and town names are added only when they are non-empty.
     */
    public Subscription saveOrUpdateAddress(Address address, RxSubscriber<Address> subscriber) {
        Map map = NetUtils.getCommonMap();
        map.put("buyerName", StringUtil.isEmpty(address.buyerName) ? "" : address.buyerName);
        map.put("buyerMobile", StringUtil.isEmpty(address.buyerMobile) ? "" : address.buyerMobile);
        map.put("city", StringUtil.isEmpty(address.city) ? "" : address.city);
        map.put("latitude", Long.toString(address.latitude));
        map.put("longitude", Long.toString(address.longitude));
        map.put("address", StringUtil.isEmpty(address.address) ? "" : address.address);
        map.put("location", StringUtil.isEmpty(address.location) ? "" : address.location);
        map.put("addressAoi", StringUtil.isEmpty(address.addressAoi) ? "" : address.addressAoi);
        // is_default is a boolean, so this sends "true" or "false".
        map.put("setDefault", "" + address.is_default);
        map.put("poiAddr", StringUtil.isEmpty(address.poiAddr) ? "" : address.poiAddr);
        String provinceName = address.getProvinceName();
        if (StringUtil.isNotEmpty(provinceName)){
            map.put("provinceName", provinceName);
        }

        String cityName = address.getCityName();
        if (StringUtil.isNotEmpty(cityName)){
            map.put("cityName", cityName);
        }

        String townsName = address.getTownsName();
        if (StringUtil.isNotEmpty(townsName)){
            map.put("townsName", townsName);
        }

        // The addressId decides the endpoint. An id such as "12" goes to userAddressUpdate, while
        // a null or empty id goes to userAddressAdd.
        if (StringUtil.isNotEmpty(address.addressId)) {
            map.put("addressId", address.addressId);
            return updateAddress(map, subscriber);
        }
        return saveAddress(map, subscriber);
    }

    /**
     * Unlike updateAddress, this neither saves a default address nor posts to EventBus after
     * success.
     */
    private Subscription saveAddress(Map map, RxSubscriber<Address> subscriber) {
        AddressApi api = RTHttpClient.create(AddressApi.class, Config.MISC_API_HOST);
        Observable<Address> observable = api.userAddressAdd(map).compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<Address>handleMyResult());
        return observable.subscribe(subscriber);
    }

    /**
     * After success, the address returned by the server is saved as the default when it is flagged
     * default. It is then posted to EventBus and passed on to the subscriber. The caller's own
     * Address object is not what gets saved or posted.
     */
    private Subscription updateAddress(Map map, RxSubscriber<Address> subscriber) {
        AddressApi api = RTHttpClient.create(AddressApi.class, Config.MISC_API_HOST);
        Observable<Address> observable = api.userAddressUpdate(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<Address>handleMyResult())
                .map(new Func1<Address, Address>() {
                    @Override
                    public Address call(Address address1) {
                        if (address1.is_default) {
                            SettingsCity.saveDefaultAddress(address1);
                        }
                        EventBus.getDefault().post(address1);
                        return address1;
                    }
                });
        return observable.subscribe(subscriber);
    }


    /**
     * Passes empty productId and serviceSeq, so neither key is added to the request.
     */
    public Subscription loadUserAddress(RxSubscriber<List<Address>> subscriber) {
        return loadUserAddress("", "", subscriber);
    }


    /**
     * The id is sent as a separate argument next to the common map. On success, a new empty
     * Address is posted to EventBus as the change signal, because the deleted address is not
     * returned.
     */
    public Subscription userAddressDelete(String id, RxSubscriber<BaseResp> subscriber) {
        AddressApi api = RTHttpClient.create(AddressApi.class, Config.MISC_API_HOST);
        Observable<BaseResp> observable = api.userAddressDelete(NetUtils.getCommonMap(), id)
                .compose(RxUtil.<BaseResp>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp>handleBaseResponseResult())
                .map(new Func1<BaseResp, BaseResp>() {
                    @Override
                    public BaseResp call(BaseResp baseResp) {
                        if (baseResp.success) {
                            EventBus.getDefault().post(new Address());
                        }
                        return baseResp;
                    }
                });
        return observable.subscribe(subscriber);
    }

    /**
     * Sends much the same fields as saveOrUpdateAddress, with some differences. provinceName is
     * always present, as an empty string when missing. addressId is put unconditionally. poiAddr
     * is not sent. The update endpoint is always used, and the success step works like
     * updateAddress.
     */
    public Subscription userAddressSetDefault(Address address, RxSubscriber<Address> subscriber) {
        Map map = NetUtils.getCommonMap();
        map.put("buyerName", StringUtil.isEmpty(address.buyerName) ? "" : address.buyerName);
        map.put("buyerMobile", StringUtil.isEmpty(address.buyerMobile) ? "" : address.buyerMobile);
        map.put("city", StringUtil.isEmpty(address.city) ? "" : address.city);
        map.put("latitude", Long.toString(address.latitude));
        map.put("longitude", Long.toString(address.longitude));
        map.put("address", StringUtil.isEmpty(address.address) ? "" : address.address);
        map.put("location", StringUtil.isEmpty(address.location) ? "" : address.location);
        map.put("addressAoi", StringUtil.isEmpty(address.addressAoi) ? "" : address.addressAoi);
        map.put("setDefault", "" + address.is_default);
        map.put("provinceName", StringUtil.isEmpty(address.getProvinceName()) ? "" : address.getProvinceName());
        map.put("addressId", address.addressId);

        String cityName = address.getCityName();
        if (StringUtil.isNotEmpty(cityName)){
            map.put("cityName", cityName);
        }

        String townsName = address.getTownsName();
        if (StringUtil.isNotEmpty(townsName)){
            map.put("townsName", townsName);
        }

        AddressApi api = RTHttpClient.create(AddressApi.class, Config.MISC_API_HOST);
        Observable<Address> observable = api.userAddressUpdate(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<Address>handleMyResult())
                .map(new Func1<Address, Address>() {
                    @Override
                    public Address call(Address address1) {
                        if (address1.is_default) {
                            SettingsCity.saveDefaultAddress(address1);
                        }
                        EventBus.getDefault().post(address1);
                        return address1;
                    }
                });
        return observable.subscribe(subscriber);
    }

    /**
     * Same as the three-argument form with saveGps false, so nothing is written to Settings.
     */
    public Subscription loadAddressDistinct(Address address, RxSubscriber<Integer[]> subscriber) {
        return loadAddressDistinct(address, subscriber, false);
    }

    /**
     * The longitude and latitude longs are sent as decimal strings, and "city" is added only when
     * it is non-empty.
     */
    public Subscription loadAddressDistinct(final Address address, RxSubscriber<Integer[]> subscriber, final boolean saveGps) {
        Map map = NetUtils.getCommonMap();
        map.put("longitude", address.longitude + "");
        map.put("latitude", address.latitude + "");
        if (StringUtil.isNotEmpty(address.city)) {
            map.put("city", address.city);
        }
        AddressApi api = RTHttpClient.create(AddressApi.class, Config.ROOT_URL);
        Observable<Integer[]> observable = api.getDistinct(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<Integer[]>handleMyRetResult())
                .map(new Func1<Integer[], Integer[]>() {
                    @Override
                    public Integer[] call(Integer[] businessDistrictIds) {
                        // With saveGps, the caller's Address object is changed in place. It takes
                        // the returned ids only when the array is non-null and non-empty, so an
                        // empty result keeps its earlier ids. The address is then stored as JSON
                        // for the GPS location in both cases.
                        if (saveGps) {
                            if (businessDistrictIds != null && businessDistrictIds.length > 0) {
                                address.businessDistrictIds = businessDistrictIds;
                            }
                            Settings.setGPSLocation(new Gson().toJson(address));
                        }
                        return businessDistrictIds;
                    }
                });
        return observable.subscribe(subscriber);
    }

    /**
     * load user address
     */
    public Subscription loadUserAddress(String productId, String serviceSeq, RxSubscriber<List<Address>> subscriber) {
        // Each parameter is added only when it is non-empty. The map overload then copies these
        // values onto another common map.
        Map map = NetUtils.getCommonMap();
        if (StringUtil.isNotEmpty(productId)) {
            map.put("productId", productId);
        }
        if (StringUtil.isNotEmpty(serviceSeq)) {
            map.put("serviceSeq", serviceSeq);
        }
        return loadUserAddress(map, subscriber);
    }

    /**
     * This endpoint uses snake_case keys, product_id and service_time, unlike the camelCase keys
     * of the address list call.
     */
    public Subscription getShopAddressListForService(String productId, String serviceTime, RxSubscriber<ShopAddressData> subscriber) {
        Map map = NetUtils.getCommonMap();
        if (StringUtil.isNotEmpty(productId)) {
            map.put("product_id", productId);
        }
        if (StringUtil.isNotEmpty(serviceTime)) {
            map.put("service_time", serviceTime);
        }
        return getShopAddressList(map).subscribe(subscriber);
    }

    /**
     * Returns an Observable that does nothing until a caller subscribes. The marking step runs on
     * the raw response before the scheduler and response-check steps.
     */
    public Observable<ShopAddressData> getShopAddressList(Map map) {
        AddressApi api = RTHttpClient.create(AddressApi.class, Config.ROOT_URL);
        Observable<ShopAddressData> observable = api.getServiceAddress(map)
                .map(new Func1<ShopAddressData, ShopAddressData>() {
                    @Override
                    public ShopAddressData call(ShopAddressData data) {
                        if (data != null) {
                            if (data.studio_list != null) {
                                // Entries in studio_list are marked available and entries in
                                // unavailable_studio_list unavailable, so they keep that
                                // distinction if the lists are later combined.
                                for (ShopAddressEntity entity : data.studio_list) {
                                    entity.available = true;
                                }
                            }
                            if (data.unavailable_studio_list != null) {
                                for (ShopAddressEntity entity : data.unavailable_studio_list) {
                                    entity.available = false;
                                }
                            }
                        }
                        return data;
                    }
                })
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<ShopAddressData>handleBaseResponseResult());
        return observable;
    }

    /**
     * params override any common key with the same name. productId is taken out of the map and
     * passed separately as an array. For example, "a,b" becomes ["a","b"], and a missing productId
     * is passed as null.
     */
    public Subscription loadUserAddress(Map<String, String> params, RxSubscriber<List<Address>> subscriber) {
        Map map = NetUtils.getCommonMap();
        if (EmptyUtils.isNotEmpty(params)) {
            map.putAll(params);
        }

        String productIdStr = (String) map.remove("productId");
        String[] productIds = null;
        if (productIdStr != null) {
            productIds = productIdStr.split(",");
        }

        AddressApi api = RTHttpClient.create(AddressApi.class, Config.MISC_API_HOST);
        Observable<List<Address>> observable = api.userAddressList(productIds, map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<AddressListData>handleMyResult())
                .map(new Func1<AddressListData, List<Address>>() {
                    @Override
                    public List<Address> call(AddressListData addressListData) {
                        // The reservation address is read from static state shared with other
                        // code, so the match below uses whatever was last stored there.
                        final String reservationAddressJson = Constants._RESERVATION_ADDRESS_JSON;
                        Address reservationAddress = null;
                        if (StringUtil.isNotEmpty(reservationAddressJson)) {
                            reservationAddress = new Gson().fromJson(reservationAddressJson, Address.class);
                        }

                        //设置默认地址用
                        SettingsCity.saveDefaultAddress(null);

                        boolean isHasReservationAddress = false;
                        if (addressListData != null && addressListData.resultList != null && !addressListData.resultList.isEmpty()) {
                            for (Address temp : addressListData.resultList) {
                                if (temp.is_default) {
                                    SettingsCity.saveDefaultAddress(temp);
                                }

                                // Ids are compared case-insensitively. The matching entry from the
                                // fresh list replaces the stored reservation JSON.
                                if (reservationAddress != null && StringUtil.isNotEmpty(reservationAddress.addressId) && reservationAddress.addressId.equalsIgnoreCase(temp.addressId)) {
                                    //预约时候存的地址信息覆盖掉新请求回来的地址信息
                                    Constants._RESERVATION_ADDRESS_JSON = new Gson().toJson(temp);
                                    isHasReservationAddress = true;
                                }
                            }
                            // The list is posted to EventBus only when it is non-empty.
                            EventBus.getDefault().post(addressListData);
                        }

                        // A stored reservation whose id was not found is cleared, and that
                        // includes the case where the list came back empty. A stored reservation
                        // with no addressId is kept.
                        if (!isHasReservationAddress && reservationAddress != null && StringUtil.isNotEmpty(reservationAddress.addressId)) {
                            Constants._RESERVATION_ADDRESS_JSON = null;
                        }

                        // Returns resultList directly; a null response body gives an empty list.
                        if (addressListData == null) {
                            return new ArrayList<Address>();
                        }
                        return addressListData.resultList;
                    }
                });

        return observable.subscribe(subscriber);
    }

    /**
     * Turns the callback form of the HRouter region lookup into an Observable. Nothing runs until
     * subscription, and each new subscriber starts a new lookup.
     */
    public Observable<String> getCityCodeByCity(final String cityName) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                HRouter.action(Utils.action("action/city/utils/getRegionCodeByCity"), cityName, new HApiCallback<String>(){

                    @Override
                    public void apiFailure(RxException exception) {
                        // A failed lookup emits no value.
                        subscriber.onError(exception);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void apiOk(String regionCode) {
                        subscriber.onNext(regionCode);
                        subscriber.onCompleted();

                    }
                });
            }
        });
    }

    /**
     * Sends onlyMainLand "1" to USER_CENTER_URL. As in loadCityList, retries subscribe to the raw
     * call again. Non-null data is cached through CitySettings before it is emitted, and the
     * scheduler helper is applied last.
     */
    public Observable<AllCityData> getAllCity(){
        Map commonMap = NetUtils.getCommonMap();
        commonMap.put("onlyMainLand", "1");
        AddressApi api = RTHttpClient.create(AddressApi.class, Config.USER_CENTER_URL);
        return api.getAllCity(commonMap)
                .retryWhen(new RetryWithDelay())
                .compose(RxUtil.<AllCityData>handleMyResult())
                .map(new Func1<AllCityData, AllCityData>() {
                    @Override
                    public AllCityData call(AllCityData data) {
                        if (data != null){
                            CitySettings.saveAllCityData(data);
                        }
                        return data;
                    }
                })
                .compose(RxUtil.rxSchedulerHelper(true));
    }

    /**
     * 加载 “我附近”相关信息
     * */
    public Observable<NearbyData> loadNearbyData(){
        // Sends only the common parameters. The result is not cached, and nothing is requested
        // until a caller subscribes.
        Map<String,String> map = NetUtils.getCommonMap();
        return RTHttpClient.create(AddressApi.class,Config.USER_CENTER_URL)
                .loadNearbyData(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<NearbyData>handleMyResult());



    }
}

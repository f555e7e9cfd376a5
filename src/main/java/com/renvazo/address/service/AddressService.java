package com.renvazo.address.service;

import com.baidu.mapapi.search.core.PoiInfo;
import com.renvazo.address.data.protocol.AllCityData;
import com.renvazo.address.data.protocol.City;
import com.renvazo.address.data.protocol.NearbyData;
import com.renvazo.address.model.ShopAddressData;
import com.renvazo.base.address.model.Address;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxSubscriber;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

/**
 * Address operations. The callback methods return a Subscription so the caller can cancel the
 * request; the Observable methods start nothing until someone subscribes.
 */
public interface AddressService {

    /**
     * 检测当前定位的位置是否在服务范围
     *
     * @param poiInfo
     * @param subscriber
     * @return
     */
    Subscription checkPoiInfo(PoiInfo poiInfo, RxSubscriber<Integer[]> subscriber);

    /**
     * 获取城市列表
     *
     * @param subscriber
     * @return
     */
    Subscription loadCityList(RxSubscriber<List<City>> subscriber);

    /**
     * 获取城市列表
     *
     * @param subscriber
     * @return
     */
    Subscription loadCityList(RxSubscriber<List<City>> subscriber, boolean forceRefresh);

    /**
     * 保存或者修改地址
     *
     * @param address
     * @param subscriber
     * @return
     */
    Subscription saveOrUpdateAddress(Address address, RxSubscriber<Address> subscriber);

    /**
     * 获取用户地址列表
     *
     * @param subscriber
     * @return
     */
    Subscription loadUserAddress(RxSubscriber<List<Address>> subscriber);

    /**
     * 删除用户地址
     *
     * @param addressId
     * @param subscriber
     * @return
     */
    Subscription userAddressDelete(String addressId, RxSubscriber<BaseResp> subscriber);

    /**
     * 地址设置为默认地址
     *
     * @param address
     * @param subscriber
     * @return
     */
    Subscription userAddressSetDefault(Address address, RxSubscriber<Address> subscriber);


    /**
     * 检测当前地址是否在服务范围
     *
     * @param address
     * @param subscriber
     * @return
     */
    Subscription loadAddressDistinct(Address address, RxSubscriber<Integer[]> subscriber);


    /**
     * Three overloads load the user's addresses: with no filter, with productId and serviceSeq, or
     * with a parameter map.
     */
    Subscription loadUserAddress(String productId, String serviceSeq, RxSubscriber<List<Address>> userAddressListSubscriber);

    /**
     * The implementation calls the repository method named getShopAddressListForService.
     */
    Subscription getAddressListForService(String productId, String serviceTime, RxSubscriber<ShopAddressData> subscriber);

    Subscription loadUserAddress(Map<String, String> param, RxSubscriber<List<Address>> userAddressListSubscriber);

    /**
     * 根据城市名称拿到 cityCode
     * @param city
     * @return
     */
    Observable<String>  getCityCodeByCity(String city);

    /**
     * 获取全部城市
     */
    Observable<AllCityData> getAllCity();

    /**
     * 加载附近默认地址列表
     * @return
     */
    Observable<NearbyData> loadNearbyData();

    /**
     * 格式化地址信息
     *
     * @param proviceName
     * @param cityName
     * @param districtName
     * @param address
     * @return
     */
    String fmtAddress(String proviceName, String cityName, String districtName, String address);
}

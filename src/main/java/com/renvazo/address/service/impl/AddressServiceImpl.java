/*
 * Implements AddressService by passing almost every call straight to one AddressRepository and
 * returning its Subscription or Observable as given. getAddressListForService maps to the
 * repository's shop-address method. The only local logic is fmtAddress, which builds a full
 * address label from province, city and district names plus a free-text address. It avoids doubled
 * prefixes and writes province and city once when they are equal.
 */
package com.renvazo.address.service.impl;

import cn.cyrilin.base.utils.StringUtil;

import com.baidu.mapapi.search.core.PoiInfo;
import com.renvazo.address.data.protocol.AllCityData;
import com.renvazo.address.data.protocol.City;
import com.renvazo.address.data.protocol.NearbyData;
import com.renvazo.address.data.repository.AddressRepository;
import com.renvazo.address.model.ShopAddressData;
import com.renvazo.address.service.AddressService;
import com.renvazo.base.address.model.Address;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxSubscriber;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public class AddressServiceImpl implements AddressService {

    /**
     * Every method of this instance shares this one repository.
     */
    private AddressRepository mAddressRepository = new AddressRepository();

    @Override
    public Subscription checkPoiInfo(PoiInfo poiInfo, RxSubscriber<Integer[]> subscriber) {
        return mAddressRepository.checkPoiInfo(poiInfo, subscriber);
    }

    @Override
    public Subscription loadCityList(RxSubscriber<List<City>> subscriber) {
        // The one-argument overload loads without forcing a refresh, passing forceRefresh as
        // false.
        return loadCityList(subscriber, false);
    }

    @Override
    public Subscription loadCityList(RxSubscriber<List<City>> subscriber, boolean forceRefresh) {
        return mAddressRepository.loadCityList(subscriber, forceRefresh);
    }

    @Override
    public Subscription saveOrUpdateAddress(Address address, RxSubscriber<Address> subscriber) {
        return mAddressRepository.saveOrUpdateAddress(address, subscriber);
    }

    @Override
    public Subscription loadUserAddress(RxSubscriber<List<Address>> subscriber) {
        return mAddressRepository.loadUserAddress(subscriber);
    }

    @Override
    public Subscription userAddressDelete(String addressId, RxSubscriber<BaseResp> subscriber) {
        return mAddressRepository.userAddressDelete(addressId, subscriber);
    }

    @Override
    public Subscription userAddressSetDefault(Address address, RxSubscriber<Address> subscriber) {
        return mAddressRepository.userAddressSetDefault(address, subscriber);
    }

    @Override
    public Subscription loadAddressDistinct(Address address, RxSubscriber<Integer[]> subscriber) {
        return mAddressRepository.loadAddressDistinct(address, subscriber);
    }

    @Override
    public Subscription loadUserAddress(String productId, String serviceSeq, RxSubscriber<List<Address>> userAddressListSubscriber) {
        return mAddressRepository.loadUserAddress(productId, serviceSeq, userAddressListSubscriber);
    }

    @Override
    public Subscription getAddressListForService(String productId, String serviceTime, RxSubscriber<ShopAddressData> subscriber) {
        return mAddressRepository.getShopAddressListForService(productId, serviceTime, subscriber);
    }

    @Override
    public Subscription loadUserAddress(Map<String, String> param, RxSubscriber<List<Address>> userAddressListSubscriber) {
        return mAddressRepository.loadUserAddress(param, userAddressListSubscriber);
    }

    /**
     * 根据城市名称拿到 cityCode
     *
     * @param city
     * @return
     */
    @Override
    public Observable<String> getCityCodeByCity(String city) {
        return mAddressRepository.getCityCodeByCity(city);
    }

    /**
     * 获取全部城市
     */
    @Override
    public Observable<AllCityData> getAllCity() {
        return mAddressRepository.getAllCity();
    }

    /**
     * 加载附近默认地址列表
     *
     * @return
     */
    @Override
    public Observable<NearbyData> loadNearbyData() {
        return mAddressRepository.loadNearbyData();
    }

    /**
     * 格式化地址信息
     *
     * @param proviceName
     * @param cityName
     * @param districtName
     * @param address
     * @return
     */
    @Override
    public String fmtAddress(String proviceName, String cityName, String districtName, String address) {
        // When StringUtil.isNotEmpty rejects the four values, the raw address is returned
        // unformatted.
        if (!StringUtil.isNotEmpty(proviceName, cityName, districtName, address)) {
            return address;
        }

        String label;
        String fmtSuffixAddressStr;
        //根据城市类型进行地址前缀的拼接
        if (address.contains(cityName)) {
            // Example: province 广东省, city 深圳市, district 南山区 and address 深圳市南山区科技园 give suffix
            // 南山区科技园 and label 广东省深圳市南山区科技园.
            fmtSuffixAddressStr = address.substring(address.indexOf(cityName) + cityName.length());
            // Equal province and city names, as for municipalities, are written only once.
            if (proviceName.equals(cityName)) {
                label = cityName + fmtSuffixAddressStr;
            } else {
                label = proviceName + cityName + fmtSuffixAddressStr;
            }
        } else if (address.contains(districtName)) {
            // Example: province and city 北京市, district 朝阳区 and address 朝阳区三里屯 give suffix 三里屯 and
            // label 北京市朝阳区三里屯.
            fmtSuffixAddressStr = address.substring(address.indexOf(districtName) + districtName.length());
            if (proviceName.equals(cityName)) {
                label = cityName + districtName + fmtSuffixAddressStr;
            } else {
                label = proviceName + cityName + districtName + fmtSuffixAddressStr;
            }
        } else if (address.contains(proviceName)) {
            // The suffix cannot contain the city or district, since an earlier branch would have
            // matched, so both are added back in front.
            fmtSuffixAddressStr = address.substring(address.indexOf(proviceName) + proviceName.length());
            if (proviceName.equals(cityName)) {
                label = cityName + districtName + fmtSuffixAddressStr;
            } else {
                label = proviceName + cityName + districtName + fmtSuffixAddressStr;
            }
        } else {
            // No name appears in the address, so the whole address is kept. Only a 区 in its first
            // five characters decides whether districtName is added.
            String gisAddressPrefix = "";
            // Addresses of five characters or fewer leave the prefix empty, so the district is
            // always added for them.
            if (address.length() > 5) {
                gisAddressPrefix = address.substring(0, 5);
            }
            if (proviceName.equals(cityName)) {
                if (gisAddressPrefix.contains("区")) {
                    label = cityName + address;
                } else {
                    label = cityName + districtName + address;
                }
            } else {
                if (gisAddressPrefix.contains("区")) {
                    label = proviceName + cityName + address;
                } else {
                    // Example: address 科技园路1号 has prefix 科技园路1 with no 区, so the label is province
                    // + city + district + address.
                    label = proviceName + cityName + districtName + address;
                }
            }
        }
        return label;
    }
}

/*
 * Turns a map location into a list of nearby POIs, asks the server which of them are supported,
 * and also queries business areas and saves addresses. searchPoi starts a reverse geocode. The
 * listener set in init then reports the city through the search-city callback, stores the address
 * component in CityUtils, reformats each POI's address and passes the POIs to poiCheck with
 * CityUtils.cityCode. poiCheck sends the POIs with any product ids and shop id stored by
 * setProductStr, merges each POI's availability into CityUtils.poiEnableMap and finally hands the
 * list to the POI callback. Callbacks are read when results arrive.
 */
package com.renvazo.address.data

import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.renvazo.address.data.api.AddressApi
import com.renvazo.address.data.protocol.BusinessArea
import com.renvazo.address.data.protocol.PoiCheckResult
import com.renvazo.address.service.AddressService
import com.renvazo.address.service.impl.AddressServiceImpl
import com.renvazo.address.utils.CityUtils
import com.renvazo.base.address.model.Address
import com.renvazo.base.toast.ToastUtil
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.rx.RxUtil
import common.retrofit.RTHttpClient

class AddressApiHelper {
    /**
     * One GeoCoder is created in init, and every reverse geocode result arrives through the
     * listener registered there.
     */
    private val mSearch: GeoCoder
    private var mAddressService: AddressService? = AddressServiceImpl()

    /**
     * Receives the POI list after the check. It is null only when there were no POIs; otherwise
     * the list is passed even if the check failed or returned nothing.
     */
    private var updatePoiCall: ((List<PoiInfo>?) -> Unit)? = null
    private var updateSearchCityCall: ((String?) -> Unit)? = null

    public fun setUpdatePoiCall(call: ((List<PoiInfo>?) -> Unit)?) {
        updatePoiCall = call
    }

    public fun setSearchCityCall(call: ((String?) -> Unit)?) {
        updateSearchCityCall = call
    }

    init {
        mSearch = GeoCoder.newInstance()
        mSearch.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {
                // 地理编码：将地址信息转化为经纬度,此处不做使用
                if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    return
                }
            }

            // On error the progress dialog is dismissed and neither callback fires, so the caller
            // gets no POI update for this search.
            override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
                //获取地理位置，周边
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    Utils.dismissProgress()
                    LogUtils.e("onGetReverseGeoCodeResult : reverseGeoCodeResult == null " + reverseGeoCodeResult?.toString())
                    return
                }
                val addressDetail: ReverseGeoCodeResult.AddressComponent? = reverseGeoCodeResult.addressDetail
                //更新城市
                if (addressDetail != null) {
                    updateSearchCityCall?.invoke(addressDetail.city)
                }
                // Stored even when null, replacing the previous detail.
                CityUtils.addressDetail = addressDetail

                val poiList: MutableList<PoiInfo>? = reverseGeoCodeResult.poiList
                val result = arrayListOf<PoiInfo>()
                if (poiList != null && poiList.isNotEmpty()) {
                    for (poi in poiList) {
                        // Mutates each PoiInfo in place, so the same objects end up in result and
                        // later reach the callback.
                        convertPoiInfo(addressDetail, poi)
                        result.add(poi)
                    }
                }
                // Uses CityUtils.cityCode as it stands when the result arrives; an empty result
                // still goes through poiCheck, which then reports null.
                poiCheck(result, CityUtils.cityCode)
            }

        })
    }

    /**
     * Rewrites poiInfo.address through the address service using province, city and district, and
     * copies province and district onto the POI; nothing changes if either argument is null.
     */
    private fun convertPoiInfo(addressDetail: ReverseGeoCodeResult.AddressComponent?, poiInfo: PoiInfo?) {
        if (addressDetail == null || poiInfo == null) {
            return
        }
        val province = addressDetail.province
        val city = addressDetail.city
        val district = addressDetail.district
        val addressOrg = poiInfo.address
        // fmtAddress receives the original address; addressOrg keeps it only for the log line.
        poiInfo.address = mAddressService!!.fmtAddress(province, city, district, poiInfo.address)
        LogUtils.i("addressOrg:$addressOrg" + "\taddress:" + poiInfo.address)
        poiInfo.province = addressDetail.province
        poiInfo.area = addressDetail.district
    }

    /**
     * A null location is ignored and no callback fires; otherwise the result is delivered
     * asynchronously to the listener set in init.
     */
    fun searchPoi(location: LatLng?) {
        if (location == null) {
            return
        }
        val option = ReverseGeoCodeOption()
        option.location(location)
        LogUtils.e("searchPoi : location  " + location.toString())
        mSearch.reverseGeoCode(option)
    }

    private var productStr: String? = null
    private var shopId: String? = null


    /**
     * Both values apply to every later poiCheck call until they are replaced.
     */
    fun setProductStr(productStr: String?, shopId: String?) {
        this.productStr = productStr
        this.shopId = shopId
    }

    /**
     * 商圈列表
     */
    fun queryArea(map: Map<String, Any>, result: ((List<BusinessArea>?) -> Unit)?) {
        // Common parameters go in first, so keys from map override them when they clash.
        var requestMap = mutableMapOf<String, Any>()
        requestMap.putAll(NetUtils.getCommonMap())
        requestMap.putAll(map)
        RTHttpClient.create(AddressApi::class.java, Config.PERFORMANCE_HOST)
                .queryBusinessArea(requestMap)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(object : RxSubscriber<List<BusinessArea>?>() {
                    override fun errorCall(e: RxException?) {
                        result?.invoke(null)
                    }

                    override fun onComplete() {
                        Utils.dismissProgress()
                    }

                    override fun doNext(data: List<BusinessArea>?) {
                        result?.invoke(data)
                    }
                })
    }

    /**
     * 根据poi查询是否支持
     */
    public fun poiCheck(poiList: List<PoiInfo>?, cityCode: String?) {
        // An empty or null list short-circuits with a null callback and sends no request.
        if (poiList == null || poiList.isEmpty()) {
            ToastUtil.show("poiCheck : poiList == null or empty ")
            updatePoiCall?.invoke(null)
            LogUtils.e("poiCheck : poiList == null or empty ")
            return
        }
        val map = mutableMapOf<String, Any>()
        val reqList = arrayListOf<Map<String, String>>()
        // Each non-null POI becomes one entry of the "list" parameter, with its coordinates and
        // text fields converted to strings.
        for (poiInfo in poiList) {
            if (poiInfo == null) {
                continue
            }
            val rMap = mutableMapOf<String, String>()
            rMap.put("poiId", poiInfo.uid)
            rMap.put("longitude", poiInfo.location?.longitude.toString() + "")
            rMap.put("latitude", poiInfo.location?.latitude.toString() + "")
            rMap.put("name", poiInfo.name + "")
            rMap.put("address", poiInfo.address + "")
            reqList.add(rMap)
        }
        map.put("list", reqList)
        map.put("cityCode", cityCode ?: "")
        if (productStr != null) {
            // Sent as a list; for example "12,34" becomes ["12", "34"].
            map.put("productIds", productStr!!.split(","))
        }
        if (shopId != null) {
            map.put("shopId", shopId!!)
        }
        poiCheck(map, poiList)
    }

    /**
     * Whatever the server answers, updatePoiCall receives the unchecked poiList, so POIs are still
     * shown when availability is unknown.
     */
    private fun poiCheck(map: Map<String, Any>, poiList: List<PoiInfo>?) {
        var requestMap = mutableMapOf<String, Any>()
        requestMap.putAll(NetUtils.getCommonMap())
        requestMap.putAll(map)
        RTHttpClient.create(AddressApi::class.java, Config.PERFORMANCE_HOST)
                .poiCheck(requestMap)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(object : RxSubscriber<List<PoiCheckResult>?>() {
                    override fun errorCall(e: RxException?) {
                        LogUtils.e("poiCheck : PoiCheckResult RxException " + e?.toString())
                        ToastUtil.show(e.toString())
                        updatePoiCall?.invoke(poiList)
                    }

                    override fun onComplete() {
                        Utils.dismissProgress()
                    }

                    override fun doNext(data: List<PoiCheckResult>?) {
                        if (data == null || data.isEmpty()) {
                            ToastUtil.show("PoiCheckResult is Empty")
                            updatePoiCall?.invoke(poiList)
                            return
                        }
                        checkPoiResult(poiList, data)
                    }
                })
    }

    /**
     * Builds a poiId-to-available map; entries without a poiId are dropped, and a POI counts as
     * available only when available is exactly true. Merging into CityUtils.poiEnableMap keeps
     * results from earlier searches, while newer results overwrite older ones with the same id.
     */
    private fun checkPoiResult(poiList: List<PoiInfo>?, data: List<PoiCheckResult>) {
        val poiEnableMap = mutableMapOf<String, Boolean>()
        for (check in data) {
            var poiId = check?.poiId
            if (poiId != null) {
                poiEnableMap.put(poiId, check.available == true)
            }
        }
        if (CityUtils.poiEnableMap != null) {
            CityUtils.poiEnableMap.putAll(poiEnableMap)
        } else {
            CityUtils.poiEnableMap = poiEnableMap
        }
        updatePoiCall?.invoke(poiList)
    }

    /**
     * A null address returns at once with no callback. result fires only from doNext, and on error
     * a toast is shown and result is never called.
     */
    fun saveOrUpdateAddress(address: Address?, result: (() -> Unit)?) {
        if (address == null) {
            return
        }
        mAddressService!!.saveOrUpdateAddress(address, object : RxSubscriber<Address>() {
            override fun onComplete() {
                Utils.dismissProgress()
            }

            override fun doNext(address: Address?) {
                result?.invoke()
            }

            override fun errorCall(e: RxException) {
                Utils.dismissProgress()
                ToastUtil.show(e.toString())
            }
        })
    }
}

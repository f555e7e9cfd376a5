/*
 * Retrofit service declaring the address module's backend calls, each returning an RxJava
 * Observable of the parsed response. Most calls are form-encoded POSTs that take their extra
 * parameters as a field map. poiCheck and queryBusinessArea send a body map instead, and
 * getDistinct is a GET with query parameters. Most responses are wrapped in BaseResp, while
 * getServiceAddress and getDistinct use other types.
 */
package com.renvazo.address.data.api;

import com.renvazo.address.data.protocol.AllCityData;
import com.renvazo.address.data.protocol.BusinessArea;
import com.renvazo.address.data.protocol.City;
import com.renvazo.address.data.protocol.NearbyData;
import com.renvazo.address.data.protocol.PoiCheckResult;
import com.renvazo.address.model.AddressListData;
import com.renvazo.address.model.ShopAddressData;
import com.renvazo.base.address.model.Address;
import com.renvazo.net.model.BaseResp;
import com.renvazo.net.model.BaseRespRet;

import java.util.List;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

public interface AddressApi {
    @FormUrlEncoded
    @POST("/user/userAddress/list")
    Observable<BaseResp<AddressListData>> userAddressList(@Field("productId") String[] productIds, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/user/userAddress/add")
    Observable<BaseResp<Address>> userAddressAdd(@FieldMap Map map);

    @FormUrlEncoded
    @POST("/user/userAddress/del")
    Observable<BaseResp> userAddressDelete(@FieldMap Map<String, String> map, @Field("addressId") String addressId);

    @FormUrlEncoded
    @POST("/user/userAddress/update")
    Observable<BaseResp<Address>> userAddressUpdate(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/user/userAddress/checkAddress")
    Observable<BaseResp<Address>> checkStoreAddress(@FieldMap Map map);

    @FormUrlEncoded
    @POST("/guide/widgets/getCityList")
    Observable<BaseResp<List<City>>> getCityList(@FieldMap Map map);

    @FormUrlEncoded
    @POST("/zmw/v2/get_service_addresses")
    Observable<ShopAddressData> getServiceAddress(@FieldMap Map map);

    /**
     * As a GET with no body, its parameters go into the URL query instead of form fields.
     */
    @GET("/zmw/v2/exchange")
    Observable<BaseRespRet<Integer[]>> getDistinct(@QueryMap Map map);

    @FormUrlEncoded
    @POST("/city/location/store")
    Observable<BaseResp<NearbyData>> loadNearbyData(@FieldMap Map<String, String> params);

    @POST("/address/check/poi")
    Observable<BaseResp<List<PoiCheckResult>>> poiCheck(@Body Map<String, Object> params);

    /**
     * Sends its parameters as a serialized body, like poiCheck.
     */
    @POST("/address/district/list")
    Observable<BaseResp<List<BusinessArea>>> queryBusinessArea(@Body Map<String, Object> params);

    @FormUrlEncoded
    @POST("/cn/cities")
    Observable<BaseResp<AllCityData>> getAllCity(@FieldMap Map<String, String> params);
}

/*
 * Declares the address and city HTTP endpoints for a Retrofit client. Methods that take an
 * AbstractCallback return void and deliver their response to that callback asynchronously. Methods
 * that return an Observable wrap the response in BaseResp and send the request when subscribed.
 * FormUrlEncoded POST methods send the map as form fields, and GET methods send it as query
 * parameters.
 */
package com.renvazo.address.net;

import cn.cyrilin.base.net.AbstractCallback;

import com.renvazo.address.model.AddressListData;
import com.renvazo.address.model.CheckArtisanResponse;
import com.renvazo.address.model.GetCityListRespone;
import com.renvazo.address.model.GetExchangeResponse;
import com.renvazo.address.model.ServiceAddressResponse;
import com.renvazo.base.address.model.Address;
import com.renvazo.net.utils.BaseResp;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

public interface AddressRequest {

    /**
     * The map entries become form fields; the parsed GetCityListRespone arrives through the
     * callback.
     */
    @POST("/guide/widgets/getCityList")
    @FormUrlEncoded
    void getCityList(@FieldMap Map map, AbstractCallback<GetCityListRespone> callback);

    @POST("/zmw/v2/get_service_addresses")
    @FormUrlEncoded
    void getServiceAddress(@FieldMap Map map, AbstractCallback<ServiceAddressResponse> callback);

    /**
     * A GET with query parameters; the true-or-false answer is CheckArtisanResponse.data.
     */
    @GET("/zmw/v2/check_artisan")
    void checkArtisan(@QueryMap Map map, AbstractCallback<CheckArtisanResponse> callback);

    /**
     * Calls the exchange path and returns the integer array in GetExchangeResponse.data.
     */
    @GET("/zmw/v2/exchange")
    void getDistinct(@QueryMap Map map, AbstractCallback<GetExchangeResponse> callback);

    /**
     * The raw Map is sent as form fields, and the saved Address comes back inside BaseResp.
     */
    @POST("/user/userAddress/add")
    @FormUrlEncoded
    Observable<BaseResp<Address>> userAddressAdd(@FieldMap Map map);

    @POST("/user/userAddress/update")
    @FormUrlEncoded
    Observable<BaseResp<Address>> userAddressUpdate(@FieldMap Map<String, String> map);

    /**
     * BaseResp without a type argument, so no typed data payload is read from this reply.
     */
    @POST("/user/userAddress/del")
    @FormUrlEncoded
    Observable<BaseResp> userAddressDelete(@FieldMap Map<String,String> map);

    /**
     * The list comes back as AddressListData inside BaseResp.
     */
    @POST("/user/userAddress/list")
    @FormUrlEncoded
    Observable<BaseResp<AddressListData>> userAddressList(@FieldMap Map<String,String> params);

    @POST("/user/userAddress/checkAddress")
    @FormUrlEncoded
    Observable<BaseResp<Address>> checkAddress(@FieldMap Map params);


}

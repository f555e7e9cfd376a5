/*
 * Declares four form-encoded POSTs on user addresses: list, add, update and delete. Each method
 * takes its parameters as a map and returns void, delivering the parsed reply to the callback.
 */
package cn.cyrilin.address.net;

import cn.cyrilin.address.model.AddAddressResponse;
import cn.cyrilin.address.model.AddressListResponse;
import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.net.retrofit.AbstractCallback;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The user-address calls of the older screens, answered through callbacks (the same endpoints the
 * current com.renvazo.address.net.AddressRequest reaches as Observables).
 */
public interface AddressRequest {

    /**
     * Every map entry is sent as one form field. The callback receives the list reply.
     */
    @FormUrlEncoded
    @POST("/user/userAddress/list")
    void user_address_list(@FieldMap Map<String, String> params, AbstractCallback<AddressListResponse> callback);

    @FormUrlEncoded
    @POST("/user/userAddress/add")
    void add_address(@FieldMap Map<String, String> params, AbstractCallback<AddAddressResponse> callback);

    /**
     * Update returns the same reply type as add, so both give back the stored address.
     */
    @FormUrlEncoded
    @POST("/user/userAddress/update")
    void update_address(@FieldMap Map<String, String> params, AbstractCallback<AddAddressResponse> callback);

    /**
     * Delete yields only the base reply status, with no data.
     */
    @FormUrlEncoded
    @POST("/user/userAddress/del")
    void delete_address(@FieldMap Map<String, String> params, AbstractCallback<BaseResponseV3> callback);
}

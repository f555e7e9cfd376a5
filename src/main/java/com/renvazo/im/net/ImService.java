/*
 * Declares two form-encoded Retrofit POST endpoints that take arbitrary form fields. One returns
 * the IM account wrapped in an RxJava Observable. The other delivers user detail through a
 * callback instead of a return value.
 */
package com.renvazo.im.net;

import cn.cyrilin.base.net.AbstractCallback;

import com.renvazo.base.profile.model.ImAccountInfo;
import com.renvazo.im.model.GetIMUserInfoResponse;
import com.renvazo.net.model.BaseRespRet;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface ImService {

    @FormUrlEncoded
    @POST("/zmw/v2/get_user_im")
    public Observable<BaseRespRet<ImAccountInfo>> getImAccount(@FieldMap Map map);

    /**
     * 根据IMAccount获取用户详情
     * @param map
     */
    @FormUrlEncoded
    @POST("/zmw/v2/get_detail_by_im")
    void getImDetail(@FieldMap Map map, AbstractCallback<GetIMUserInfoResponse> callback);
}

/*
 * Retrofit interface returning RxJava Observables for image upload. Two endpoints fetch upload
 * tokens, one as a form POST and one as a GET query, and a multipart POST sends the image itself.
 */
package com.renvazo.factory.data.api;

import com.renvazo.factory.data.protocol.UpTokenData;
import com.renvazo.factory.data.protocol.UploadImgUrlData;
import com.renvazo.factory.data.protocol.UploadTokenData;
import com.renvazo.net.model.BaseResp;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;
import retrofit.http.QueryMap;
import retrofit.mime.TypedInput;

import rx.Observable;

public interface FileUploadApi {

    @FormUrlEncoded
    @POST("/image/upyun/token/get")
    Observable<BaseResp<UpTokenData>> upUploadToken(@FieldMap Map<String, String> map);

    @GET("/image/upload/token/get")
    Observable<BaseResp<UploadTokenData>> getImageUploadToken(@QueryMap Map params);

    /**
     * Each PartMap key names one multipart part, and the Authorization value is sent as the header
     * unchanged.
     */
    @Multipart
    @POST("/image/upload")
    Observable<BaseResp<UploadImgUrlData>> imageUpload(@Header("Authorization") String Authorization, @PartMap Map<String, TypedInput> maps);
}

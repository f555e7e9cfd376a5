/*
 * Two-step image upload API: a GET for an upload token, then a multipart POST sending the file
 * with that token in the Authorization header.
 */
package cn.cyrilin.base.net.service;

import com.renvazo.factory.data.protocol.PhotoUploadImgURLData;
import com.renvazo.factory.data.protocol.PhotoUploadToken;
import com.renvazo.net.model.BaseResp;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;
import retrofit.http.QueryMap;
import retrofit.mime.TypedInput;

import rx.Observable;

public interface IPhotoRequest {

    @GET("/image/upload/token/get")
    Observable<BaseResp<PhotoUploadToken>> getImageUploadToken(@QueryMap Map paramsMap);

    @Multipart
    @POST("/image/upload")
    Observable<BaseResp<PhotoUploadImgURLData>> imageUpload(@Header("Authorization") String token, @PartMap Map<String, TypedInput> textMap);
}

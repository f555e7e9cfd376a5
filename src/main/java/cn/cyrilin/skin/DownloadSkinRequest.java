/*
 * Declares a Retrofit form-encoded POST to the skin list path that sends each map entry as a form
 * field and hands the parsed response to the callback.
 */
package cn.cyrilin.skin;

import cn.cyrilin.base.net.AbstractCallback;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface DownloadSkinRequest {

    @FormUrlEncoded
    @POST("/skin/list")
    void downloadSkinList(
            @FieldMap Map<String, String> params,
            AbstractCallback<SkinDownloadResponse> cb);
}

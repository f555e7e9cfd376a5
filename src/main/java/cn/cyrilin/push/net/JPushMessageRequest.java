/*
 * Retrofit declarations for binding and unbinding a device's push registration ID. Both are GETs
 * whose arguments go out as query parameters, and whose BaseResponseV3 result arrives
 * asynchronously in the callback.
 */
package cn.cyrilin.push.net;

import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.net.retrofit.AbstractCallback;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 和消息推送服务绑定/解绑推送账号
 */
public interface JPushMessageRequest {
    /**
     * JPushBindUploadTask.uploadJPushId passes these arguments by position, so reordering them
     * here swaps values such as deviceSystem and deviceSystemVersion without any compile error.
     */
    @GET("/message/push/user/login")
    void loginPush(@Query("token") String token,
                   @Query("userId") String userId,
                   @Query("identifier") String identifier,
                   @Query("deviceSystem") String deviceSystem,
                   @Query("deviceSystemVersion") String deviceSystemVersion,
                   @Query("deviceModel") String deviceModel,
                   @Query("deviceUniqueNumber") String deviceUniqueNumber,
                   @Query("appVersion") String appVersion,
                   AbstractCallback<BaseResponseV3> callback);

    /**
     * Names the binding to remove by token, user ID and registration ID only.
     */
    @GET("/message/push/user/logoff")
    void logoffPush(@Query("token") String token,
                    @Query("userId") String userId,
                    @Query("identifier") String identifier,
                    AbstractCallback<BaseResponseV3> callback);
}

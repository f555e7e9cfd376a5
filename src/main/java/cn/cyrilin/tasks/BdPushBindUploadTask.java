/*
 * Sends the device's push channel id and push user id to the server under "bind_dev" on a new
 * background thread, so the caller returns at once. Nothing is sent if either push id is empty.
 * The app user id is only logged and never put in the request, and the outcome of the post is not
 * reported back to the caller.
 */
package cn.cyrilin.tasks;

import android.content.Context;
import android.text.TextUtils;

import cn.cyrilin.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;

import java.util.Map;

public class BdPushBindUploadTask {

    public static final String TAG = "BaiduPushUtils";

    /**
     * @param context        上下文
     * @param baiduUserId    百度推送userId
     * @param baiduChannelId 百度推送channelId
     * @param userId         用户Id
     */
    public static void uploadBaiduId(final Context context, final String baiduUserId,
                                     final String baiduChannelId, String userId) {
        LogUtils.log(TAG, "baiduUserId: " + baiduUserId + "baiduChannelId: "
                + baiduChannelId + "userId" + userId);
        if (TextUtils.isEmpty(baiduChannelId) || TextUtils.isEmpty(baiduUserId)) {
            return;
        }

        Thread thread = new Thread() {
            public void run() {
                NetUtils utils = new NetUtils(context.getApplicationContext(), "bind_dev");
                Map<String, String> map = NetUtils.getCommonMap();
                map.put("c_id", baiduChannelId);
                map.put("u_id", baiduUserId);
                map.put("device_info","android");
                utils.setMap(map);
                utils.doPost();
            }
        };
        thread.start();
    }
}

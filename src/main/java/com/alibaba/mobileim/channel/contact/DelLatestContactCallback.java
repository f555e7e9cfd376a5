/*
 * Deletes a list of recent contacts through a cloud request and turns the server's JSON reply into
 * a callback result. internalRequest stamps the request with the actor, the server time, a key and
 * a token, and encodes each contact id. It then sends the request over the TCP channel or over
 * HTTP. A blocking HTTP call parses the reply at once; an async one hands it back through
 * onSuccess. parseResult decrypts the reply and reads its return code: 0 reports success, codes
 * 51001 and 51003 call getToken a limited number of times, and everything else ends in
 * onError(254).
 */
package com.alibaba.mobileim.channel.contact;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudJsonNameConst;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.statistic.TBS;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除最近接触联系人
 *
 */
public class DelLatestContactCallback extends CloudRequestCallback {

    /**
     * Ids to delete, in the form AccountUtils.hupanIdToTbId accepts; when null or empty,
     * internalRequest builds the request but never sends it and fires no callback.
     */
    private List<String> mContactId;

    public DelLatestContactCallback(EgoAccount account, List<String> contactId, int appId, IWxCallback callback) {
        super(account, appId, callback);
        mContactId = contactId;
    }

    @Override
    protected void internalRequest(boolean justSendReq) {
        CloudDelRecentContactRequest request = new CloudDelRecentContactRequest();
        String userId = getActor();
        request.addActor(userId);
        // Integer division by 1000 truncates the server time; the same truncated value is also fed
        // to addToken.
        request.addNow(mEgoAccount.getServerTime() / 1000);
        // A failure while adding the key or token is only logged, so the request still goes out
        // without them.
        try {
            request.addKey(mSyncEnv.getCloudUniqKey());
            request.addToken(mSyncEnv.getCloudToken(), mEgoAccount.getServerTime() / 1000, userId);
        } catch (Exception e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        if (mContactId != null && mContactId.size() > 0) {
            StringBuilder userIdListStrBuilder = new StringBuilder();
            JSONArray userIdListArray = new JSONArray();
            // Each id is converted and then encoded once, and the same encoded value goes into
            // both the comma string and the JSON array, so both forms list the ids in the same
            // order.
            for (String yid : mContactId) {
                String longTbId = AccountUtils.hupanIdToTbId(yid);
                String encodedId = Base64Util.fetchEcodeLongUserId(longTbId);
                userIdListStrBuilder.append(encodedId);
                userIdListStrBuilder.append(",");
                userIdListArray.put(encodedId);
            }
            // Removes the trailing comma; the list has at least one entry here, so the builder is
            // never empty. For example, two ids encoding to A and B give "A,B," and then "A,B".
            userIdListStrBuilder.deleteCharAt(userIdListStrBuilder.length() - 1);
            request.addUids(userIdListStrBuilder.toString());
            // The uids are added twice, once as a joined string and once as a JSON array, through
            // two addUids overloads.
            request.addUids(userIdListArray);

            if (isUseTcpChannel()) {
                requestTcpChannel(request.getRequestParamForTcpChannel());
            } else {
                // When justSendReq is true, the post blocks and the reply is parsed on the calling
                // thread. Otherwise this object is passed as the listener, so the reply arrives
                // later through onSuccess.
                if (justSendReq) {
                    byte[] response = HttpChannel.getInstance().syncPostRequest(HttpChannel.getCloudBaseUrl() + "imcloud/contact/delrcnt", request.getParams());
                    parseResult(response);
                } else {
                    HttpChannel.getInstance().asyncPostRequest(HttpChannel.getCloudBaseUrl() + "imcloud/contact/delrcnt", request.getParams(), this);
                }
            }
        }
    }

    @Override
    public void onSuccess(Object... ret) {
        // An async reply must be exactly one String; a null array, a wrong length or a null string
        // reports error 11 without parsing.
        if (ret == null || ret.length != 1) {
            if (mCallback != null) {
                mCallback.onError(11, "");
            }
            return;
        }
        String result = (String) ret[0];
        if (result == null) {
            if (mCallback != null) {
                mCallback.onError(11, "");
            }
            return;
        }
        // The string goes back to bytes using the platform default charset, so both HTTP paths
        // share the decrypt-and-parse step.
        parseResult(result.getBytes());
    }

    protected void parseResult(byte[] ret) {
        String result = decryptCloudResponse(ret);

        try {
            if (IMChannel.DEBUG) {
                WxLog.d("CloudRequestCallback", "DelLatestContactCallback:" + result);
            }
            JSONObject json = new JSONObject(result);
            // The JSON field that holds the return code depends on whether the TCP channel is in
            // use.
            int retCode = json.getInt(CloudJsonNameConst.getRetCodeName(isUseTcpChannel()));
            if (retCode == 0) {
                if (mCallback != null) {
                    mCallback.onSuccess();
                }
                return;
            } else if ((retCode == 51001 || retCode == 51003)) {
                // signature or token error: refresh the token and retry a limited number of times
                mGetRctCntsTimes++;
                // The counter is a field, so it persists across retries. getToken runs on the
                // first and second failures; the third failure falls through to the error path.
                if (mGetRctCntsTimes < 3) {
                    getToken();
                    return;
                }
            }
            // When the app id is 2, the raw reply text is sent as a TBS event before the error is
            // reported.
            if(mAppId == 2){
                TBS.Ext.commitEvent(24207, 0, result, "0");
            }

        } catch (JSONException e) {
            // Unparseable replies are also reported for app id 2, but only when the decrypted text
            // is not empty.
            if(!TextUtils.isEmpty(result) && mAppId == 2){
                TBS.Ext.commitEvent(24207, 0, result, "0");
            }
            WxLog.e("WxException", e.getMessage(), e);
        }

        // Reached by every non-zero code that is not retried and by every JSON parse failure.
        onError(254, "");
    }

    @Override
    protected int getCommonCmd() {
        // Command code that identifies this request type; the shop variant uses 0x1007.
        return 0x1006;
    }
}

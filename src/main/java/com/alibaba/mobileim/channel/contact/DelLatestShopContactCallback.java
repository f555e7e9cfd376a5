/*
 * Deletes a single recent shop contact. It reuses the parent's onSuccess and parseResult handling,
 * including the token retries and error codes, but builds a CloudDelRecentShopContactRequest. The
 * request carries one encoded id, both as a single uid and as a one-element array, and is posted
 * to the delshoprcnt endpoint under its own command code.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import org.json.JSONArray;

/**
 * 删除最近接触商铺联系人
 *
 */
public class DelLatestShopContactCallback extends DelLatestContactCallback {

    /**
     * The single shop contact id; it is converted and encoded like each list entry in the parent.
     */
    String mUserId;

    public DelLatestShopContactCallback(EgoAccount account, String userId, int appId, IWxCallback callback) {
        // Passes a null list to the parent because this class overrides internalRequest and never
        // reads the parent's list.
        super(account, null, appId, callback);
        mUserId = userId;
    }

    @Override
    protected void internalRequest(boolean justSendReq) {
        CloudDelRecentShopContactRequest request = new CloudDelRecentShopContactRequest();
        String sender = getActor();
        request.addActor(sender);
        request.addNow(mEgoAccount.getServerTime() / 1000);
        try {
            request.addKey(mSyncEnv.getCloudUniqKey());
            request.addToken(mSyncEnv.getCloudToken(), mEgoAccount.getServerTime() / 1000, sender);
        } catch (Exception e) {
            WxLog.e("WxException", e.getMessage(), e);
        }

        String longTbId = AccountUtils.hupanIdToTbId(mUserId);
        String encodedId = Base64Util.fetchEcodeLongUserId(longTbId);
        // The id is sent twice: as one uid and as a JSON array holding only that uid.
        request.addUid(encodedId);
        JSONArray array = new JSONArray();
        array.put(encodedId);
        request.addUids(array);

        if (isUseTcpChannel()) {
            requestTcpChannel(request.getRequestParamForTcpChannel());
        } else {
            // Same sync/async split as the parent: blocking calls parse inline, and async calls
            // come back through the inherited onSuccess.
            if (justSendReq) {
                byte[] response = HttpChannel.getInstance().syncPostRequest(HttpChannel.getCloudBaseUrl() + "imcloud/contact/delshoprcnt", request.getParams());
                parseResult(response);
            } else {
                HttpChannel.getInstance().asyncPostRequest(HttpChannel.getCloudBaseUrl() + "imcloud/contact/delshoprcnt", request.getParams(), this);
            }
        }

    }

    @Override
    protected int getCommonCmd() {
        return 0x1007;
    }
}

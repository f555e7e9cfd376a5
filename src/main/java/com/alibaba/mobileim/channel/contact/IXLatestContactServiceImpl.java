/*
 * Entry points for deleting recent contacts and recent shop contacts for an account. Each method
 * first checks that the account exists and has a non-empty ID. In debug builds a failed check
 * throws IllegalArgumentException; otherwise it reports error 6 to the callback, if there is one.
 * A valid call builds the matching callback object with the global app id, forces the TCP channel,
 * starts the request and logs the API call.
 */
package com.alibaba.mobileim.channel.contact;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.xplugin.support.IXLatestContactService;

import java.util.List;

public class IXLatestContactServiceImpl implements IXLatestContactService {
    private static final String TAG = "IXLatestContactServiceImpl";

    @Override
    public void delLatestContact(EgoAccount egoAccount, List<String> lid, IWxCallback callback) {
        // A null account and an empty account ID both fail here, before any request object exists.
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (callback != null) {
                    callback.onError(6, "egoAccount object is null.");
                }
                return;
            }
        } else if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            } else {
            	if (callback != null) {
                    callback.onError(6, "egoAccount.getID() is empty");
                }
                return;
            }
        }

        DelLatestContactCallback req = new DelLatestContactCallback(egoAccount, lid, IMChannel.sAppId, callback);
        // Forcing TCP means internalRequest always takes its TCP branch for calls made through
        // this service.
        req.setUseTcpChannel(true);
        // The id list is not checked here; a null or empty list passes through, and the callback
        // then sends nothing.
        req.request();
        WxLog.i(TAG + ".api", "delLatestContact");
    }

    @Override
    public void delLatestShopContact(EgoAccount egoAccount, String id, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (callback != null) {
                    callback.onError(6, "egoAccount object is null.");
                }
                return;
            }
        } else if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            } else {
            	if (callback != null) {
                    callback.onError(6, "egoAccount.getID() is empty");
                }
                return;
            }
        }

        // The shop id is passed on without any check; only the account is validated.
        DelLatestShopContactCallback req = new DelLatestShopContactCallback(egoAccount, id,IMChannel.sAppId, callback);
        req.setUseTcpChannel(true);
        req.request();
        WxLog.i(TAG + ".api", "delLatestShopContact");
    }
}

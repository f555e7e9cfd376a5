/*
 * Router action that opens the after-payment share page in the app web view. It needs a Map with
 * non-empty orderSeq and stage; otherwise it does nothing, and it always returns null.
 */
package com.renvazo.order.action;

import android.os.Bundle;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HAbstractAction;

import java.util.Map;

public class OrderShareAfterBuyAction extends HAbstractAction<Object> {
    @Override
    public Object action(Object data) {
        if (data instanceof Map) {
            Map dataMap = (Map) data;
            // A non-String value under either key throws ClassCastException here.
            String orderSeq = (String) dataMap.get("orderSeq");
            String stage = (String) dataMap.get("stage");
            if (StringUtil.isNotEmpty(orderSeq) && StringUtil.isNotEmpty(stage)) {
                jumpToOrderShare(dataMap);
            }
        }
        return null;
    }

    private void jumpToOrderShare(Map dataMap) {
        final Map map = NetUtils.getCommonMap();
        // Caller entries are merged after the common parameters, so a caller key replaces a common
        // one with the same name.
        map.putAll(dataMap);
        // The query string comes from the merged map, and the #/newSuccess fragment is appended
        // after it.
        String url = NetUtils.appendMapToUrlBuilder(H5URL.shareAfterPay(), map) + "#/newSuccess";
        Bundle param = new Bundle();
        param.putBoolean("is_share", false);
        param.putString("url", url);
        param.putInt("webviewtype", 0);
        HRouter.open(BaseApplication.getInstance().getApplicationContext(), Utils.open("app/activity/webView"), param);
    }
}

/*
 * Handles sharing calls from page scripts. Most are turned into messages for the host activity's
 * Handler, with the raw parameters as the message object; product sharing becomes a router action
 * instead. Methods that start or configure a share first store the request in the activity's
 * shareJsData, so it is in place before the message is handled. Calls are dropped when the
 * request, the activity or its Handler is missing.
 */
package cn.cyrilin.web.js.bridge;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.web.WebViewNavbarActivity;
import cn.cyrilin.web.js.domain.JsAppData;

import com.github.welbetec.android.router.HRouter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareJsBridge {
    private WebViewNavbarActivity mActivity;
    private WebView mWebView;

    public ShareJsBridge(WebViewNavbarActivity mActivity, WebView mWebView) {
        this.mActivity = mActivity;
        this.mWebView = mWebView;
    }

    /**
     * 同canShare，按参数决定是否显示分享按钮
     */
    public void noShare(JsAppData shareJsData) {
        // Delegates unchanged, so the parameter still decides; noShare with "true" shows the
        // button just as canShare does.
        canShare(shareJsData);
    }

    /**
     * 显示分享按钮
     *
     * @param shareJsData
     */
    public void canShare(JsAppData shareJsData) {
        if (shareJsData == null || mActivity == null || mActivity.getHandler() == null) {
            return;
        }

        String shareData = shareJsData.getParameters();
        // Boolean.valueOf ignores case, so "TRUE" counts as true. Empty text, "1" or any other
        // value counts as false and sends message 3 instead of 2.
        boolean canShare = StringUtil.isNotEmpty(shareData) ? Boolean.valueOf(shareData) : false;
        if (canShare) {
            mActivity.getHandler().sendEmptyMessage(2);
        } else {
            mActivity.getHandler().sendEmptyMessage(3);
        }
    }

    /**
     * 分享
     *
     * @param shareJsData
     */
    public void doShare(JsAppData shareJsData) {
        if (shareJsData == null || mActivity == null) {
            return;
        }

        Handler handler = mActivity.getHandler();
        if (mActivity.getHandler() == null) {
            return;
        }

        // Stored before the message is sent, so whatever handles message 13 can read the current
        // request.
        mActivity.shareJsData = shareJsData;

        Message msg = handler.obtainMessage();
        msg.what = 13;
        // Empty parameters leave msg.obj null, but message 13 is still sent.
        if (StringUtil.isNotEmpty(shareJsData.getParameters())) {
            msg.obj = shareJsData.getParameters();
        }
        handler.sendMessage(msg);
    }

    /**
     * 设置分享
     *
     * @param shareJsData
     */
    public void setShare(JsAppData shareJsData) {
        if (shareJsData == null || mActivity == null) {
            return;
        }


        if (mActivity.getHandler() == null) {
            return;
        }

        if (StringUtil.isEmpty(shareJsData.getParameters())) {
            return;
        }

        // Unlike doShare, empty parameters stop the call before shareJsData is replaced.
        mActivity.shareJsData = shareJsData;

        Message msg = mActivity.getHandler().obtainMessage();
        msg.what = 4;
        msg.obj = shareJsData.getParameters();

        LogUtils.i("setShare:" + shareJsData.getParameters());
        mActivity.getHandler().sendMessage(msg);
    }

    /**
     * 商品分享
     * <p>
     * {
     * "productId": "...",
     * "type": "all"
     * }
     *
     * @param shareJsData
     */
    public void productShare(JsAppData shareJsData) {
        if (shareJsData == null || mActivity == null) {
            return;
        }

        if (mActivity.getHandler() == null) {
            return;
        }

        if (StringUtil.isEmpty(shareJsData.getParameters())) {
            return;
        }

        mActivity.shareJsData = shareJsData;

        final String data = shareJsData.getParameters();
        try {
            LogUtils.e("productShare:" + data);

            JSONObject json = new JSONObject(data);
            String productId = json.optString("productId");

            // A missing productId ends the call silently, after shareJsData has already been set
            // above.
            if (EmptyUtils.isEmpty(productId)) {
                return;
            }

            String type = json.optString("type");
            if (EmptyUtils.isEmpty(type)) {
                type = "all";
            }

            String[] typeList = {"all", "qr"};
            // The type is lower-cased only for the comparison and keeps its original text, so "QR"
            // passes as "QR", while "wx" falls back to "all".
            type = Arrays.asList(typeList).contains(type.toLowerCase()) ? type : "all";

            Map<String, Object> params = new HashMap<>();
            // The activity itself goes into the map as "context", and spmPre is added only when it
            // is non-empty.
            params.put("context", mActivity);
            params.put("productId", productId);
            params.put("type", type);

            String spmPre = json.optString("spmPre");
            if (EmptyUtils.isNotEmpty(spmPre)) {
                params.put("spmPre", spmPre);
            }

            HRouter.action(cn.cyrilin.base.utils.Utils.action("action/product/share"), params);

        } catch (JSONException e) {
            LogUtils.e(e);
        }
    }


    /**
     * 根据分享type进行微信、朋友圈、QQ、微博分享
     *
     * @param shareJsData
     */
    public void doShareTypeContent(JsAppData shareJsData) {
        if (shareJsData != null && StringUtil.isNotEmpty(shareJsData.getParameters())
                && mActivity != null && mActivity.getHandler() != null) {

            mActivity.shareJsData = shareJsData;
            // The parameters go unparsed as the obj of message 7, and nothing is sent unless all
            // four conditions hold.
            mActivity.getHandler().sendMessage(mActivity.getHandler().obtainMessage(7, shareJsData.getParameters()));
        }
    }
}

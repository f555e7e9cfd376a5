/*
 * Holds the analytics actions reached through postMessage with handler BI. Each action parses the
 * parameters string as JSON and forwards the values to AppClickAgent or HAnalytics. Every action
 * returns void, so the page gets no reply, and parse errors are caught here instead of reaching
 * postMessage.
 */
package cn.cyrilin.web.js.bridge;

import android.webkit.WebView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.web.WebViewNavbarActivity;
import cn.cyrilin.web.js.domain.JsAppData;

import com.common.stat.AppClickAgent;
import com.renvazo.analytics.sdk.HAnalytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理打点统计相关的方法
 */

public class BIJsBridge {

    private WebViewNavbarActivity mActivity;
    private WebView mWebView;

    public BIJsBridge(WebViewNavbarActivity activity, WebView webview) {
        this.mActivity = activity;
        this.mWebView = webview;
    }

    /**
     * pageId 打点
     *
     * @param jsAppData jsAppData
     */
    public void logWithPageID(JsAppData jsAppData) {

        if (jsAppData == null || StringUtil.isEmpty(jsAppData.getParameters())) return;

        try {
            JSONObject jsonObject = new JSONObject(jsAppData.getParameters());
            String pageID = jsonObject.optString("pageId");
            String arguments = jsonObject.optString("arg");
            // optString returns an empty string for a missing pageId or arg.
            if (StringUtil.isAnyEmpty(pageID, arguments)) return;

            AppClickAgent.onPageStartH5(pageID, arguments);
            mActivity.setH5PageBi(pageID, arguments);
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }

    }

    /**
     * eventId 打点
     *
     * @param jsAppData jsAppData
     */
    public void logWithEventID(JsAppData jsAppData) {

        if (jsAppData == null || StringUtil.isEmpty(jsAppData.getParameters()))
            return;

        try {
            JSONObject jsonObject = new JSONObject(jsAppData.getParameters());
            String eventID = jsonObject.optString("eventId");
            String arguments = jsonObject.optString("arg");
            if (StringUtil.isAnyEmpty(eventID, arguments))
                return;

            // Passes the application instance as the context, not the activity.
            AppClickAgent.onEvent(BaseApplication.getInstance(), eventID, arguments);
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
    }

    public void trackWithEvent(JsAppData oldJs) {
        if (oldJs == null || oldJs.getParameters() == null) return;
        final String params = oldJs.getParameters();

        try {
            JSONObject jsonObject = new JSONObject(params);
            String spmId = jsonObject.optString("spm");
            // optInt gives 0 when type is missing or not numeric, and 0 matches no case, so
            // nothing is tracked.
            int type = jsonObject.optInt("type");
            JSONObject scm = jsonObject.optJSONObject("scm");
            Map<String, String> map = new HashMap<>();
            // Copies the optional scm object into a string map, which stays empty without scm.
            // Example: spm a.b, type 3 and scm {k: v} call HAnalytics.onEvent(a.b, {k=v}).
            if (scm != null) {
                Iterator iterator = scm.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    map.put(key, scm.getString(key));
                }
            }

            switch (type) {
                case 1:
                    // Types 1 and 4 pass this bridge object itself; types 2 and 3 pass only the
                    // spm and the map.
                    HAnalytics.onResume(this, spmId, map);
                    break;
                case 2:
                    HAnalytics.onAppear(spmId, map);
                    break;
                case 3:
                    HAnalytics.onEvent(spmId, map);
                    break;
                case 4:
                    HAnalytics.onPause(this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Behaves exactly like trackWithEvent; no separate upload happens here.
     */
    public void trackRealTimeWithEvent(JsAppData jsAppData) {
        trackWithEvent(jsAppData);
    }
}

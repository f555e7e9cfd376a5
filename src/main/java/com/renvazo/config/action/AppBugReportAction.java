/*
 * Router action that records diagnostic data according to router_target. A Pair with a String key
 * becomes Bugly user data. The report/e target logs the data as JSON at error level, and every
 * other target logs it as JSON at info level. Null data does nothing, every path returns null, and
 * any exception is caught and logged instead of reaching the caller.
 */
package com.renvazo.config.action;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.LogUtils;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import kotlin.Pair;

/**
 * 错误上报 给到bugly 埋点上报
 */
public class AppBugReportAction extends HAbstractAction {
    @Override
    public Object action(Object data) {
        try {
            if (null != data) {
                switch (router_target) {
                    case "action/config/log/bugly/putUserData":
                        if (data instanceof Pair) {
                            Pair pair = (Pair) data;
                            // Only a Pair with a String first value and a non-null second value is
                            // stored, the value as its toString(); any other Pair is ignored
                            // without logging.
                            if (pair.getFirst() instanceof String && pair.getSecond() != null) {
                                String key = (String) pair.getFirst();
                                CrashReport.putUserData(BaseApplication.getInstance(), key, pair.getSecond().toString());
                            }
                        }
                        break;
                    case "action/config/log/report/i":
                        LogUtils.i(new Gson().toJson(data));
                        break;
                    case "action/config/log/report/e":
                        LogUtils.e(new Gson().toJson(data));
                        break;
                    // The explicit bug report target and any unknown target share info-level JSON
                    // logging.
                    case "action/config/bug/report":
                    default:
                        LogUtils.i(new Gson().toJson(data));
                        break;
                }

            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

        return null;
    }
}

/*
 * Handles router actions picked by the string in router_target. A new-message action loads the
 * forum message-center data and delivers it on the default EventBus: logged-out users get an empty
 * object, fresh cached JSON is parsed and posted, and otherwise the data is loaded through
 * PostServiceImpl, cached, then posted. The other targets read or update timestamps in SnsSettings
 * to limit how often the user is asked to turn on push notifications. The weekly check returns its
 * own Boolean; every other target returns the result of super.action().
 */
package com.renvazo.community.action;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HAbstractAction;
import com.google.gson.Gson;
import com.renvazo.community.data.SnsSettings;
import com.renvazo.community.data.protocol.BbsMsgCenterData;
import com.renvazo.community.service.impl.PostServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class SnsAction extends HAbstractAction {

    @Override
    public Object action() {

        // Every target except "action/sns/access" is matched ignoring case; that one must match
        // exactly.
        if ("action/bbs/msg/new".equalsIgnoreCase(router_target)) {
            handleActionBbsMsgNew();
        } else if ("action/sns/access".equals(router_target)) {
            SnsSettings.saveLastAccessSns();
        } else if ("action/bbs/user/focus".equalsIgnoreCase(router_target)) {
            if (!Utils.isMsgPushOpened()) {
                long lastModify = SnsSettings.getLastFocusUserTime();
                Date today = Calendar.getInstance().getTime();
                // The date is formatted as year and month digits and parsed as a number, so the
                // prompt below can open at most once per such number.
                long todayLong = Long.valueOf(TimeUtils._YYYYMM.format(today));

                // ask to enable push at most once a month
                if (todayLong > lastModify) {
                    // The prompt opens only when this year-month number is greater than the stored
                    // value.
                    HRouter.open(BaseApplication.getInstance(), Utils.open("app/bbs/push/open"));
                }
            }
            // Runs whether or not push is already on, so the stored time always reflects the
            // latest focus action.
            SnsSettings.setLastFocusUserTime();
        } else if ("action/bbs/push/check/weekly".equalsIgnoreCase(router_target)) {
            // The check can only pass on a Monday while push is off; any other case falls through
            // to return false.
            if (!Utils.isMsgPushOpened() &&
                    Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {

                long lastModify = SnsSettings.getLastPushCheckTime();
                Date today = Calendar.getInstance().getTime();
                long todayLong = Long.valueOf(TimeUtils._YYYYMMDD.format(today));
                // The stored time is updated before the comparison, so the value read above is the
                // one from the previous check.
                SnsSettings.setLastPushCheckTime();
                // Returns true when today's year-month-day number is at least the previous stored
                // value.
                if (todayLong >= lastModify) {
                    return true;
                }
            }
            // On a day that fails the check, the time is still recorded and the method returns
            // without calling super.action().
            SnsSettings.setLastPushCheckTime();
            return false;
        } else if ("action/bbs/push/check/close".equalsIgnoreCase(router_target)) {
            // Stores the fixed value 1 instead of the current time.
            SnsSettings.setLastPushCheckTime(1);
        }

        return super.action();
    }

    /**
     * Delivers message-center data only through EventBus and never returns it, so callers must
     * subscribe to BbsMsgCenterData events.
     */
    private void handleActionBbsMsgNew() {
        if (Settings.isNotLoggedIn()) {
            // Logged-out users get an empty BbsMsgCenterData instead of no event.
            EventBus.getDefault().post(new BbsMsgCenterData());
        } else {
            BbsMsgCenterData data = null;
            // While the cache is still fresh, no request is made: if the stored JSON is empty or
            // fails to parse, nothing is posted at all.
            if (!ExpandSettings.isSNSMessageNeedUpdate()) {
                String json = ExpandSettings.querySNSMessageData();
                if (StringUtil.isNotEmpty(json)) {
                    try {
                        data = new Gson().fromJson(json, BbsMsgCenterData.class);
                    } catch (Exception e) {
                        LogUtils.e(e.toString());
                    }
                }
                if (data != null) EventBus.getDefault().post(data);
                return;
            }

            PostServiceImpl service = new PostServiceImpl();
            // Offset 0 requests the first page of the message center.
            service.loadBbsMsgCenterList(0, new RxSubscriber<BbsMsgCenterData>() {
                @Override
                protected void doNext(BbsMsgCenterData bbsMsgCenterData) {
                    if (bbsMsgCenterData != null) {
                        try {
                            // The update time and the JSON are saved before posting, and only for
                            // non-null data; a failure in serialization or posting is only logged.
                            ExpandSettings.saveSNSMessageLastUpdate(System.currentTimeMillis());
                            ExpandSettings.saveSNSMessageData(new Gson().toJson(bbsMsgCenterData, BbsMsgCenterData.class));
                            EventBus.getDefault().post(bbsMsgCenterData);
                        } catch (Exception e) {
                            LogUtils.e(e.toString());
                        }
                    }
                }

                @Override
                public void errorCall(RxException rxException) {
                    // A failed request posts an empty object, the same as the logged-out case.
                    EventBus.getDefault().post(new BbsMsgCenterData());
                }

                @Override
                protected void onComplete() {
                }
            });
        }
    }
}

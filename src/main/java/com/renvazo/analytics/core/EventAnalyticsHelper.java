/*
 * Records one analytics event. It makes sure a session exists, tags the event with the current
 * page, saves it through FileStorage and starts an upload. An event that is not an "appear" event
 * is also remembered as its page's most recent event in SourceAnalyticsHelper, and
 * PageAnalyticsHelper.onResume later attaches that event as the source of the next page.
 */
package com.renvazo.analytics.core;

import com.renvazo.analytics.model.STEvent;
import com.renvazo.analytics.model.STPage;
import com.renvazo.analytics.storage.FileStorage;
import com.renvazo.analytics.upload.UploadManager;
import com.renvazo.analytics.util.JsonUtil;
import com.renvazo.analytics.util.LogUtil;

import java.util.Map;

public class EventAnalyticsHelper {

    public static void onEvent(boolean appear, final String eventId,
                               final String eventName,
                               final Map<String, ?> param) {
        // Creating a session here also sets the last pause time to now, so an onResume within the
        // session window does not start another session and wipe page state.
        if (SessionHelper.currentSession() == null) {
            SessionHelper.createNewSession();
            PageAnalyticsHelper.setLastPauseTime(System.currentTimeMillis());
        }

        STEvent event = STEvent.createEvent(eventId, eventName, param);
        event.appear = appear;
        event.page = PageAnalyticsHelper.getCurrentPage();
        // Only non-appear events are remembered as the page's recent event.
        if (!event.appear) {
            if (event.page != null) {
                SourceAnalyticsHelper.putRecentEventInPage(event.page.pageHashCode, event);
            }
        }
        //防止循环依赖
        if (event.page != null) {
            // event.page is the same object as PageAnalyticsHelper's current page, so clearing
            // these links also affects that page for later events and for its onPause save.
            STPage page = event.page;
            if (page.prePage != null) {
                page.prePage.clearSourceInfo();
            }
            if (page.eventSource != null) {
                page.eventSource.page = null;
            }
        }

        String fn;
        fn = appear ? "onAppear()" : "onEvent()";
        String str;
        if (param != null) {
            // The log shows the param map as JSON, or the event name when there is no map.
            str = JsonUtil.toJson(param);
        } else {
            str = eventName;
        }
        LogUtil.i(fn + ": eventId:" + eventId + ", param: " + str);

        FileStorage.saveEvent(event);

        UploadManager.startUpload();
    }
}

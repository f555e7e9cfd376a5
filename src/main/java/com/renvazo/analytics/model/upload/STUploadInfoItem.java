/*
 * Converts a page or an event into the flat record that gets uploaded. fromUnit copies the shared
 * context: track id, launch type, id, param JSON, session, location, user and network. fromPage
 * and fromEvent then add the type code, the action time, and the previous position. That position
 * is taken from the page's attached event if there is one, and from the previous page otherwise.
 */
package com.renvazo.analytics.model.upload;

import com.renvazo.analytics.model.STEvent;
import com.renvazo.analytics.model.STPage;
import com.renvazo.analytics.model.STUnit;
import com.renvazo.analytics.sdk.HAnalyticsType;

public class STUploadInfoItem {

    public String track_id;
    public String spm;
    public String scm;
    public String ip;
    public String net_type;
    public String session_id;
    public String city;
    public String city_name;
    public String gps_city;
    public String long_user_id;
    public String user_id;
    public String longitude;
    public String latitude;
    public long page_step;
    public int start_type;
    public int type;
    public String spm_pre;
    public String scm_pre;
    public String action_time;
    public float page_duration;

    public static STUploadInfoItem fromPage(STPage page) {
        if (page == null) {
            return null;
        }
        STUploadInfoItem item = fromUnit(page);
        // A resumed page reports PAGE_RESUME with its resume time. A paused page reports
        // PAGE_PAUSE with its pause time and the duration computed by pause.
        item.type = page.resume ? HAnalyticsType.PAGE_RESUME : HAnalyticsType.PAGE_PAUSE;
        item.action_time = "" + (page.resume ? page.resumeTime : page.pauseTime);
        item.page_duration = page.duration;
        item.page_step = page.index;

        STUnit unitSource = obtainPageSourceUnit(page);
        if (unitSource != null) {
            item.spm_pre = unitSource.id;
            item.scm_pre = unitSource.getParamJson();
        }

        return item;
    }

    // The triggering event wins over the previous page
    private static STUnit obtainPageSourceUnit(STPage page) {
        if (page == null) {
            return null;
        }
        return page.eventSource != null ? page.eventSource : page.prePage;
    }

    public static STUploadInfoItem fromEvent(STEvent event) {
        if (event == null) {
            return null;
        }
        STUploadInfoItem item = fromUnit(event);
        item.type = event.appear ? HAnalyticsType.EVENT_APPEAR : HAnalyticsType.EVENT_CLICK;
        item.action_time = "" + event.time;

        // For an event, the source is looked up through the page the event belongs to, not through
        // the event itself. A null page leaves spm_pre and scm_pre null.
        STUnit unitSource = obtainPageSourceUnit(event.page);
        if (unitSource != null) {
            item.spm_pre = unitSource.id;
            item.scm_pre = unitSource.getParamJson();
        }

        return item;
    }

    /**
     * The unit must be non-null. Both public callers check for null before calling.
     */
    private static STUploadInfoItem fromUnit(STUnit unit) {
        STUploadInfoItem item = new STUploadInfoItem();
        item.track_id = unit.uuid;
        item.start_type = unit.launchType;
        item.spm = unit.id;
        item.scm = unit.getParamJson();
        // session
        if (unit.session != null) {
            item.session_id = unit.session.id;
        }
        // location, coordinates scaled by 10^6
        if (unit.location != null) {
            // Coordinates are multiplied by a million and truncated to a whole number. For
            // example, a latitude of 30.5 becomes 30500000.
            item.longitude = "" + (long) (unit.location.longitude * Math.pow(10, 6));
            item.latitude = "" + (long) (unit.location.latitude * Math.pow(10, 6));
            item.gps_city = unit.location.city;
        }
        // user
        if (unit.user != null) {
            item.city = unit.user.userCityCode;
            item.city_name = unit.user.userCityName;
            item.user_id = unit.user.userId;
            item.long_user_id = unit.user.recentUserId;
        }
        // net-info
        if (unit.netInfo != null) {
            item.ip = unit.netInfo.ip;
            item.net_type = unit.netInfo.type;
        }
        return item;
    }

}

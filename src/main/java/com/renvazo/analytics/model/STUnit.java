/*
 * Base type for pages and events. init takes a snapshot of the global context at creation time: a
 * new UUID, the launch type, the current session, the user, the location, and the network type
 * with the local IP. Parameters come either as a single string or as a map.
 */
package com.renvazo.analytics.model;

import com.renvazo.analytics.core.GlobalConfigKeeper;
import com.renvazo.analytics.core.SessionHelper;
import com.renvazo.analytics.util.IPUtil;
import com.renvazo.analytics.util.JsonUtil;
import com.renvazo.analytics.util.SystemUtil;

import java.util.Map;

public class STUnit {

    public String uuid;

    public String id;
    public String paramSingle;
    public Map<String, ?> param;

    public int launchType;
    public STSession session;
    public STUser user;
    public STLocation location;
    public STNetInfo netInfo;

    /**
     * Must be called on every new instance. Both createPage and createEvent call it before setting
     * their own fields, so later global changes never alter units that already exist.
     */
    public void init() {
        uuid = SystemUtil.randomUUID();
        launchType = GlobalConfigKeeper.getLaunchType();
        session = SessionHelper.currentSession();
        user = GlobalConfigKeeper.getUser();
        location = GlobalConfigKeeper.getLocation();
        String netType = SystemUtil.getNetworkType();
        String ip = IPUtil.getLocalIpAddress();
        netInfo = new STNetInfo(netType, ip);
    }

    public void setParam(String param) {
        this.paramSingle = param;
    }

    public void setParam(Map<String, ?> param) {
        this.param = param;
    }

    // The map param takes precedence over the single param
    public String getParamJson() {
        return param != null ? JsonUtil.toJson(param) : paramSingle;
    }

}

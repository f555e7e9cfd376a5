/*
 * Static entry point of the tracking SDK. init checks its arguments, keeps the application
 * context, app type and debug flag, and can register activity lifecycle watching. Page calls
 * identify a page by the object's hash code and class name and forward to PageAnalyticsHelper.
 * Event calls forward to EventAnalyticsHelper. The user, city, location, launch type and channel
 * setters store global context that units copy when they are created.
 */
package com.renvazo.analytics.sdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.renvazo.analytics.anno.AnalyticsPage;
import com.renvazo.analytics.anno.AnnotationHelper;
import com.renvazo.analytics.core.EventAnalyticsHelper;
import com.renvazo.analytics.core.GlobalConfigKeeper;
import com.renvazo.analytics.core.PageAnalyticsHelper;
import com.renvazo.analytics.core.SessionHelper;
import com.renvazo.analytics.model.STLocation;
import com.renvazo.analytics.model.upload.STUploadHeader;
import com.renvazo.analytics.storage.FileUtil;
import com.renvazo.analytics.upload.UploadManager;
import com.renvazo.analytics.util.LogUtil;

import java.security.InvalidParameterException;
import java.util.Map;

public class HAnalytics {

    /**
     * Set in init from the application context rather than from any activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    /**
     * Null until init runs. STUploadHeader reads it when it builds its singleton.
     */
    private static String sAppType;
    private static boolean sDebugMode;

    /** Init for general page-event tracking
     * @param app application
     * @param appType app's type
     * @param debugMode app's mode
     * @param watchActivities watch activity lifecycle callbacks
     */
    public static void init(Application app,
                            String appType,
                            boolean debugMode,
                            boolean watchActivities) {
        // Both checks throw InvalidParameterException before any field is assigned, so a failed
        // init leaves earlier values untouched.
        if (app == null) {
            LogUtil.e("application is null on init");
            throw new InvalidParameterException("Param for context can't be null.");
        }
        if (TextUtils.isEmpty(appType)) {
            LogUtil.e("appType is null on init");
            throw new InvalidParameterException("Param for appType can't be null.");
        }
        sContext = app.getApplicationContext();
        sAppType = appType;
        sDebugMode = debugMode;
        if (watchActivities) {
            PageAnalyticsHelper.watchActivityLifecycleCallbacks(app);
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getAppType() {
        return sAppType;
    }

    public static boolean isDebugMode() {
        return sDebugMode;
    }

    /**
     * Set how long a session continues, in milliseconds
     */
    public static void setSessionContinueMillis(long millis) {
        SessionHelper.setSessionContinueMillis(millis);
    }

    /** Page resume
     *
     * Ex. @AnalyticsPage for more configuration
     *
     */
    public static void onResume(Object object) {
        if (object == null) {
            LogUtil.e("Unexpected null page in onResume");
            return;
        }
        // Objects that AnnotationHelper reports as skipped produce no page record.
        if (AnnotationHelper.skipAnalytics(object)) {
            return;
        }
        try {
            AnalyticsPage page = AnnotationHelper.getAnalyticsPage(object);
            // The annotation supplies the page name and the delay flag. Without the annotation,
            // the name is null and delay is false.
            String pageName = page != null ? page.value() : null;
            String className = PageAnalyticsHelper.getClassName(object);
            boolean delay = page != null && page.delay();
            // onPause sends the same object hash code and class name for the same object. No param
            // map is passed here.
            PageAnalyticsHelper.onResume(object.hashCode(), pageName, className, delay, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * same as : onResume(object, pageName, null)
     */
    public static void onResume(Object object, String pageName) {
        onResume(object, pageName, null);
    }

    /**
     * Page resume
     */
    public static void onResume(Object object, String pageName, Map<String, ?> param) {
        if (object == null) {
            LogUtil.e("Unexpected null page in onResume");
            return;
        }
        if (AnnotationHelper.skipAnalytics(object)) {
            return;
        }
        try {
            String className = PageAnalyticsHelper.getClassName(object);
            // Unlike the single-argument form, this form does not read the annotation. The page
            // name comes from the caller and delay is always false.
            PageAnalyticsHelper.onResume(object.hashCode(), pageName, className, false, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page pause
     */
    public static void onPause(Object object) {
        if (object == null) {
            LogUtil.e("Unexpected null page in onPause");
            return;
        }
        if (AnnotationHelper.skipAnalytics(object)) {
            return;
        }
        try {
            String className = PageAnalyticsHelper.getClassName(object);
            PageAnalyticsHelper.onPause(object.hashCode(), className);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rename page
     */
    public static void renamePage(Object object, String pageName) {
        if (object == null) {
            LogUtil.e("Unexpected null page in renamePage");
            return;
        }
        if (AnnotationHelper.skipAnalytics(object)) {
            return;
        }
        // Not wrapped in try/catch, unlike onResume and onPause, so exceptions from the helper
        // reach the caller. setPageParam below behaves the same way.
        PageAnalyticsHelper.renamePage(object.hashCode(), PageAnalyticsHelper.getClassName(object), pageName);
    }

    /**
     * Set page's param
     */
    public static void setPageParam(Object object, Map<String, ?> param) {
        if (object == null) {
            LogUtil.e("Unexpected null page in setPageParam");
            return;
        }
        if (AnnotationHelper.skipAnalytics(object)) {
            return;
        }
        PageAnalyticsHelper.setPageParam(object.hashCode(), PageAnalyticsHelper.getClassName(object), param);
    }

    /**
     * Page-Event appear
     */
    public static void onAppear(String id) {
        internalOnEvent(true, id, null, null);
    }

    /**
     * Page-Event appear
     */
    public static void onAppear(String id, Map<String, ?> param) {
        internalOnEvent(true, id, null, param);
    }

    /**
     * Page-Event click
     */
    public static void onEvent(String id) {
        internalOnEvent(false, id, null, null);
    }

    /**
     * Page-Event click
     */
    public static void onEvent(String id, Map<String, ?> param) {
        internalOnEvent(false, id, null, param);
    }

    /**
     * Shared by onAppear, which passes appear as true, and onEvent, which passes false. None of
     * these callers passes a string param, so only the map form reaches the helper.
     */
    private static void internalOnEvent(boolean appear, String id, String param, Map<String, ?> mapParam) {
        // A null or empty id is logged and dropped without reaching the helper.
        if (TextUtils.isEmpty(id)) {
            LogUtil.e("Unexpected empty eventId in onEvent");
            return;
        }
        try {
            EventAnalyticsHelper.onEvent(appear, id, param, mapParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set user's identify id
     */
    public static void setUserInfo(String userId) {
        GlobalConfigKeeper.setUserId(userId);
    }

    /**
     * Set user's beacon id
     */
    public static void setUserBeaconId(String beaconId) {
        GlobalConfigKeeper.setUserBeaconId(beaconId);
    }

    /**
     * Clear recent user
     */
    public static void clearUser() {
        // Only the user id is reset, through setUserInfo(null).
        setUserInfo(null);
    }

    /**
     * Set user's current city location
     */
    public static void setUserCity(String code, String name) {
        GlobalConfigKeeper.setUserCity(code, name);
    }

    /**
     * Set global GPS location
     */
    public static void setLocation(double latitude, double longitude, String city) {
        // Latitude comes first and is passed unchanged to STLocation. Each upload item later
        // scales the coordinates by a million.
        GlobalConfigKeeper.setLocation(new STLocation(latitude, longitude, city));
    }

    /**
     * Set global channel info
     */
    public static void setChannel(String id, String name) {
        // Writes into the singleton STUploadHeader, creating it if this is its first use.
        STUploadHeader.setChannel(id, name);
    }

    /**
     * Set current app's launch type
     */
    public static void setLaunchType(int type) {
        // Each unit copies the launch type in init, so the new value applies only to pages and
        // events created afterward.
        GlobalConfigKeeper.setLaunchType(type);
    }

    public static void setUploadUrl(String url) {
        // Unlike the checks in init, this one throws without logging first.
        if (TextUtils.isEmpty(url)) {
            throw new InvalidParameterException("Param for url can't be null or empty.");
        }
        UploadManager.setUploadUrl(url);
    }

    public static void printFiles() {
        FileUtil.printFile(FileUtil.getAnalyticsFolder());
    }

}

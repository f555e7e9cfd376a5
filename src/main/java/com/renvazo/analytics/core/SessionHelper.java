/*
 * Holds the current analytics session and decides when a gap between a pause and a resume starts a
 * new one. The continue time defaults to five minutes and can be set to any positive value. The
 * session object is replaced only by createNewSession, which PageAnalyticsHelper and
 * EventAnalyticsHelper call.
 */
package com.renvazo.analytics.core;

import com.renvazo.analytics.model.STSession;
import com.renvazo.analytics.util.LogUtil;

public class SessionHelper {
    /**
     * 如果 onPause 到 onResume 的时间大于此默认值,则会产生新的会话
     */
    private static long DEFAULT_SESSION_CONTINUE_MILLIS = 5 * 60 * 1000; // 5 minute

    /**
     * 如果 onPause 到 onResume 的时间大于这个参数值,则会产生新的会话
     */
    private static long sSessionContinueMillis = DEFAULT_SESSION_CONTINUE_MILLIS;
    private static STSession sSession = null;

    public static void setSessionContinueMillis(long sessionContinueMillis) {
        // A non-positive value is rejected and the previous setting stays.
        if (sessionContinueMillis <= 0) {
            LogUtil.e("Session continue millis can't <= 0");
            return;
        }
        sSessionContinueMillis = sessionContinueMillis;
    }

    public static long getSessionContinueMillis() {
        return sSessionContinueMillis;
    }

    public static String getSessionId() {
        // Null until the first session is created.
        return sSession != null ? sSession.id : null;
    }

    public static STSession currentSession () {
        return sSession;
    }

    static boolean isNewSession(long lastPauseTime) {
        // The boundary is inclusive, so a gap exactly equal to the limit starts a new session; a
        // clock that moved backwards gives a negative gap and continues the session.
        return (System.currentTimeMillis()- lastPauseTime) >= sSessionContinueMillis;
    }

    static void createNewSession() {
        sSession = STSession.create();
    }
}

/*
 * Tracks page visits within a session. onResume starts a new session when the gap since the last
 * pause reached the session limit. It then builds an STPage linked to its source page and to the
 * last event on that page, keeps it in sPage by the caller's hash code, and makes it current.
 * onPause removes the page, stamps its pause time, saves it and starts an upload. onPause,
 * renamePage and setPageParam only work for a hash whose onResume ran first; otherwise they log an
 * error and return.
 */
package com.renvazo.analytics.core;

import android.app.Application;

import com.renvazo.analytics.model.STEvent;
import com.renvazo.analytics.model.STPage;
import com.renvazo.analytics.storage.FileStorage;
import com.renvazo.analytics.upload.UploadManager;
import com.renvazo.analytics.util.JsonUtil;
import com.renvazo.analytics.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class PageAnalyticsHelper {
    /**
     * Read by EventAnalyticsHelper and SourceAnalyticsHelper. It is null until the first onResume
     * and after a session reset; onPause does not clear it.
     */
    static STPage getCurrentPage() {
        return sCurrentPage;
    }

    private static final int DEFAULT_PAGE_CACHE_LIMIT = 50;

    private static STPage sCurrentPage;
    /**
     * 每个页面的初始信息
     */
    private static final Map<Integer, STPage> sPage = new HashMap<>();
    /**
     * 上次页面跳出的时间
     */
    private static long sLastPauseTime = 0;
    /**
     * 页面缓存数量上限
     */
    private static int sPageCacheLimit = DEFAULT_PAGE_CACHE_LIMIT;
    /**
     * 当前session内，每个页面的index加1
     */
    private static long sPageIndex = 0;

    /**
     * Called by EventAnalyticsHelper when it opens a session outside onResume.
     */
    static void setLastPauseTime(long lastPauseTime) {
        PageAnalyticsHelper.sLastPauseTime = lastPauseTime;
    }


    public static void watchActivityLifecycleCallbacks(Application application) {
        // A null application is ignored.
        if (application != null)
            application.registerActivityLifecycleCallbacks(new InternalActivityLifecycleCallbacks());
    }

    /**
     * Session变化时, 重置页面信息
     */
    private static void resetForNewSession() {
        // Restarting the index means the first page of the new session gets index 0.
        sPageIndex = 0;
        sPage.clear();
        sCurrentPage = null;
    }

    public static void onResume(final int pageHashCode,
                                final String pageName,
                                final String className,
                                final boolean delayUpload,
                                final Map<String, ?> params) {

        // sLastPauseTime starts at 0, so the first onResume always opens a session. With the
        // default limit, a pause at t followed by a resume at t+299999 ms continues the session,
        // while a resume at t+300000 ms starts a new one.
        boolean isNewSession = SessionHelper.isNewSession(sLastPauseTime);
        if (isNewSession) {
            resetForNewSession();
            // The reset runs first and clears the current page, so a hash first seen after the
            // reset gets a null source page.
            SessionHelper.createNewSession();
        }

        // On the first resume of a hash, the page that is current at that moment is recorded as
        // its source; later resumes of the same hash reuse that record.
        final STPage prePage = SourceAnalyticsHelper.getSourcePage(pageHashCode);
        STPage currentPage = STPage.createPage(pageHashCode, pageName, className, prePage);

        // Post-increment: this page takes the current index and the counter moves on. onPause also
        // takes an index, so a page resumed at 0, paused after another page resumed at 1, gets 2.
        currentPage.setIndex(sPageIndex++);
        currentPage.setDelayUpload(delayUpload);
        currentPage.setParam(params);

        if (prePage != null) {
            // This is the last non-appear event logged while the source page was current, or null
            // if none was logged.
            final STEvent recentEventInPage = SourceAnalyticsHelper.getRecentEventInPage(prePage.pageHashCode);
            currentPage.setEventSource(recentEventInPage);
        }

        sPage.put(pageHashCode, currentPage);
        sCurrentPage = currentPage;

        LogUtil.i("onResume() " + pageName + "->" + className);

        // A delayed page is not saved on resume; it is first saved by setPageParam or onPause.
        if (!currentPage.isDelayUpload()) {
            FileStorage.savePage(currentPage);
            UploadManager.startUpload();
        }
    }

    public static void onPause(final int pageHashCode,
                               final String pageName) {
        // The page is removed, so a second onPause for the same hash finds nothing and only logs.
        STPage page = sPage.remove(pageHashCode);
        if (page == null) {
            LogUtil.e("Never call onResume() in " + pageName);
            return;
        }

        page.pause();
        page.setIndex(sPageIndex++);
        LogUtil.i("onPause() " + page.id + "->" + page.className);
        // This pause time is what isNewSession checks on the next onResume.
        sLastPauseTime = page.pauseTime;

        FileStorage.savePage(page);

        UploadManager.startUpload();

        page.clearSourceInfo();
    }

    public static void renamePage(final int pageHashCode,
                                  final String pageName,
                                  final String rename) {
        STPage page = sPage.get(pageHashCode);
        if (page == null) {
            LogUtil.e("Rename page: not found page:" + pageName);
            return;
        }
        // Only the in-memory id changes; it reaches storage with the next setPageParam or onPause
        // save.
        page.id = rename;
        LogUtil.i("Rename page:" + pageName + " to:" + rename);
    }

    public static void setPageParam(final int pageHashCode,
                                    final String pageName,
                                    final Map<String, ?> param) {
        internalSetPageParam(pageHashCode, pageName, null, param);
    }

    public static void setPageParam(final int pageHashCode,
                                    final String pageName,
                                    final String param) {
        internalSetPageParam(pageHashCode, pageName, param, null);
    }

    /**
     * The caller should pass either a string or a map. A non-null string wins: the map parameter
     * is cleared first, then the string is set. When both are null, a null map is set.
     */
    public static void internalSetPageParam(final int pageHashCode,
                                            final String pageName,
                                            final String param,
                                            final Map<String, ?> ps) {
        final STPage page = sPage.get(pageHashCode);
        if (page == null) {
            LogUtil.e("setPageParam: Never call onResume() in " + pageName);
            return;
        }
        String str;
        if (ps != null) {
            // The log shows the map as JSON when one is given, otherwise the string.
            str = JsonUtil.toJson(ps);
        } else str = param;


        LogUtil.i("setPageParam() " + pageName + " param: " + str);

        if (param != null) {
            page.setParam((Map<String, ?>) null);
            page.setParam(param);
        } else {
            page.setParam(ps);
        }

        FileStorage.savePage(page);

        UploadManager.startUpload();
    }

    public static void setPageCacheLimit(int pageCacheLimit) {
        // A non-positive value is rejected and the previous limit stays.
        if (pageCacheLimit <= 0) {
            LogUtil.e("Page cache limit can't <= 0");
            return;
        }
        sPageCacheLimit = pageCacheLimit;
    }

    public static String getClassName(final Object cls) {
        // Returns the runtime class name of the object itself, so passing a Class object gives
        // "java.lang.Class" and not the name of that class.
        return cls != null ? cls.getClass().getName() : null;
    }
}

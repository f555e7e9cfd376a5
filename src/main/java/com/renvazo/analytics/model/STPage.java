/*
 * Records one page visit. createPage starts the visit resumed at the current time and links it to
 * the previous page. pause ends the visit and computes its duration. The event that led to the
 * page can be attached with setEventSource, and clearSourceInfo drops both source links. The
 * upload item code reads the resume flag, timestamps, duration and index.
 */
package com.renvazo.analytics.model;

import android.text.TextUtils;

public class STPage extends STUnit {

    /**
     * Hash code of the page object, which HAnalytics passes in from object.hashCode().
     */
    public int pageHashCode;

    public String className;

    public long index;

    public boolean resume;
    public long resumeTime;     // ms
    public long pauseTime;      // ms
    public float duration;      // seconds

    public STPage prePage;
    public STEvent eventSource;

    private boolean delayUpload;

    // The page id is the given name, or the class name when no name is given
    public static STPage createPage(int pageHashCode,
                                    String pageName,
                                    String className,
                                    STPage prePage) {
        STPage page = new STPage();
        page.init();
        // An empty or null pageName falls back to the class name, so every page has an id as long
        // as className is set.
        page.id = TextUtils.isEmpty(pageName) ? className : pageName;
        page.pageHashCode = pageHashCode;
        page.className = className;
        page.resume = true;
        page.resumeTime = System.currentTimeMillis();
        page.prePage = prePage;
        return page;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public void setEventSource(STEvent source) {
        eventSource = source;
    }

    public void clearSourceInfo() {
        prePage = null;
        eventSource = null;
    }

    public void pause() {
        resume = false;
        pauseTime = System.currentTimeMillis();
        // Duration is in seconds. For example, resuming at 1000 ms and pausing at 3500 ms gives
        // 2.5. A pause time equal to or earlier than the resume time gives 0 rather than a
        // negative value.
        duration = pauseTime > resumeTime ? (pauseTime - resumeTime) / 1000.0f : 0;
    }

    public void setDelayUpload(boolean delayUpload) {
        this.delayUpload = delayUpload;
    }

    public boolean isDelayUpload() {
        return delayUpload;
    }

}

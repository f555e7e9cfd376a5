package com.renvazo.analytics.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What one session folder holds on disk: its pages (in index order) and its events, as read back
 * by FileUtil.listSessions for upload.
 */
public class STSessionContent {

    public String sessionId;
    public List<STPage> pages;
    public List<STEvent> events;

    public void addPage(STPage page) {
        if (pages == null) {
            pages = new ArrayList<STPage>();
        }
        pages.add(page);
    }

    public void addEvent(STEvent event) {
        if (events == null) {
            events = new ArrayList<STEvent>();
        }
        events.add(event);
    }

    public boolean isEmpty() {
        return (pages == null || pages.isEmpty()) && (events == null || events.isEmpty());
    }

}

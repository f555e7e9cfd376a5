/*
 * Remembers, for each page hash code, the page that was current when that page first resumed, and
 * the last non-appear event logged on each page. PageAnalyticsHelper uses both to link a newly
 * resumed page to its source page and source event.
 */
package com.renvazo.analytics.core;

import com.renvazo.analytics.model.STEvent;
import com.renvazo.analytics.model.STPage;

import java.util.HashMap;
import java.util.Map;

final class SourceAnalyticsHelper {
    private static final Map<Integer, STPage> sPage = new HashMap<>();
    private static final Map<Integer, STEvent> sEvent = new HashMap<>();

    static STPage getSourcePage(final int pageHashCode) {
        STPage page = sPage.get(pageHashCode);
        // containsKey separates a stored null from an absent key, so a page first seen with no
        // current page keeps its null source instead of being resolved again later.
        if (page == null && !sPage.containsKey(pageHashCode)) {
            page = PageAnalyticsHelper.getCurrentPage();
            sPage.put(pageHashCode, page);
        }
        return page;
    }

    static void putRecentEventInPage(int pageHashCode, final STEvent lastEvent) {
        sEvent.put(pageHashCode, lastEvent);
    }

    static STEvent getRecentEventInPage(int pageHashCode) {
        return sEvent.get(pageHashCode);
    }

    static void remove(int pageHashCode) {
        // Dropping both entries means the next getSourcePage for this hash captures the page
        // current at that time.
        sPage.remove(pageHashCode);
        sEvent.remove(pageHashCode);
    }
}

/*
 * Holds one tracked event. createEvent fills the shared unit context through init, stamps the
 * current time in milliseconds, and stores the id and params. The page and appear fields are left
 * unset for the caller.
 */
package com.renvazo.analytics.model;

import java.util.Map;

public class STEvent extends STUnit {

    public STPage page;

    public long time;

    public boolean appear;

    public static STEvent createEvent(String id, String paramSingle, Map<String, ?> param) {
        STEvent event = new STEvent();
        event.init();
        event.time = System.currentTimeMillis();
        event.id = id;
        event.paramSingle = paramSingle;
        event.param = param;
        return event;
    }

}

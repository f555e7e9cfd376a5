/*
 * Creates a session whose id is a random UUID from SystemUtil and whose time is the creation
 * moment in milliseconds.
 */
package com.renvazo.analytics.model;

import com.renvazo.analytics.util.SystemUtil;

public class STSession {

    public String id;
    public long time;

    public static STSession create() {
        STSession session = new STSession();
        session.id = SystemUtil.randomUUID();
        session.time = System.currentTimeMillis();
        return session;
    }

}

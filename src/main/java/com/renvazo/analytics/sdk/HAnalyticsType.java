/*
 * Type codes written into each upload item's type field.
 */
package com.renvazo.analytics.sdk;

public interface HAnalyticsType {

    int PAGE_RESUME = 1;
    int EVENT_APPEAR = 2;
    int EVENT_CLICK = 3;
    int PAGE_PAUSE = 4;

}

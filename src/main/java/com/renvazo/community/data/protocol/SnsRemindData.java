/*
 * Wraps one SnsEvent in the snsTab field, which is read and written through a getter and setter.
 */
package com.renvazo.community.data.protocol;

import com.renvazo.event.SnsEvent;

public class SnsRemindData {
    private SnsEvent snsTab;

    public SnsEvent getSnsTab() {
        return snsTab;
    }

    public void setSnsTab(SnsEvent snsTab) {
        this.snsTab = snsTab;
    }
}

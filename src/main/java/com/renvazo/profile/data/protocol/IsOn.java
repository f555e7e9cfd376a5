package com.renvazo.profile.data.protocol;

/**
 * Notification setting, where push_state 0 means off and 1 means on.
 */
public class IsOn {

    /**
     * 通知设置
     */
    public int push_state; //是否接收 0:否 1:是



}

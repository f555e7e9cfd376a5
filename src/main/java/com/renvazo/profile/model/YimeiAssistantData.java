/*
 * Holds an assistant uid and a default message text.
 */
package com.renvazo.profile.model;

/**
 * 易美小助手个人ID
 */

public class YimeiAssistantData {
    public String uid;
    public String defaultMessage;
}

package com.renvazo.event;

/**
 * Posted on the EventBus around sign-in: eventType is "loginSuccess", "quit", "dismiss",
 * "oneKeyQuit" or "weChatLogin" (then with the WeChat auth code as token and the login source).
 */
public class LoginEvent {
    private final String eventType;
    private String token;
    private String sourceFrom;

    public LoginEvent(String eventType) {
        this.eventType = eventType;
    }

    public LoginEvent(String eventType, String token, String sourceFrom) {
        this.eventType = eventType;
        this.token = token;
        this.sourceFrom = sourceFrom;
    }

    public String getEventType() {
        return eventType;
    }

    public String getToken() {
        return token;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }
}

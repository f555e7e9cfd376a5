package com.renvazo.analytics.model;

/**
 * Plain holder copied into upload items; any field may be null.
 */
public class STUser {

    public String userId;
    public String recentUserId;
    public String userCityCode;         // User current location city-code
    public String userCityName;         // User current location city-name

}

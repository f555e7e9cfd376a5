/*
 * Carries a user ID and its IM token as two public string fields with no checks.
 */
package com.renvazo.base.profile.model;

public class NewIMAccountInfo {
    //用户ID
    public String userId;
    //IMToken
    public String token;
}

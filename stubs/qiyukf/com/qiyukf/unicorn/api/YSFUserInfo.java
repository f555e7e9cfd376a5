// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn): the user passed to a session.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}

// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.contact;

/** Lets the kit ask the app for a contact's profile. */
public interface IYWContactProfileCallback {
    void onFetchContactInfo(String userId);
}

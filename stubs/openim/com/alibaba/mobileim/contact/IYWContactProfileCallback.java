// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.contact;

/** The app's source of contact profiles: the kit asks it for the profile of a user id. */
public interface IYWContactProfileCallback {
    /** The profile of userId, or null while the app has none yet (it may fetch it then). */
    IYWContact onFetchContactInfo(String userId);
}

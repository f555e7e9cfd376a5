// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.contact;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The contacts the kit has met, by short user id. */
public class IYWContactService {
    private final Map<String, IYWContact> contacts = new ConcurrentHashMap<>();

    public void putContact(String userId, IYWContact contact) {
        contacts.put(userId, contact);
    }

    /** Null for someone the kit has not met. */
    public IYWContact getWXIMContact(String userId) {
        return userId == null ? null : contacts.get(userId);
    }

    private volatile IYWContactProfileCallback profileCallback;

    /** The app's profile source, set once the app registers one; null before. */
    public void setContactProfileCallback(IYWContactProfileCallback callback) {
        profileCallback = callback;
    }

    public IYWContactProfileCallback getContactProfileCallback() {
        return profileCallback;
    }
}

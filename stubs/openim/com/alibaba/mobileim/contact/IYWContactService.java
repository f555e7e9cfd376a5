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

    private IYWContactProfileCallback contactProfileCallback;

    /** The app's contact-profile callback, or null while none is registered. */
    public IYWContactProfileCallback getContactProfileCallback() {
        return contactProfileCallback;
    }
}

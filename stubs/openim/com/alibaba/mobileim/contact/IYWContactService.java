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

    /** The profile (name, avatar) the kit keeps of the contact; null for someone it has not met. */
    public IYWContact getContactProfileInfo(String userId, String appKey) {
        return getWXIMContact(userId);
    }

    private final java.util.Set<String> blackList = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Whether the contact is on the account's black list (their messages are not shown). */
    public boolean isBlackContact(String userId, String appKey) {
        return userId != null && blackList.contains(appKey + ":" + userId);
    }

    public void addBlackContact(String userId, String appKey, com.alibaba.mobileim.channel.event.IWxCallback callback) {
        if (userId == null) {
            if (callback != null) {
                callback.onError(-1, "no contact");
            }
            return;
        }
        blackList.add(appKey + ":" + userId);
        if (callback != null) {
            callback.onSuccess(userId);
        }
    }

    public void removeBlackContact(String userId, String appKey, com.alibaba.mobileim.channel.event.IWxCallback callback) {
        if (userId == null || !blackList.remove(appKey + ":" + userId)) {
            if (callback != null) {
                callback.onError(-1, "not on the black list");
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(userId);
        }
    }
}

// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls.
package com.netease.nimlib.sdk.uinfo.model;

/** A user of the IM service as it keeps them. */
public interface NimUserInfo extends UserInfo {
}

// Stand-in for the Sina Weibo Android SDK (no registry serves it): only the members the app calls.
// No Weibo client exists here: sign-in never succeeds (it reports a cancel) and shares report failure.
package com.sina.weibo.sdk.api.share;

/** The outcome of a share: errCode is one of WBConstants.ErrorCode. */
public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}

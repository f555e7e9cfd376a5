package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the one-key (carrier number) login SDK com.chuanglan.shanyan_sdk: callback with a
 * result code (1000 is success) and a result text.
 */
public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}

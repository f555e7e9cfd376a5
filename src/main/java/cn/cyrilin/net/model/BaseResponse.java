/*
 * Reply status envelope; getMsg prefers a non-empty message and otherwise returns msg, even if
 * null.
 */
package cn.cyrilin.net.model;

import android.text.TextUtils;

public class BaseResponse {
    public boolean ret;
    public String message;
    public String msg;
    public int code;

    public String getMsg() {
        return !TextUtils.isEmpty(message) ? message : msg;
    }
}

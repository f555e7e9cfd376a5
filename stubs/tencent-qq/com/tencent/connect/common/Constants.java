package com.tencent.connect.common;

/**
 * Stand-in for the QQ open SDK (com.tencent.connect): request codes its activities answer with.
 */
public class Constants {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_APPBAR = 10102;
    public static final int REQUEST_QQ_SHARE = 10103;
}

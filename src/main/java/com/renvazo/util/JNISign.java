/*
 * Loads the HLJSign native library when the class is initialized and exposes its getSignature
 * result. getInstance creates one instance, keeping the first Context in the static CONTEXT field;
 * getYOrderID calls the native method once and returns the cached string afterward.
 */
package com.renvazo.util;

import android.content.Context;

public class JNISign {
    public static Context CONTEXT = null;

    private static JNISign instance = null;

    private JNISign(Context context) {
        this.CONTEXT = context;
    }

    public static JNISign getInstance(Context context) {
        if (instance == null) {
            instance = new JNISign(context);
        }
        return instance;
    }

    public String getYOrderID() {
        if (y_id == null) {
            synchronized (JNISign.class) {
                y_id = getSignature();
            }
        }
        return y_id;
    }

    static {
        System.loadLibrary("HLJSign");
    }

    private String y_id;

    // 拿到签名
    public native String getSignature();
}

/*
 * Lets other code supply device ids through a registered InvokeAction; getDeviceId returns an
 * empty string until one is set.
 */
package com.renvazo.util;

/**
 * 数美SDK 调用
 */
public class ShuMeiInterface {
    public interface InvokeAction {
        String getDeviceId();
    }

    private static InvokeAction sInvoker;

    public static void setInvoker(InvokeAction invoker) {
        sInvoker = invoker;
    }

    static String getDeviceId() {
        return sInvoker!= null ? sInvoker.getDeviceId() : "";
    }
}

/*
 * Keeps message feature flags as a decimal long stored in a string. The helpers parse that string
 * and test or set single bits; currently only bit 0 is defined, marking that the message was
 * actually loaded by the client.
 */
package com.alibaba.mobileim.channel.message;

import android.text.TextUtils;

/**
 * Msg解析拓展位工具类
 */
public class MsgFeatureUtil {
    //拓展位key
    public static final String extraKey = "msg_feature";

    /********************************************************/
    // BEGIN 增加消息已接收(消息实际被终端加载过)标志位 index 1
    /********************************************************/
    public static long enable_read_flag_mask  = 1L;
    /**
     * 消息已接收(消息实际被终端加载过)标志位是否使能
     * @param feature
     * @return
     */
    public static boolean isMsgRealReadedFeatureEnable(String feature){
        long  l = toLong(feature);
        // The bit is tested against its mask. For example, "3" parses to 3, and 3 & 1 = 1, so the
        // result is true; "2" gives 0, so it is false.
        return (l & enable_read_flag_mask) == enable_read_flag_mask;
    }

    public static long addMsgRealReadedFeature(String feature){
        // Returns the new value as a long, and the caller must store it back as a string. For
        // example, "4" gives 4 | 1 = 5, and "5" stays 5.
        return MsgFeatureUtil.addFeature(toLong(feature) , MsgFeatureUtil.enable_read_flag_mask);
    }

    /********************************************************/
    // END
    /********************************************************/

    /**
     * 扩展位转long
     * @param strFeature
     * @return
     */
    private static long toLong(String strFeature){
        // A null, empty or non-numeric string yields 0, so every flag reads as unset rather than
        // throwing.
        long  l = 0L;
        if(!TextUtils.isEmpty(strFeature)){
            try {
                l = Long.valueOf(strFeature).longValue();
            } catch (NumberFormatException e) {
                l = 0L;
            }
        }
        return l;
    }

    /**
     * feature of Msg/long
     */
    private static long addFeature(long oldLongFeature , long addLongFeature){
        // A bitwise OR, so setting a bit that is already set changes nothing.
        return oldLongFeature | addLongFeature;
    }
}

/*
 * Maps integer type codes to fixed label strings, filled once by the static block when the class
 * loads.
 */
package com.renvazo.util;

import android.util.SparseArray;

public class ArtisanTypeUtils {

    static SparseArray<String> artisanTypes = new SparseArray<>();

    static {
        artisanTypes.append(1, "美甲师");
        artisanTypes.append(2, "造型师");
        artisanTypes.append(3, "美容师");
        artisanTypes.append(4, "美发师");
        artisanTypes.append(5, "健身教练");
        artisanTypes.append(6, "口语师");
        artisanTypes.append(7, "美术师");
        artisanTypes.append(8, "音乐师");
        artisanTypes.append(9, "高颜值其他");
        artisanTypes.append(10, "");
        artisanTypes.append(11, "摄影师");
        artisanTypes.append(12, "美睫师");
        artisanTypes.append(13, "瘦身师");
        artisanTypes.append(14, "调理师");
    }


    /**
     * Keys 1 to 14 return their label, and key 10 returns an empty string rather than
     * defaultValue. Any other key, such as 0 or 15, returns defaultValue.
     */
    public static String getArtisanType(int key, String defaultValue) {
        return artisanTypes.get(key, defaultValue);
    }
}

/*
 * Plain holder for one home module's tracking fields, with the extra scm pairs starting as an
 * empty map.
 */
package com.renvazo.bi.home;

import java.util.HashMap;
import java.util.Map;

public class HomeBiWidgetData {

    /**
     * 模块code
     */
    public String code;

    public String explain; //曝光spm埋点前缀
    public String spm; // 点击spm埋点前缀
    public String boardName; // 页面位置
    public String board;


    /**
     * 扩展 scm
     */
    public Map<String, String> scm = new HashMap<>();
}

/*
 * Wraps one module's typed data with its name, id and spm template.
 */
package com.renvazo.widget.model;

import cn.cyrilin.base.utils.StringUtil;

/**
 * 首页模版结构
*/
public class HomePageWidget<T> {

    /**
     * spm统计中的第一段，$表示第几个元素
     */
    public String spm;

    /**
     * 单个模块的信息
     */
    public String name;

    /**
     * 模块id
     */
    public int id;

    /**
     * 单个模块的数据对象，不同widget的数据结构不同
     */
    public T data;

    public String getSpmAtIndex(int index){
        if(StringUtil.isNotEmpty(spm)){

            // Replaces every $, so spm "a.$" at index 3 gives "a.3"; when StringUtil finds spm
            // empty, "" is returned instead.
            return spm.replace("$", String.valueOf(index));
        }
        return "";
    }

}

/*
 * One recommendation tag: a key, a display name and string query parameters.
 */
package com.renvazo.widget.model;

import java.io.Serializable;
import java.util.Map;

/**
 *@desc 我的 ---- 猜你喜欢tag字段
 */
public class RecommendScrollTagItem implements Serializable {

    public String key;
    public String name;
    public Map<String, String> query;

}

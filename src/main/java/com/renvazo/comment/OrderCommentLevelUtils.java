package com.renvazo.comment;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps comment level keys to display string resources.
 */
@Deprecated
public class OrderCommentLevelUtils {

    /**
     * 评价标识对应的显示文案
     */
    public static Map<String,Integer> mLevelMap = new HashMap<>();

    static {
        mLevelMap.put("excited",R.string.verygood_comment);
        mLevelMap.put("good",R.string.good_comment);
        mLevelMap.put("normal",R.string.normal_comment);
        mLevelMap.put("bad",R.string.bad_comment);
    }
    
    /**
     * Only "excited", "good", "normal" and "bad" are mapped; any other key, or null, falls back to
     * the normal comment.
     */
    public static int getComment(String evaluate){
        Integer level = mLevelMap.get(evaluate);
        return level != null ? level : R.string.normal_comment;
    }
}

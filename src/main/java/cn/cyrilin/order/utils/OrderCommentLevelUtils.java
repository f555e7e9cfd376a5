package cn.cyrilin.order.utils;

import cn.cyrilin.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取订单对应的评价等级并于strings.xml形成对应
 */
@Deprecated
public class OrderCommentLevelUtils {
    /**
     * This is a mutable public static map, so any caller can change these mappings for the whole
     * process.
     */
    public static Map<String, Integer> mLevelMap = new HashMap<>();
    static {
        mLevelMap.put("excited", R.string.verygood_comment);
        mLevelMap.put("good", R.string.good_comment);
        mLevelMap.put("normal", R.string.normal_comment);
        mLevelMap.put("bad", R.string.bad_comment);
    }

    /**
     * 输入evaluate获取相应的string资源id
     * @param evaluate
     * @return
     */
    public static int getComment(String evaluate) {
        // An unknown or null evaluate falls back to the normal comment.
        Integer level = mLevelMap.get(evaluate);
        return level != null ? level : R.string.normal_comment;
    }
}

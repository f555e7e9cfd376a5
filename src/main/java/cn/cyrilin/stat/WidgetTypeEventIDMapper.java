/*
 * Maps a widget type number to its event code from EventNames, using a fixed table of types 0 to
 * 14.
 */
package cn.cyrilin.stat;

import java.util.HashMap;
import java.util.Map;

public class WidgetTypeEventIDMapper {
    /**
     * Double-brace initialization makes an anonymous HashMap subclass whose instance initializer
     * fills the table once, when the class loads.
     */
    static Map<Integer, String > typeMaps = new HashMap<Integer, String >(){
        {
            put(0, EventNames.点击进入轮播图);
            put(1, EventNames.点击进入八宫格);
            put(2, EventNames.点击进入近日头条);
            put(3, EventNames.点击进入12组合);
            put(4, EventNames.点击进入每日好店_包含更多);
            put(5, EventNames.点击进入主题轮播);
            put(6, EventNames.点击进入三宫格_包含更多);
            put(7, EventNames.点击进入新人专享);
            put(8, EventNames.点击进入多宫格_包含更多);
            put(9, EventNames.分类页点击左侧分类);
            put(10, EventNames.分类页点击内容展示区);
            put(11, EventNames.首页主题活动);
            put(12, EventNames.首页1_1_组合);
            put(13, EventNames.首页闺蜜分享_附近手艺人);
            put(14, EventNames.首页1_3_组合);
        }
    };

    /**
     * The int is boxed for the lookup, so any type outside 0 to 14, negative ones included, gives
     * null.
     */
    public static String getEventID(int widgetType) {
        String eventID = typeMaps.get(widgetType);
        if (eventID == null) {
            return null;
        }
        return eventID;
    }
}

/*
 * Turns home-screen items and filter choices into strings for statistics. getHomeItemTitle builds
 * a dash-joined title, and getAppEventParams builds a map of filter_* event parameters holding
 * only the filters that are set. Both methods are static and share no state.
 */
package cn.cyrilin.stat;

import cn.cyrilin.base.domain.HomeConfigItem;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import cn.cyrilin.model.FiltrateObject;
import cn.cyrilin.search.model.SearchTypeModel;

import java.util.HashMap;
import java.util.Map;

public class PageParamUtils {

    /**
     * Starts from item.name and appends "-" plus each search type's name in array order. For
     * example, name "Spa" with types "Hand" and "Foot" gives "Spa-Hand-Foot", and a null array
     * leaves just the name.
     */
    public static String getHomeItemTitle(HomeConfigItem.HomeItem item) {
        String title = item.name;
        SearchTypeModel[] search_types2 = item.search_types1;
        if (search_types2 != null) {
            for (SearchTypeModel m : search_types2) {
                title += "-" + m.name;
            }
        }
        return title;
    }

    /**
     * mode.starIndex must not be null, because isEmpty is called on it. A price counts only when
     * it is above zero, so a filter with nothing chosen gives an empty map.
     */
    public static Map<String, String> getAppEventParams(FiltrateObject mode) {
        HashMap<String, String> mapped = new HashMap<>();
        if (mode.startPrice > 0) {
            mapped.put("filter_start_price", "" + mode.startPrice);
        }
        if (mode.endPrice > 0) {
            mapped.put("filter_end_price", "" + mode.endPrice);
        }
        if (null != mode.selectDate) {
            String time = TimeUtils.getDateString(mode.selectDate);
            mapped.put("filter_service_time", time);
        }
        if (!mode.starIndex.isEmpty()) {
            StringBuffer sbStarIndex = new StringBuffer();
            // Joins the star values with commas and adds no trailing comma, so [3, 4, 5] gives
            // "3,4,5".
            for (int i = 0; i < mode.starIndex.size(); i++) {
                if (i == mode.starIndex.size() - 1) {
                    sbStarIndex.append(mode.starIndex.get(i));
                } else {
                    sbStarIndex.append(mode.starIndex.get(i)).append(",");
                }
            }
            mapped.put("filter_artisan_stars", sbStarIndex.toString());
        }

        if (!StringUtil.isEmpty(mode.gender)) {
            mapped.put("filter_service_sex", mode.gender);
        }
        return mapped;
    }
}

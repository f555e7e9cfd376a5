/*
 * Holds the filter choices for a listing: a price range, service time, date, star levels,
 * categories and gender. isEmpty reports whether any of these is set, and toString formats them
 * for logging.
 */
package cn.cyrilin.model;

import android.text.TextUtils;

import cn.cyrilin.net.model.CategoryFilterResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class FiltrateObject {

    /**
     * starIndex and categoryMap have no initializer, so they are still null here, and each new
     * object gets its own empty list and map.
     */
    public FiltrateObject() {
        if (starIndex == null) {
            synchronized (getClass()) {
                if (starIndex == null) {
                    starIndex = new ArrayList<>();
                    starIndex.clear();
                }
            }
        }
        if (categoryMap == null) {
            synchronized (getClass()) {
                if (categoryMap == null) {
                    categoryMap = new HashMap<>();
                    categoryMap.clear();
                }
            }
        }
    }

    /**
     * True only when every listed filter is unset; a gender of null or the literal "null" counts
     * as unset, and selectDate and the two index fields are not checked.
     */
    public boolean isEmpty() {
        return starIndex.isEmpty()
                && TextUtils.isEmpty(serviceTime)
                && startPrice == 0
                && endPrice == 0
                && (gender == null || "null".equals(gender))
                && categoryMap.isEmpty();
    }
    /**
     * 起始价格区间 default 0
     */
    public float startPrice;

    /**
     * 结束价格区间 default 0
     */
    public float endPrice;

    /**
     * 服务时间
     */
    public String serviceTime = "";

    /**
     * 选中的日期
     */
    public Date selectDate;

    public int selectedHourIndex;

    public int selectedDayIndex;

    /**
     * 选中的星级
     */
    public ArrayList<Integer> starIndex;


    /**
     * 选中的products
     */
    public HashMap<Integer, CategoryFilterResponse.CategorysEntity> categoryMap;

    /**
     * 男：“M”  女：“F” 不限：null
     */
    public String gender;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("FiltrateObject{");
        sb.append("startPrice=").append(startPrice);
        sb.append(", endPrice=").append(endPrice);
        sb.append(", serviceTime='").append(serviceTime).append('\'');
        sb.append(", selectDate=").append(selectDate);

        // Stars are joined with commas, e.g. [3, 5] appends ", starIndex=3,5"; an empty list
        // appends nothing, and categoryMap is never printed.
        for (int i = 0; i < starIndex.size(); i++) {
            if (i == 0) {
                sb.append(", starIndex=").append(starIndex.get(i));
            } else {
                sb.append(",").append(starIndex.get(i));
            }
        }
        sb.append(", gender='").append(gender).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

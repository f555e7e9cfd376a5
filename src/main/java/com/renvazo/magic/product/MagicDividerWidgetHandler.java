/*
 * Cleans up the divider widgets in a vertical list of product-detail views. Invisible views are
 * dropped, the list is cut into groups at each primary divider, and each group is cut again at
 * secondary dividers. The pieces are then rejoined with one divider between neighbouring groups.
 * filterAction does the cutting and resultAction the rejoining, and the primary pass feeds each of
 * its groups through the secondary pass. As a result, leading, trailing and back-to-back dividers
 * of either kind disappear.
 */
package com.renvazo.magic.product;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MagicDividerWidgetHandler {
    /**
     * Only VISIBLE views count, so widgets still GONE from their base constructor, or hidden by
     * their own setData, never reach the divider logic.
     */
    public static List<View> reformMagicData(List<View> data) {
        List<View> visibleViews = new ArrayList<>();
        for (View item : data) {
            if (item.getVisibility() == View.VISIBLE) {
                visibleViews.add(item);
            }
        }

        return filterPrimaryDivider(visibleViews);
    }

    /**
     * 根据关键分割线将数据源分割成多个group
     */
    public static List<View> filterPrimaryDivider(List<View> primaryDatas) {
        List<List<View>> dataGroups = new ArrayList<>();
        List<View> dividerLines = new ArrayList<>();
        String key = "PrimaryDivider";
        filterAction(dataGroups, dividerLines, primaryDatas, key);

        return resultAction(dataGroups, dividerLines, true);
    }

    /**
     * 向下过滤，处理分割线的合并和去重
     */
    public static List<View> filterSecondaryDivider(List<View> primaryDatas) {
        List<List<View>> dataGroups = new ArrayList<>();
        List<View> dividerLines = new ArrayList<>();
        String key = "SecondaryDivider";
        filterAction(dataGroups, dividerLines, primaryDatas, key);

        return resultAction(dataGroups, dividerLines, false);
    }

    /**
     * 过滤操作
     *
     * @param primaryDatas 原始数据源
     * @param key          关键分割线名称
     */
    public static void filterAction(List<List<View>> dataGroups, List<View> dividerLines, List<View> primaryDatas, String key) {
        if (primaryDatas == null || primaryDatas.size() == 0)
            return;

        List<View> cacheDatas = new ArrayList<>();

        int index = 0;
        for (View data : primaryDatas) {

            // Every view must be a ProductDetailBaseMagicWidget with a non-null widgetName, or the
            // cast or the comparison throws. A divider only closes a group when views have
            // gathered since the last one, so a divider at the start or right after another
            // divider is dropped. Example with P as a primary divider: [P, A, P, P, B] gives
            // groups [A] and [B], joined by the P that directly follows A.
            if (((ProductDetailBaseMagicWidget) data).widgetName.equalsIgnoreCase(key)) {
                if (cacheDatas.size() > 0) {
                    List<View> items = new ArrayList<>();
                    items.addAll(cacheDatas);

                    dataGroups.add(items);
                    cacheDatas.clear();

                    dividerLines.add(data);
                }
            } else if (index == primaryDatas.size() - 1) {
                cacheDatas.add(data);

                if (cacheDatas.size() > 0) {
                    List<View> items = new ArrayList<>();
                    items.addAll(cacheDatas);

                    dataGroups.add(items);
                    cacheDatas.clear();
                }
            } else
                cacheDatas.add(data);

            index++;
        }
    }

    /**
     * 组装输出结果
     *
     * @param dataGroups    以关键分割线分割成的多个group
     * @param dividerLines  关键分割线
     * @param isPreFilter   是否对每个group继续过滤次级分割线
     * @return 过滤操作后的最终结果
     */
    public static List<View> resultAction(List<List<View>> dataGroups, List<View> dividerLines, boolean isPreFilter) {
        List<View> results = new ArrayList<>();

        int index = 0;
        for (List<View> data : dataGroups) {
            List<View> d;

            // In the primary pass each group is first cleaned of secondary dividers. A group that
            // ends up empty is skipped, and so is its divider.
            if (isPreFilter)
                d = filterSecondaryDivider(data);
            else
                d = data;

            if (d.size() > 0) {
                if (dividerLines.size() == 0) {
                    List<View> items = new ArrayList<>();
                    items.addAll(d);
                    results.addAll(items);
                } else {
                    List<View> items = new ArrayList<>();
                    items.addAll(d);

                    results.addAll(items);

                    if (index != dataGroups.size() - 1)
                        results.add(dividerLines.get(index));
                }
            }

            index++;
        }

        return results;
    }
}

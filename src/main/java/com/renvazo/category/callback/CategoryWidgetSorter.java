/*
 * Sorts a page's layout widgets in place by ascending sort id and returns that same list, or null
 * when the page has no layout or the layout has no widget list.
 */
package com.renvazo.category.callback;

import cn.cyrilin.base.utils.LogUtils;

import com.renvazo.widget.Page;
import com.renvazo.widget.Widget;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CategoryWidgetSorter {
    public static List<Widget> sortWidgets(Page page) {

        if(page.getLayout() == null){
            return null;
        }

        List<Widget> list = page.getLayout().getWidgets();
        if(list == null){
            return null;
        }

        Collections.sort(list, new Comparator<Widget>() {
            @Override
            public int compare(Widget lhs, Widget rhs) {
                // Null widgets compare as equal to anything instead of throwing.
                if (lhs == null || rhs == null) {
                    return 0;
                }

                // With sort ids 3 and 1 the result is 2, so the widget with id 3 goes after; an
                // exception from getSortId is logged and the pair is treated as equal.
                try {
                    return lhs.getSortId() - rhs.getSortId();
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    return 0;
                }
            }
        });
        return list;
    }
}

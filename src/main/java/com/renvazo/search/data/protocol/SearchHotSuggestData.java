/*
 * Wraps the hot-word widgets returned by searchHotSuggest. Each widget is named after a tab source
 * and carries a label and suggestion words. getTabs turns widgets that have both a name and a
 * label into tabs, and falls back to four fixed tabs when there are no widgets at all.
 * getSuggestItems finds the words for one source name.
 */
package com.renvazo.search.data.protocol;

import cn.cyrilin.base.utils.EmptyUtils;

import cn.cyrilin.base.search.model.SuggestWord;
import com.renvazo.widget.model.HomePageWidget;

import java.util.ArrayList;
import java.util.List;

public class SearchHotSuggestData {
        private List<HomePageWidget<SearchHotSuggestItem>> widgets;

        public List<TabInfo> getTabs() {
            List<TabInfo> result = new ArrayList<>();
            if (EmptyUtils.isEmpty(widgets)) {
                // The defaults are used only when the widget list is null or empty. If widgets
                // exist but none qualifies, an empty list is returned.
                return getDefaultTabs();
            }
            for (HomePageWidget<SearchHotSuggestItem> item : widgets) {
                // A widget is skipped unless it has a name, data and a non-empty label. The name
                // becomes the tab's source and the label its text.
                if (EmptyUtils.isNotEmpty(item.name) && item.data != null &&
                        EmptyUtils.isNotEmpty(item.data.getLabel())) {
                    result.add(new TabInfo(item.data.getLabel(), item.name));
                }
            }

            return result;
        }

        public List<TabInfo> getDefaultTabs() {
            List<TabInfo> result;
            // Names and labels are paired by index, so the two arrays must stay the same length
            // and order.
            String[] tabNames = {"product", "studio", "artisan", "yimeiwiki"};
            String[] tabLabels = {"全部", "优选门店", "手艺人", "美业百科"};
            result = new ArrayList<>();
            result.add(new TabInfo(tabLabels[0], tabNames[0]));
            result.add(new TabInfo(tabLabels[1], tabNames[1]));
            result.add(new TabInfo(tabLabels[2], tabNames[2]));
            result.add(new TabInfo(tabLabels[3], tabNames[3]));
            return result;
        }

        public List<SuggestWord> getSuggestItems(String sourceName) {
            if (EmptyUtils.isEmpty(widgets) || EmptyUtils.isEmpty(sourceName)) {
                // Returns null, not an empty list, when nothing matches.
                return null;
            }
            for (HomePageWidget<SearchHotSuggestItem> item : widgets) {
                // Names match ignoring case and the first match wins. A widget with no words is
                // skipped, so a later widget with the same name can still supply them.
                if (sourceName.equalsIgnoreCase(item.name)
                        && item.data != null && !EmptyUtils.isEmpty(item.data.getWords())) {
                    return item.data.getWords();
                }
            }
            return null;
        }
    }

/*
 * Callback that search header widgets use to report tab checks, a top or bottom view switch,
 * category and filter choices, and changed reserve time ranges to their host.
 */
package com.renvazo.search.adapter.callback;

import com.renvazo.base.search.model.BeginEndTimeEntity;
import com.renvazo.search.data.protocol.BannerTab;
import com.renvazo.search.data.protocol.FilterOption;

import java.util.List;
import java.util.Map;

public interface ITabListener {
    void onTabChecked(BannerTab tab, int position, List<BannerTab> resultTabList);

    void onViewSwitch(boolean selectTop);

    void onCategorySelect(int index,FilterOption categoryOpt);

    void onFilterSelected(Map<String, List<FilterOption>> map);

    void updateReserveTime(Map<String, BeginEndTimeEntity> map, boolean isSelectMe);
}

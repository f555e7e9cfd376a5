/*
 * One filter choice, possibly with child options, carrying the search parameters to apply when it
 * is chosen. Selection is judged against static state in YimeiWikiParams. isSelect compares the id
 * to searchCategory. initSelectState sets isExtraSelect when the "isJoinCard" value in search
 * equals the one in paramMap. initSelectState must run after paramMap is filled, and it only ever
 * sets the flag to true, never back to false.
 */
package com.renvazo.search.data.protocol;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.search.data.YimeiWikiParams;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterOption {
    private String id;
    private String label;
    private Map<String, String> search;
    private String count;
    private List<FilterOption> children; //二级列表
    public String imgUrl;

    private String spm;

    public boolean append;

    public boolean isExtraSelect;

    public void initSelectState() {
        // With no search parameters or no shared paramMap, the flag is left as it was.
        if (EmptyUtils.isEmpty(search)) {
            return;
        }
        Map tempMap = YimeiWikiParams.paramMap;
        if (EmptyUtils.isEmpty(tempMap)) {
            return;
        }
        Set<String> searchKeys = search.keySet();
        // Each search key is compared with each paramMap key, but only the shared key "isJoinCard"
        // can match.
        for (String key : searchKeys) {
            if (key == null) {
                continue;
            }
            Set<String> keys = tempMap.keySet();
            for (String value : keys) {
                if (value == null) {
                    continue;
                }
                // For search {"isJoinCard":"1"} and paramMap {"isJoinCard":"1"}, the flag becomes
                // true. With paramMap value "0", nothing changes.
                if (key.equals(value) && key.equals("isJoinCard")) {
                    String searchValue = search.get(key);
                    // paramMap values under this key must be Strings, or this cast throws
                    // ClassCastException.
                    String tempValue = (String) tempMap.get(value);
                    if (EmptyUtils.isNotEmpty(searchValue) && searchValue.equals(tempValue)) {
                        isExtraSelect = true;
                        return;
                    }
                }
            }

        }
    }

    public String getId() {
        // Never returns null, which isSelect and getSortModels rely on.
        return StringUtil.isNotEmpty(id) ? id : "";
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Map<String, String> getSearch() {
        return search;
    }

    public void setSearch(Map<String, String> search) {
        this.search = search;
    }

    public String getCount() {
        // Never returns null; a null or empty count becomes "".
        return StringUtil.isEmpty(count) ? "" : count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<FilterOption> getChildren() {
        return children;
    }

    public void setChildren(List<FilterOption> children) {
        this.children = children;
    }

    public String getSpm() {
        return spm;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }

    /**
     * 是否选中
     */
    public boolean isSelect() {
        // Case-insensitive. A null searchCategory gives false, because getId is never null.
        return getId().equalsIgnoreCase(YimeiWikiParams.searchCategory);
    }
}

/*
 * A wiki category node loaded by loadYimeiWikiTab. It may hold sub-categories of the same type and
 * a project list that callers attach with setWikiList. isSelect, lineCount and isRecommend are
 * public view state set by callers. getSelectItem reads the isSelect flags of the children to find
 * the chosen sub-category.
 */
package com.renvazo.search.data.protocol;

import java.util.ArrayList;

public class YimeiWikiTagItemData {
    private String id;
    private String code;
    private String icon;
    private String projectCode;
    private ArrayList<YimeiWikiTagItemData> wikiSubCategoryModel;//有下一级列表
    private YimeiWikiItemListData wikiList;
    private String name;
    public boolean isSelect;
    public int lineCount;
    public boolean isRecommend;

    public ArrayList<YimeiWikiTagItemData> getWikiSubCategoryModel() {
        return wikiSubCategoryModel;
    }

    public String getWikiName() {
        return name;
    }

    public void setWikiName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    /**
     * A null list and an empty list both count as empty.
     */
    public boolean isCategoryEmpty() {
        if (wikiSubCategoryModel == null) {
            return true;
        }
        return wikiSubCategoryModel.isEmpty();
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns null when there are no sub-categories or none is flagged. If several are flagged,
     * the first in list order wins.
     */
    public YimeiWikiTagItemData getSelectItem() {
        if (isCategoryEmpty()) {
            return null;
        }

        for (YimeiWikiTagItemData item : wikiSubCategoryModel) {
            if (item.isSelect) {
                return item;
            }
        }
        return null;
    }

    public YimeiWikiItemListData getWikiList() {
        return wikiList;
    }

    public void setWikiList(YimeiWikiItemListData list) {
        this.wikiList = list;
    }

    public String getId() {
        return id;
    }
}

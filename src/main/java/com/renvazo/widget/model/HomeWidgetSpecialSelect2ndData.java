/*
 * Data for a curated-selection cell. It holds background, category and "select for you" images
 * with their links, plus two product lists from search entities.
 */
package com.renvazo.widget.model;

import com.renvazo.factory.data.protocol.search.SearchProductEntity;

import java.util.List;

public class HomeWidgetSpecialSelect2ndData extends HomeWidgetBaseCellData{

    public String largeBg;// 大背景图
    public String categoryBg;// 分类标题图
    public String categoryLink;
    public String selectForUBg;//为你甄选图片
    public String selectForULink;//为你甄选link
    public String backgroundColor;
    public HomeWidgetSpecialSelect2ndEntity data;

    public static class HomeWidgetSpecialSelect2ndEntity{
        public List<SearchProductEntity> choiceForYouList;// 为你甄选商品contentList
        public List<SearchProductEntity> yiMeiStrategyList;// 以美说品商品contentList
    }
}

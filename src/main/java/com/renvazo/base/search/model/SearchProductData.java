/*
 * Holds one search response: the numFound, num and start counters, the product entries, search
 * tags and a cross-search block.
 */
package com.renvazo.base.search.model;

import cn.cyrilin.search.model.SearchTagEntity;

import java.util.List;

public class SearchProductData {
    public int numFound;
    public int num;
    public int start;
    public List<SearchProductEntity> resultList;
    public List<SearchTagEntity> searchTags;
    public CrossSearch crossSearch;
}

/*
 * One page of index recommendations, plus the offset to request next.
 */
package com.renvazo.magic.recommend.model;

import java.util.List;

public class RecommendForIndexData {
    public int nextOffset;
    public List<RecommendForIndexItem> resultList;
}

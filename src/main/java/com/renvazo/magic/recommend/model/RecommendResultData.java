/*
 * One page of recommendation results, plus the offset for fetching further results.
 */
package com.renvazo.magic.recommend.model;

import java.util.List;

public class RecommendResultData {
    public List<RecommendResultModel> result;
    public int offset;
}

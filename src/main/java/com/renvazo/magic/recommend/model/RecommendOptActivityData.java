/*
 * Wraps the list of activity product models from one response.
 */
package com.renvazo.magic.recommend.model;

import java.util.List;

public class RecommendOptActivityData {
    public List<RecommendOptActivityModel> infoList;
}

/*
 * Pairs a similar-result count, kept as a string, with one searched artisan entity.
 */
package com.renvazo.base.search.model;

import cn.cyrilin.search.model.SearchArtisanEntity;

public class CrossSearch {
    public String similarCount;
    public SearchArtisanEntity artisan;
}

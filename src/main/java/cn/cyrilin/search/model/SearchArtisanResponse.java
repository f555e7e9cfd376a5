/*
 * Response for an artisan search. Its data holds paging counts, the artisan results and the search
 * tags. It also holds a cross-search block that pairs a similar-count string with one product
 * entity.
 */
package cn.cyrilin.search.model;

import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.base.search.model.SearchProductEntity;

import java.util.List;

public class SearchArtisanResponse extends BaseResponseV3 {

    public DataEntity data;

    public static class DataEntity {
        public int num;
        public int start;
        public int numFound;
        public CrossSearch crossSearch;
        public List<SearchArtisanEntity> resultList;
        public List<SearchTagEntity> searchTags;
    }

    public static class CrossSearch {
        public String similarCount;
        public SearchProductEntity item;
    }



}

/*
 * Response whose data is a list of SearchArtisanEntity, not CollectArtisanData.
 */
package cn.cyrilin.my.model;

import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.search.model.SearchArtisanEntity;

import java.util.List;

public class CollectArtisanResponse extends BaseResponseV3 {
    public List<SearchArtisanEntity> data;
}

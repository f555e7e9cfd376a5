/*
 * Response wrapper whose data field holds an array of artisan list entries.
 */
package cn.cyrilin.search.model;

import com.renvazo.net.model.BaseResponse;

public class ArtisanListResponse extends BaseResponse{
    
    public ArtisanListObject[] data;
}

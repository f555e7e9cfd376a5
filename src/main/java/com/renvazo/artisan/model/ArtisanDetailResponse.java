/*
 * Response wrapper whose data field carries the artisan detail payload.
 */
package com.renvazo.artisan.model;

import cn.cyrilin.net.model.BaseResponse;

public class ArtisanDetailResponse extends BaseResponse {
    public ArtisanDetailObject data;
}

/*
 * Extends BaseResponse with a public data field holding an ArtisanDetailObject.
 */
package cn.cyrilin.net.model;

import cn.cyrilin.model.ArtisanDetailObject;

public class ArtisanDetailResponse extends BaseResponse {
    public ArtisanDetailObject data;
}

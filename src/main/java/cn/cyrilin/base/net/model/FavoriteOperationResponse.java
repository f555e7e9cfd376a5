package cn.cyrilin.base.net.model;

import cn.cyrilin.net.model.BaseResponseV3;

/**
 * data holds the favorite operation result as a raw string.
 */
public class FavoriteOperationResponse extends BaseResponseV3 {
    public String data;
}

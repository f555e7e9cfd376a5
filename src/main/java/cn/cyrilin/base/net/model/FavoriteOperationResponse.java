/*
 * V3 response envelope whose payload is a single string.
 */
package cn.cyrilin.base.net.model;

import com.renvazo.net.model.BaseResponseV3;

public class FavoriteOperationResponse extends BaseResponseV3 {
    public String data;
}

/*
 * Extends BaseResponse; data is an array of Banner objects, null unless set.
 */
package cn.cyrilin.net.model;

import com.renvazo.base.model.Banner;

public class GetBannersListResponseBean extends BaseResponse {
    public Banner[] data;
}

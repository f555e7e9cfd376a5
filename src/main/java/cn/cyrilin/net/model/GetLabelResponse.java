/*
 * Extends BaseResponse; data is an array of HomeConfigItem.HomeItem entries.
 */
package cn.cyrilin.net.model;

import cn.cyrilin.model.HomeConfigItem;

public class GetLabelResponse extends BaseResponse {
    public HomeConfigItem.HomeItem[] data;
}

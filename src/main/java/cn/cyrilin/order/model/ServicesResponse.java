/*
 * Response carrying a list of ServiceItem entries as its payload.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.net.model.BaseResponseV3;

import java.util.List;

public class ServicesResponse extends BaseResponseV3 {
    public List<ServiceItem> data;
}

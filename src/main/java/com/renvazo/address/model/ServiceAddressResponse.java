/*
 * A server response for a city that holds two ServiceAddress lists, studio_list and
 * unavailable_studio_list, along with a desc text.
 */
package com.renvazo.address.model;

import cn.cyrilin.net.model.BaseResponse;

import com.renvazo.base.address.model.ServiceAddress;

import java.util.List;

public class ServiceAddressResponse extends BaseResponse {
    public String city;
    public List<ServiceAddress> studio_list;
    public List<ServiceAddress> unavailable_studio_list;
    public String desc;
}

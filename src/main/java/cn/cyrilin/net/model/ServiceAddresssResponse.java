/*
 * Extends BaseResponse with a desc string and two ServiceAddress lists, studio_list and
 * unavailable_studio_list.
 */
package cn.cyrilin.net.model;

import cn.cyrilin.model.ServiceAddress;

import java.util.List;

public class ServiceAddresssResponse extends BaseResponse {

    public String desc;
    public List<ServiceAddress> unavailable_studio_list;
    public List<ServiceAddress> studio_list;
}

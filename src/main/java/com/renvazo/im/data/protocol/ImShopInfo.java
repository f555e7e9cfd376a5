/*
 * Response body of the shop lookup; ImUserInfoAction reads only shopId and shopTemplateId.
 */
package com.renvazo.im.data.protocol;

public class ImShopInfo {

    public String shopId;
    public String shopTemplateId;
    public String name;
    public String logo;

}

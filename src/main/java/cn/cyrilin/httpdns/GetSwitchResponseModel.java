/*
 * Response model for the getSwitch call, with its payload as one data string.
 */
package cn.cyrilin.httpdns;

import cn.cyrilin.net.model.BaseResponseV3;

public class GetSwitchResponseModel extends BaseResponseV3 {

    public String data;
}

/*
 * Response to a service-time change, carrying a string payload, the server time and the processing
 * minutes.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class ModifyServiceTimeResponse  extends BaseResponseV3 {
    public String data;
    public long serverTime;
    public int processTime; //修改处理时间: 单位分钟 
}

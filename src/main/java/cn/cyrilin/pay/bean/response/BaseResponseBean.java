/*
 * Shared init-response fields; result "ok" selects a payment path by pay_type.
 */
package cn.cyrilin.pay.bean.response;

public class BaseResponseBean {
    public String error;
    public String result;
    public String pay_type;
    public String server_time;
}

/*
 * Holds the Alipay order fields and joins them into one request string.
 */
package cn.cyrilin.pay.bean;

/**
 * 生成请求参数实体类
 */

public class PayAlipayBean {

    public String partner_id;
    public String seller_id;
    public String out_trade_no;
    public String subject;
    public String body;
    public String total_fee;
    public String notify_url;
    public String service;
    public String payment_type;
    public String _input_charset;
    public String it_b_pay;
    public String return_url;
    public String sign;
    public String sign_type;

    public String getPayParams() {
        // Each field goes out as key="value", joined by &, in a fixed order that starts with
        // partner_id under the key partner and ends with sign and sign_type. Values are neither
        // escaped nor checked, so a null field yields partner="null".
        String orderInfo = "partner=" + "\"" + partner_id + "\"" + "&seller_id=" + "\"" + seller_id + "\"" + "&out_trade_no="
                + "\"" + out_trade_no + "\"" + "&subject=" + "\"" + subject + "\"" + "&body=" + "\"" + body + "\"" + "&total_fee=" + "\"" + total_fee + "\""
                + "&notify_url=" + "\"" + notify_url + "\"" + "&service=" + "\"" + service + "\"" + "&payment_type=" + "\"" + payment_type + "\"" + "&_input_charset=" + "\""
                + _input_charset + "\"" + "&it_b_pay=" + "\"" + it_b_pay + "\"" + "&return_url=" + "\"" + return_url + "\"" + "&sign=" + "\"" + sign + "\"" + "&sign_type=" + "\"" + sign_type + "\"";

        return orderInfo;
    }
}

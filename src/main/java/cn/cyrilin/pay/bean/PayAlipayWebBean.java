/*
 * Holds a single url string and has no behaviour.
 */
package cn.cyrilin.pay.bean;

public class PayAlipayWebBean {
    public String url;
}

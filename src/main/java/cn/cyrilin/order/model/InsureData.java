/*
 * Plain holder for the insured person's identity, name and policy number.
 */
package cn.cyrilin.order.model;

public class InsureData {
    public String insureIdentity;

    public String insuredName;

    public String policyNo;
}

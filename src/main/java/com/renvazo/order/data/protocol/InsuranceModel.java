/*
 * Holds the insured person's name and identity as plain strings.
 */
package com.renvazo.order.data.protocol;

public class InsuranceModel {
    public String insured_name;
    public String insured_identity;
}

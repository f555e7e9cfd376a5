/*
 * Plain holder for one insured person's name and identity text.
 */
package com.renvazo.order.net.model;

public class InsuranceModel {

    public String insured_name;
    public String insured_identity;

}

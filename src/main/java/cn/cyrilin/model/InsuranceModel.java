/*
 * One insured person: name and identity text.
 */
package cn.cyrilin.model;

public class InsuranceModel{

    public String insured_name;
    public String insured_identity;

}

/*
 * Balance amount with a text description.
 */
package cn.cyrilin.model;

public class UserBalance {
    public double balance;
    public String describe;
}

/*
 * Plain holder of two public numeric fields, both zero by default.
 */
package cn.cyrilin.net.model;

public class HbfqConfig {

    public int fqNum; //分期的期数
    public float rate; //手续费
}

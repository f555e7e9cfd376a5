/*
 * Order item extended with a service's price, number, address and address type.
 */
package cn.cyrilin.order.model;

public class ServiceItem extends OrderItemData {
    public double servicePrice;
    public String serviceSeq;
    public String serviceAddress;
    public String serviceAddressType;


}

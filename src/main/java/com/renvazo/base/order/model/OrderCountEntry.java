package com.renvazo.base.order.model;

/**
 * Order count per type.
 */
public class OrderCountEntry {
    //对应各种订单的类型：如待付款，待评价，待服务
    public String type;
    //该订单类型的订单数目
    public int count;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderCountEntry that = (OrderCountEntry) o;
        // type must not be null here, or this throws NullPointerException.
        return type.equalsIgnoreCase(that.type) && count == that.count;
    }

    @Override
    public int hashCode() {
        // type.hashCode() is case-sensitive while equals ignores case, so entries that differ only
        // in case are equal but may hash differently.
        int result = type.hashCode();
        result = 31 * result + count;
        return result;
    }
}

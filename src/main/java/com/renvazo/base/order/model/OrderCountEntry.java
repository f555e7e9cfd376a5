/*
 * Pairs an order type with its count, using equality that ignores the case of type.
 */
package com.renvazo.base.order.model;

public class OrderCountEntry {
    //对应各种订单的类型：如待付款，待评价，待服务
    public String type;
    //该订单类型的订单数目
    public int count;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance never equals an instance of this class.
        if (o == null || getClass() != o.getClass()) return false;

        OrderCountEntry that = (OrderCountEntry) o;
        return type.equalsIgnoreCase(that.type) && count == that.count;
    }

    @Override
    public int hashCode() {
        // type is hashed case-insensitively, in the same way equals compares it.
        int result = 0;
        for (int i = 0; i < type.length(); i++) {
            // Passing each char through upper case and then lower case folds the same letter pairs
            // that equalsIgnoreCase treats as equal, so equal entries hash alike.
            result = 31 * result + Character.toLowerCase(Character.toUpperCase(type.charAt(i)));
        }
        result = 31 * result + count;
        return result;
    }
}

/*
 * Number of orders of one type, compared by value.
 */
package com.renvazo.base.model;

public class OrderCountEntry{
    public int type;
    public int count;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderCountEntry that = (OrderCountEntry) o;

        // Both type and count must match. hashCode mixes the same two fields as 31*type+count, so
        // type 2 with count 5 gives 67.
        if (type != that.type) return false;
        return count == that.count;

    }

    @Override
    public int hashCode() {
        int result = type;
        result = 31 * result + count;
        return result;
    }
}

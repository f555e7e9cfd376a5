/*
 * Response carrying a list of order counts, each entry pairing a type with a count.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.net.model.BaseResponseV3;

import java.util.List;

public class OrderCountResponse extends BaseResponseV3 {

    /**
     * Non-static inner class, so each entry belongs to an enclosing response instance.
     */
    public class OrderCountEntry {
        public int type;
        public int count;

        /**
         * Two entries are equal only when both type and count match; hashCode mixes the same two
         * fields, so type 2 with count 5 gives 31*2+5 = 67.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            OrderCountEntry that = (OrderCountEntry) o;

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

    public List<OrderCountEntry> data;
}

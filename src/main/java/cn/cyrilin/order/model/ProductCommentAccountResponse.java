/*
 * Response carrying one set of comment tallies: an amount plus bad, excited, good and normal
 * counts.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class ProductCommentAccountResponse extends BaseResponseV3 {

    public class ProductCommentAccount {
        public int amount;
        public int badCount;
        public int excitedCount;
        public int goodCount;
        public int normalCount;
    }

    public ProductCommentAccount data;
}

/*
 * V3 response whose data groups the reviewing user, the score, the reviewed product's id, name and
 * URL, and a list of CommentItem entries.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.net.model.BaseResponseV3;

import java.util.List;

public class CommentDataResponse extends BaseResponseV3 {

    public CommentData data;
    public class CommentProduct{
        public String productId;
        public String name;
        public String productUrl;
    }

    public class CommentData {
        public CommentUser user;
        public CommentScore score;
        public CommentProduct product;
        public List<CommentItem> comments;

    }
}

/*
 * V3 response listing a product's tag counts. Each item gives a name, a count, a tab value and a
 * description, alongside the product id.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.net.model.BaseResponseV3;

import java.util.List;

public class CommentTagResponse extends BaseResponseV3 {

    public CommentTagData data;

    public class CommentTagData{
        public List<CommentTagItem> countList;
        public String productId;
    }

    public class CommentTagItem{
        public String name;
        public int count;
        public String tab;
        public String desc;
    }
}

package cn.cyrilin.order.model;

import java.io.Serializable;

/**
 * How satisfied customers are with a product or artisan: the text to show (desc) and its level
 * (type, containing "high", "middle" or "low"), which picks the tag colour.
 */
public class CommentSatisfactionVane implements Serializable {
    private String desc;
    private String type;

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }
}

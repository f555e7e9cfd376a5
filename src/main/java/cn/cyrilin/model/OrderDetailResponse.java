/*
 * Order-detail response: data holds one order's product, prices, addresses, artisan contact,
 * schedule, payment, coupon, extra fee, IM user and review scores and flags.
 */
package cn.cyrilin.model;

import cn.cyrilin.net.model.BaseResponse;

// 订单详情
public class OrderDetailResponse extends BaseResponse {

    public OrderDetail data;

    /**
     * A non-static inner class, unlike ImUser below, which is static nested.
     */
    public class OrderDetail {
        public String order_no;

        public double market_price;

        public String product_id;

        public String product_name;

        public String product_pic;

        public double product_price;

        /**
         * status is a string here, unlike the int state in Order.
         */
        public String status;

        public String order_time;

        public String address;

        public String detail_address;

        public String insured_name;

        public String additional_info;

        public String artisan_id;

        public String artisan_name;

        public String artisan_mobile;

        public String artisan_avatar;

        public String reserve_time;

        public double should_pay_price;

        public double real_pay_price;

        /**
         * A long, unlike reserve_time and order_time, which arrive as strings.
         */
        public long remain_pay_time;

        /**
         * A long, while order_no holds the order number as a string.
         */
        @Deprecated
        public long order_id;

        public int service_mode; // 0：上门（MODE_PRODUCT_SERVICEMODE_SERVE），1：到店（MODE_PRODUCT_SERVICEMODE_STUDIO）

        public String service_mode_value;

        public String coupon_name;

        /**
         * coupon_price is a string, unlike the double price fields.
         */
        public String coupon_price;

        public String user_name;

        public String user_mobile;

        public String extra_fee_desc;//额外加收的费用名称（例如加香、周六、周日、深夜等）

        public double extra_fee_price;//额外加收费用的金额，默认为0

        /**
         * ImUser stores im_user_type as a string, while ArtisanDetailObject stores it as an int.
         */
        public ImUser im_user;

        /**
         * canComment, canAppendComment and comment_id together describe the review state; the
         * scores and counts below match the rating fields of ArtisanDetailObject.
         */
        public boolean canComment;
        public String comment_id;

        public double score_skill;
        public double score_punctuality;
        public double score_communication;
        public int good;
        public int normal;
        public int bad;
        public int excited;

        public boolean canAppendComment;//是否可以追加评论
    }

    public static class ImUser {
        public String im_user_id;
        public String im_user_type;
    }
}

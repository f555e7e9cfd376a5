/*
 * Full detail of one order. It groups price figures, a status code and timing fields with nested
 * user, coupon, product, insurance, artisan, comment, refund, delayed-reservation and IM records.
 */
package cn.cyrilin.order.model;

public class OrderDetailData {
    public String orderId;
    public int orderTimeType;
    public String orderTime;
    public String address;
    public String orderSeq;
    public String createTime;
    public double extraFeePrice;
    public String extraFeeDesc;
    public double orderPrice;
    public UserData user;
    public CouponData coupon;
    public ProductData product;
    public InsureData insure;
    public ArtisanData artisan;
    //评价信息
    public CommentInfoData commentInfo;
    public RefundData refund;
    /**
     * The status codes are held as a string, so compare them with the listed values as text.
     */
    public String status; // 0-待支付 1-待接单 2-取消订单 3-已接单 4-服务人员已到达 5-待评价 6-已退款 11-售后中 12-售后失败 13-售后成功 14-已评论
    public double realPayPrice;
    public double shouldPayPrice;
    public int remainPayTime;

    public String additionalInfo;
    public String reserveTime;

    public DelayedReserveData delayedReserve;

    public ImInfoData imInfo;
}

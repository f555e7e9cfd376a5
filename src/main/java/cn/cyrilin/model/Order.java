/*
 * Deprecated order record with ids, state, reservation time, order number and product price, plus
 * the status codes defined for it.
 */
package cn.cyrilin.model;

@Deprecated
public class Order {

	public String user_id;
	public String artisan_id;
	public String order_id;
	public String product_id;
	public int state;				// 订单状态
	public long reserve_time;		// 预约服务的时间
	public String order_number;      // 订单编号
	public double product_price; //用户的产品价格

    /**
     * The codes step by ten, so compare state against these constants rather than by order of
     * events.
     */
    public static final int STATUS_SUBMITTED_ORDER = 0; //提交订单（0）
    public static final int STATUS_PAID_ORDER = 10; //确认支付（10）
    public static final int STATUS_CANCELLED_ORDER = 20; //订单取消（20）
    public static final int STATUS_IN_SERVICE = 30; //开始服务（30）
    public static final int STATUS_DEPARTED = 40; //出发（40）
    public static final int STATUS_ARRIVED = 50; //到达（50）
    public static final int STATUS_SERVICE_FINISHED = 60; //服务完成（60）
    public static final int STATUS_FINISHED_ORDER = 90; //确认完成（90）

}

package cn.cyrilin.base;

/**
 * EventBus event about coupons; the message tells listeners what to do
 * ("action_update_coupon_list", "action_dismiss_coupon_dialog").
 */
public class CouponEvent {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

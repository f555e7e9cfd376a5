/*
 * Event object that carries a text message, handed to the base event and also kept in its own
 * field, plus three optional payloads set after construction: random integral data, a list of
 * order count entries and an address id. Each payload stays null until its setter runs, so readers
 * must check for null.
 */
package cn.cyrilin.my;

import cn.cyrilin.my.model.RandomIntegralData;
import cn.cyrilin.order.model.OrderCountResponse;

import java.util.List;

public class MessageEvent extends cn.cyrilin.base.MessageEvent {
    public static final String ACTION_UPDATE_SKIN = "_action_update_skin";
    private String message;
    private RandomIntegralData randomIntegralData;
    private List<OrderCountResponse.OrderCountEntry> orderCount;
    private String addressId;
    public MessageEvent(String message) {
        super(message);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Changes only the field that getMessage reads; the base class is not told of the change.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setRandomIntegralData(RandomIntegralData randomIntegralData) {
        this.randomIntegralData = randomIntegralData;
    }

    public RandomIntegralData getRandomIntegralData() {
        return randomIntegralData;
    }

    public void setOrderCount(List<OrderCountResponse.OrderCountEntry> orderCount) {
        this.orderCount = orderCount;
    }

    public List<OrderCountResponse.OrderCountEntry> getOrderCount() {
        return orderCount;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }
}

package cn.cyrilin.base;

/**
 * EventBus event that carries one text: a command for the screens listening, such as
 * "OrdersFragment:refresh" or "_action_update_skin".
 */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

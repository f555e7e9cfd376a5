/*
 * Empty event type with only a no-argument constructor; it carries no data.
 */
package cn.cyrilin.base.domain;

public class NoticeEvent {

    public NoticeEvent() {

    }

}

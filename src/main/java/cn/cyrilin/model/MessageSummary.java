package cn.cyrilin.model;

public class MessageSummary {

	public String type;//消息概要类型，零食系统消息
	public String name;//消息名称,系统消息
	public String logo;//消息logo
    public String icon;//消息图片URL
    /**
     * Drives the unread badge for this message type.
     */
    public boolean hasUnread;//是否有未读消息
    public MessageDetail lastMessage;//最后一条消息

}

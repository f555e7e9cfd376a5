package cn.cyrilin.model;

import java.io.Serializable;

public class MessageDetail implements Serializable {

	//消息提示，和系统消息类似
	public String id; //消息ID
	public String title; //消息标题
	public String content; //消息内容
	public String sendTime;//发送时间
	public String url;//消息地址
	public String imageUrl;//消息图片URL
	/**
	 * Selects which client-side template displays this message.
	 */
	public int modelType; // 客户端模板类型。
}

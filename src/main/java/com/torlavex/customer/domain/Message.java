/*
 * Serializable bean for one message-centre entry, holding its text and its creation time as a
 * string. No date parsing happens here, so the time keeps whatever form the source gives.
 */
package com.torlavex.customer.domain;

import java.io.Serializable;

/**
 * 消息中心的一条消息（订单消息或资金消息）
 */
public class Message implements Serializable {

	private static final long serialVersionUID = 1L;
	private String MessageContent;
	private String CreateTime;

	/**
	 * 消息内容
	 */
	public String getMessageContent() {
		return MessageContent;
	}

	public void setMessageContent(String messageContent) {
		MessageContent = messageContent;
	}

	/**
	 * 创建时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
}

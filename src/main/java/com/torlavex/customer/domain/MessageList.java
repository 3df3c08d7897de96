/*
 * fastjson bean for one page of messages plus the total count; parse fills both through the
 * setters.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息分页结果：本页的消息和消息总数
 */
public class MessageList implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<Message> list = new ArrayList<Message>();
	private int total;

	/**
	 * 本页消息，没有消息时为空列表
	 */
	public List<Message> getList() {
		return list;
	}

	public void setList(List<Message> list) {
		// A null from the JSON becomes an empty list, so getList stays non-null even after a null
		// was set.
		this.list = list == null ? new ArrayList<Message>() : list;
	}

	/**
	 * 该类消息的总条数
	 */
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public static MessageList parse(String result) {
		return JSON.parseObject(result, MessageList.class);
	}
}

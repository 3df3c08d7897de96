/*
 * Carries only an express order id, either read from JSON by parse through fastjson and the
 * setter, or set directly.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ExpressTest implements Serializable{

	private static final long serialVersionUID = 7664317195098947690L;
	
	private String ExpressOrderId;

	public String getExpressOrderId() {
		return ExpressOrderId;
	}

	public void setExpressOrderId(String expressOrderId) {
		ExpressOrderId = expressOrderId;
	}

    public static ExpressTest parse(String result) {
        return JSON.parseObject(result, ExpressTest.class);
    }
}

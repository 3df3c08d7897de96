/*
 * Pairs an account log, held as a single string, with a money balance, and builds both from JSON
 * through parse.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class UserAccountList implements Serializable {

    private String AccountLoglist;
    private double Money;
	/**
	 * These accessors are named accountLog while the field is AccountLoglist. fastjson binds
	 * through the setter, so the property comes from the accessor name, not the field name.
	 */
	public String getAccountLog() {
		return AccountLoglist;
	}
	public void setAccountLog(String accountLog) {
		AccountLoglist = accountLog;
	}
	public double getMoney() {
		return Money;
	}
	public void setMoney(double money) {
		Money = money;
	}

	public static UserAccountList parse(String Result) {
        return JSON.parseObject(Result, UserAccountList.class);
    }


}

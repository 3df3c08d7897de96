/*
 * Serializable bean for one partner express company, holding its code and display name; both stay
 * null until their setters are called.
 */
package com.torlavex.customer.domain;

import java.io.Serializable;

/**
 * 合作快递公司：系统配置 APP_USER_PARAM_EXPRESS_COMPANY 的一项，Code 是查询快递单时用的公司编码。
 */
public class ExpressCompanyInfo implements Serializable {

	private static final long serialVersionUID = 3105627484311935421L;
	private String Code;
	private String Name;

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}

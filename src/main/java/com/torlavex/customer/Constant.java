/*
 * Shared integer constants for paging, the login-conflict code and timeouts.
 */
package com.torlavex.customer;

/**
 * 应用程序中用到的一些常量
 */
public interface Constant {
	int PAGE_SIZE = 8;
	/** 登录冲突 */
	int LOGIN_CONFLICT = 3306;
	
	/** 超时时间 */
	int TIMEOUT_CONNECTION = 8000;
	/** 响应时间 */
	int TIMEOUT_SOCKET = 8000;
}

// Stand-in for xUtils 2's HttpException: the error handed to RequestCallBack.onFailure
// (network error or a non-2xx answer).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}

// Stand-in for the Alipay SDK's PayTask (billing service stand-in: no Alipay, no key). pay()
// never pays: it answers as when the user leaves the Alipay cashier, resultStatus 6001.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Blocking like the real one; answers "resultStatus={6001};memo={...};result={}". */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}

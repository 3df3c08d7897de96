// Stand-in for the zxing camera scanner: no camera. It hands back at once, as the extra "result"
// of RESULT_OK, the code that the starting intent's extra "result" or the system property
// "zxing.scan.result" gives; with neither it is cancelled as when the user backs out.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
	public static final String RESULT = "result";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String code = getIntent().getStringExtra(RESULT);
		if (code == null || code.isEmpty()) {
			code = System.getProperty("zxing.scan.result", "");
		}
		if (code.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra(RESULT, code));
		}
		finish();
	}
}

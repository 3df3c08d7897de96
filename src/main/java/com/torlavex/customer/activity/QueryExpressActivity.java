/*
 * Collects a bill code and a courier company, then opens ExpressResultActivity with both. The bill
 * code is typed or filled from a CaptureActivity scan. The company comes back from
 * ExpressCompanyActivity, and both results arrive through onActivityResult. setButton copies the
 * trimmed input into billCode and enables the query button only when a company code is also
 * chosen. It runs after each text change and after each accepted result.
 */
package com.torlavex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.R;
import com.zxing.activity.CaptureActivity;

/**
 * 查询快递
 *
 */
public class QueryExpressActivity extends BaseActivity implements View.OnClickListener {

	private EditText query_express_get_express_et;
	private TextView query_express_express_company_tv;

	private Button btn_query_express;
	private ImageButton imgbtn_delete;
	/**
	 * Company choice returned by ExpressCompanyActivity. The code and index are sent back to it on
	 * the next pick.
	 */
	private String expressCompanyName;
	private String expressCompanyCode;
	/**
	 * Trimmed input text, refreshed by setButton. It is the value the query sends.
	 */
	private String billCode;
	private int expressCompanyIndex;
	/**
	 * Request codes that let onActivityResult tell a scan result from a company pick.
	 */
	private static final int EXPRESSS_BILL_CODE = 1;
	private static final int EXPRESS_COMPANY_CODE = 2;

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_query_express);
		query_express_get_express_et = (EditText) findViewById(R.id.query_express_get_express_et);
		query_express_express_company_tv = (TextView) findViewById(R.id.query_express_express_company_tv);
		btn_query_express = (Button) findViewById(R.id.btn_query_express);
		imgbtn_delete = (ImageButton) findViewById(R.id.imgbtn_delete);
	}

	@Override
	public void setListener() {
		query_express_get_express_et
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// The delete button shows only while the field has text.
						if (s.length() > 0) {
							imgbtn_delete.setVisibility(View.VISIBLE);
						} else {
							imgbtn_delete.setVisibility(View.GONE);
						}

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						setButton(); // 设置查询按钮的状态
					}
				});

	}

	@Override
	public void fillView() {
		head_title_tv.setText(getResources().getString(
				R.string.title_activity_query_express));
	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click and filled by the matching case. Clicks on other ids leave
		// it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imgbtn_delete:
			billCode = "";
			// Clearing the text fires the TextWatcher, which hides the delete button and disables
			// the query button through setButton.
			query_express_get_express_et.setText("");
			break;
		case R.id.query_express_scan:
			intent.setClass(this, CaptureActivity.class);
			// CLEAR_TOP removes activities above an existing CaptureActivity in the task instead
			// of stacking a second one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, EXPRESSS_BILL_CODE);
			break;
		case R.id.query_express_express_company_ll:
			// The current code and index go to the picker, so it receives the earlier choice.
			intent.putExtra("CompanyCode", expressCompanyCode);
			intent.putExtra("CompanyIndex", expressCompanyIndex);
			intent.setClass(this, ExpressCompanyActivity.class);
			startActivityForResult(intent, EXPRESS_COMPANY_CODE);
			break;
		case R.id.btn_query_express:
			intent.setClass(this, ExpressResultActivity.class);
			intent.putExtra("BillCode", billCode);
			intent.putExtra("CompanyCode", expressCompanyCode);
			intent.putExtra("ExpressCompanyName", expressCompanyName);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so the previous bill code and company stay in place.
		if (resultCode == RESULT_OK) {
			Bundle bundle = null;
			switch (requestCode) {
			case EXPRESSS_BILL_CODE:
				bundle = data.getExtras();
				// The scanned text replaces the input, which also fires the TextWatcher.
				query_express_get_express_et.setText(bundle.getString("result"));
				break;
			case EXPRESS_COMPANY_CODE:
				bundle = data.getExtras();
				expressCompanyCode = bundle.getString("CompanyCode");
				expressCompanyName=bundle.getString("CompanyName");
				expressCompanyIndex = bundle.getInt("CompanyIndex");
				query_express_express_company_tv.setText(expressCompanyName);
				break;
			}
			// Rechecked after either result, because a company pick does not change the text and
			// so does not fire the watcher.
			setButton();
		}
	}

	/**
	 * 设置快递查询页面按钮的状态函数
	 */
	private void setButton() {
		// The button starts disabled and is enabled only when both values are present. For
		// example, an input of spaces trims to empty and leaves the button disabled.
		btn_query_express.setEnabled(false);
		billCode = query_express_get_express_et.getText().toString().trim();
		if (!billCode.isEmpty()) {
			if (expressCompanyCode != null && !expressCompanyCode.isEmpty()) {
				btn_query_express.setEnabled(true);
			}
		}

	}
}

/*
 * Shows the help screen with the app's version name, and each tapped row either opens one of four
 * help screens or checks for an app update.
 */
package com.torlavex.customer.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.R;
import com.torlavex.customer.utils.NetWorkUtils;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.utils.UpdateManager;

/*
 *使用帮助
 */
public class UsingHelp extends BaseActivity {
	private TextView tv_version_code;
	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_using_help);
		tv_version_code = (TextView) this.findViewById(R.id.tv_version_code);
		try {
			// Reads the version name of this app's own package, so versionName "1.2" shows as
			// "V1.2". If the lookup fails, the text keeps its layout value.
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			tv_version_code.setText("V"+info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setListener() {

	}

	@Override
	public void fillView() {
		head_title_tv.setText("使用帮助");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_express_induce:
			UIHelper.startActivity(mContext, CouponInstructionsActivity.class);
			break;
		case R.id.linear_polite_address:
			UIHelper.startActivity(mContext, PilotAreaActivity.class);
			break;
		case R.id.linear_normal_question:
			UIHelper.startActivity(mContext, CommonProblemActivity.class);
			break;
		case R.id.linear_serve_argment:
			UIHelper.startActivity(mContext, ServiceContractActivity.class);
			break;
		case R.id.relative_versionName:
			Bundle bundle = new Bundle();
			bundle.putString("ExpressOrderId", "c5669e6e064dd04ff0086800ad0a5e49798e1444897605916");
			checkVersion();
			break;
		default:
			break;
		}

	}

	/**
	 * 检查版本
	 */
	private void checkVersion() {

		try {
			// An update check runs only while a network connection exists; otherwise a
			// network-error toast is shown. Any exception from the check is caught and ignored.
			if(NetWorkUtils.isNetworkConnected(this)){
				UpdateManager.getUpdateManager().checkAppUpdate(this, true, false);
			}else{
				UIHelper.ToastMessage(mContext, R.string.net_work_error);
			}
		} catch (Exception e) {
		}
	}
}

/*
 * Hosts two tab fragments in one container and switches between them by hiding the shown one and
 * showing the target. The fragments and viewS arrays share indexes (0 express, 1 mine), and
 * currentTabIndex points into both, so fragment visibility and tab selection stay in step.
 * onResume refreshes the new-action badge, reloads the night pickup end-time list and checks for
 * an app update. The summon button uses that list's element 1 as a cutoff hour, and leaving the
 * screen takes two back presses within two seconds.
 */
package com.torlavex.customer.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.BaseFragment;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.callexpressman.ToadayExpressActivity;
import com.torlavex.customer.fragment.ExpressFragment;
import com.torlavex.customer.fragment.Mine;
import com.torlavex.customer.utils.NetWorkUtils;
import com.torlavex.customer.utils.SysConfig;
import com.torlavex.customer.utils.SysKeys;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.utils.UpdateManager;

import java.util.Calendar;
import java.util.List;

/**
 * 主页面，主要存放fragment
 *
 */
public class MainActivity extends BaseActivity {

	/**
	 * Time of the last back press that showed the toast; it starts at 0, so the first press always
	 * shows the toast.
	 */
	private long exitTime;
	// fragments
	private BaseFragment[] fragments;
	/**
	 * Index into both fragments and viewS of the tab now shown; each switch updates it last.
	 */
	private int currentTabIndex = 0;
	private Mine mine;
	private View express_bill_rl;
	private View mine_rl;
	private View[] viewS;
	private ImageView has_new_action_iv;
	/**
	 * Reloaded on every onResume; onClick reads element 1 as an hour of the day.
	 */
	private List night_end_time;
	/**
	 * Target tab index, set by onClick or fillView before a switch.
	 */
	private int index = 0;
	private ExpressFragment expressfragment;

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_main);
		expressfragment = new ExpressFragment();
		mine = new Mine();

		// The order must match viewS and the index values set in onClick.
		fragments = new BaseFragment[] { expressfragment, mine };

		// Both fragments are added up front with mine hidden, so a switch only toggles visibility
		// and each fragment keeps its views.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, mine).hide(mine)
				.add(R.id.fragment_container, expressfragment)
				.show(expressfragment).commit();
		express_bill_rl = findViewById(R.id.express_bill_rl);
		mine_rl = findViewById(R.id.mine_rl);
		viewS = new View[] { express_bill_rl, mine_rl };
		// index is still 0 here, so the express tab starts selected.
		viewS[index].setSelected(true);
		has_new_action_iv = (ImageView) findViewById(R.id.has_new_action_iv);
	}

	@Override
	public void setListener() {
	}

	@Override
	protected void onResume() {
		if (MyApplication.isHaveNewAction && MyApplication.login) {
			has_new_action_iv.setVisibility(View.VISIBLE);
		} else {
			has_new_action_iv.setVisibility(View.GONE);
		}
		night_end_time = SysConfig
				.getArrayConfig(
						SysKeys.EnumSysConfig.APP_USER_PARAM_NIGHT_PICKUP_END_TIME
								.getValue(), List.class);

		super.onResume();
		// 检测版本更新
		if (NetWorkUtils.isNetworkConnected(this)) {
			UpdateManager.getUpdateManager().checkAppUpdate(this, true, true);
		} else {
			UIHelper.ToastMessage(mContext, R.string.net_work_error);
		}
	}

	// 获取整个界面事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch that reaches the activity.
		return true;
	};

	@Override
	public void fillView() {
		try {
			// A missing key gives 0 from getInt; when the intent has no extras, the exception is
			// caught and the current tab stays shown.
			index = this.getIntent().getExtras().getInt("toWhat");

			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();

			trx.hide(fragments[currentTabIndex]);
			trx.show(fragments[index]).commit();

			viewS[currentTabIndex].setSelected(false);
			viewS[index].setSelected(true);
			currentTabIndex = index;
		} catch (Exception e) {

		}

	}

	public void onClick(View v) {
		// The bundle is built on every click but is only filled and sent in the summon case.
		Bundle bundle = new Bundle();
		bundle.putBoolean("fromMain", true);
		switch (v.getId()) {
		case R.id.express_bill_rl:
			index = 0;
			changeFragment();
			break;
		case R.id.summon_rl:
			if (!MyApplication.isNetworkConnected(mContext)) {
				UIHelper.ToastMessage(mContext, "网络连接失败，请重试");
			} else {
				// HOUR_OF_DAY runs 0–23; for example, with a cutoff of 22, a tap at 21:59 goes on
				// and one at 22:00 is refused.
				int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				if (hour >= (Integer) night_end_time.get(1)) {
					UIHelper.ToastMessage(mContext, "今天已经太晚了，请明天再召唤");
				} else {
					if (MyApplication.login) {
						// With an order in progress, the user goes to courier selection for that
						// order id; otherwise a new request starts from the express fragment's
						// start area.
						if (MyApplication.ordering) {
							bundle.putString("ExpressOrderId",
									MyApplication.orderingID);
							UIHelper.startActivity(mContext,
									SelectCourier.class, bundle);
						} else {
							bundle.putSerializable("startArea",
									expressfragment.getStartArea());
							bundle.putSerializable("express", "一键快递");
							UIHelper.startActivity(mContext,
									ToadayExpressActivity.class, bundle);

						}
					} else {
						bundle.putInt("activity", 7);
						UIHelper.startActivity(mContext, Login.class, bundle);
					}
				}
			}
			break;
		case R.id.mine_rl:
			index = 1;
			changeFragment();
			break;
		default:// 其他都给界面用
			// Other ids go to the fragment at index, which equals currentTabIndex after any
			// switch.
			fragments[index].onClick(v);
			break;
		}
	}

	// 退出时处理
	@Override
	public void onBackPressed() {
		onBack();
	}

	private void onBack() {
		// Example: exitTime 10000, and a press at 11500 gives 1500 ≤ 2000, so the activity exits;
		// a press at 12500 gives 2500, so the toast shows again and the window restarts.
		if (System.currentTimeMillis() - exitTime > 2000) {// 双击退出
			UIHelper.ToastMessage(this, R.string.toast_dblclick_back_pressed);
			exitTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 碎片的切换（主页面里面的切换）
	 */
	private void changeFragment() {
		// Tapping the shown tab builds no transaction, but the selection lines below still run.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		viewS[currentTabIndex].setSelected(false);
		viewS[index].setSelected(true);
		currentTabIndex = index;
	}

}

/*
 * Shows the home menu and routes each entry to its screen: express query, same-day and one-tap
 * express calls, purchase orders, the personal center, sharing, help and the message center.
 * initView inflates the layout, opens the goods database helper, creates the shared ManageImage
 * and looks up the views. fillView hides the message dot and registers this activity as the click
 * listener for each entry, so it needs those views to be found first. onClick checks
 * MyApplication.login for most entries and otherwise opens Login with an "activity" number.
 */
package com.torlavex.customer.callexpressman;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.activity.Login;
import com.torlavex.customer.activity.MessageCenter;
import com.torlavex.customer.activity.QueryExpressActivity;
import com.torlavex.customer.activity.ShareActivity;
import com.torlavex.customer.activity.UsingHelp;
import com.torlavex.customer.handorder.HandOrderCreateAct;
import com.torlavex.customer.handorder.ManageImage;
import com.torlavex.customer.sqlite.UseSQLite;
import com.torlavex.customer.utils.DateUtil;
import com.torlavex.customer.utils.SPUtils;
import com.torlavex.customer.utils.UIHelper;

/**
 * 
 * 
 * 标题：主页
 * 
 * 描述：包括查询、叫快递、代购、我的、分享、帮助、消息等入口
 * 
 */
public class MenuActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_seatch;
	private Button btn_normal_help, btn_normal_call, btn_one_call, btn_me,btn_share, btn_utils;
	private ImageView img_message_dot;
	private RelativeLayout relative_message;
	private UseSQLite us = null;
	/**
	 * Public and static so it can be reached without a reference to this activity; initView
	 * replaces it each time it runs.
	 */
	public static ManageImage mi = null;
	
	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		setContentView(R.layout.menu_activity);
		us = new UseSQLite(this);
		mi = new ManageImage();
		tv_seatch = (TextView) findViewById(R.id.tv_seatch);
		img_message_dot = (ImageView) findViewById(R.id.img_message_dot);
		btn_one_call = (Button) findViewById(R.id.btn_one_call);   //一键
		btn_normal_call = (Button) findViewById(R.id.btn_normal_call);	//当日
		btn_normal_help = (Button) findViewById(R.id.btn_normal_help);	//代购
		btn_me = (Button) findViewById(R.id.btn_me);   //我
		btn_share = (Button) findViewById(R.id.btn_share);//分享
		btn_utils = (Button) findViewById(R.id.btn_utils);
		relative_message = (RelativeLayout) findViewById(R.id.relative_message);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void fillView() {
		// The message dot is hidden each time this runs.
		img_message_dot.setVisibility(View.GONE);
		tv_seatch.setOnClickListener(this);
		btn_one_call.setOnClickListener(this);
		btn_normal_call.setOnClickListener(this);
		btn_me.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_utils.setOnClickListener(this);
		relative_message.setOnClickListener(this);
		btn_normal_help.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
    	switch (v.getId()) {
		case R.id.relative_message: // 消息中心
			if (MyApplication.login) {
				UIHelper.startActivity(mContext, MessageCenter.class);
			} else {
				bundle.putInt("activity", 3);
				UIHelper.startActivity(mContext, Login.class, bundle);
			}
			break;
		case R.id.tv_seatch: // 查询  
			if (MyApplication.login) {
				UIHelper.startActivity(this, QueryExpressActivity.class);
			}else {
				bundle.putInt("activity", 7);
				UIHelper.startActivity(mContext, Login.class, bundle);
			}
			break;
		case R.id.btn_normal_help: // 代购  
			// This entry opens without a login check.
			startActivity(new Intent(this, HandOrderCreateAct.class));
			break;
		case R.id.btn_normal_call: // 当日  
			// Stored goods are cleared before the login check, so a tap clears them even when the
			// user is sent to Login.
			us.goodsDeleteAll();
			if (MyApplication.login) {
				// When the comparison of the current time against 23:00:00 returns true, the
				// express screen does not open and a toast says calls stop after 23:00.
				boolean b = DateUtil.JudgeTwoTime(DateUtil.getNowDate(DateUtil.HHMMSS), "23:00:00", DateUtil.HHMMSS);
				if (!b) {
					// Both express entries open ToadayExpressActivity and differ only by the
					// express text passed in the bundle.
					bundle.putSerializable("express", "同城直达");
					UIHelper.startActivity(this,ToadayExpressActivity.class,bundle);
				} else {
					UIHelper.ToastMessage(mContext, "23点后无法召唤快递员");
				}

			} else {
				bundle.putInt("activity", 7);
				UIHelper.startActivity(this, Login.class, bundle);
			}
			break;
		case R.id.btn_one_call:  //一键
		    us.goodsDeleteAll();
			if (MyApplication.login) {
				bundle.putSerializable("express", "一键快递");
				UIHelper.startActivity(this,ToadayExpressActivity.class,bundle);
			} else {
				bundle.putInt("activity", 7);
				UIHelper.startActivity(this, Login.class, bundle);
			}
			break;
		case R.id.btn_utils:
			UIHelper.startActivity(this, UsingHelp.class);
			break;
		case R.id.btn_share:
			if (MyApplication.login) {
				if (MyApplication.isHaveNewAction) {
					// The new-action flag is cleared both in stored preferences and in memory
					// before the share screen opens.
					SPUtils.put(this, "IsHaveNewAction", false);
					MyApplication.isHaveNewAction = false;
				}
				UIHelper.startActivity(this, ShareActivity.class);
			} else {
				bundle.putInt("activity", 7);
				UIHelper.startActivity(this, Login.class, bundle);
			}
			break;
		case R.id.btn_me:  //我的
			if (MyApplication.login) {
				UIHelper.startActivity(this, MeActivity.class);
			} else {
				// The login redirect sends 0 here, the same number MeActivity sends for its login
				// text; the other entries on this screen send 3 or 7.
				bundle.putInt("activity", 0);
				UIHelper.startActivity(this, Login.class, bundle);
			}
			break;
		}
	}
}

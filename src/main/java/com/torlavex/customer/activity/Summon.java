/*
 * Activity screen for calling a courier: it collects a pickup address (startArea, from the intent
 * or SelectAddress), a destination (targetArea, from SelectArea), a parcel count, a weight bucket
 * and a pickup type and time, then POSTs them to URLS.CALL_COURIER. initView reads startArea, so
 * initData must run before it. The fields canPick, pickType and TakeExpressTime are shared by
 * updataPickStatue, onClick and the pick-time popup listener; together they decide which pickup
 * option is checked and whether a time must be sent. On a successful response it opens
 * SelectCourier with the new order id and finishes.
 */
package com.torlavex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.Constant;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.Area;
import com.torlavex.customer.domain.CommonlyAddress;
import com.torlavex.customer.domain.ExpressTest;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.utils.SysConfig;
import com.torlavex.customer.utils.SysKeys;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.widget.PickTimePopuWindow;
import com.torlavex.customer.widget.ResizeLayout;
import com.renvotec.view.wheelview.JudgeDate;
import com.renvotec.view.wheelview.ScreenInfo;
import com.renvotec.view.wheelview.WheelMain;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

public class Summon extends BaseActivity {

	/**
	 * Id put on a same-city targetArea just before SelectArea is reopened; onActivityResult looks
	 * for it when the selector returns without data.
	 */
	public static final int CITY_WIDE_ID = -1;

	/**
	 * Request codes that tell onActivityResult which selector returned and which extra to read.
	 */
	private static final int REQUEST_CODE_START = 1000;
	private static final int REQUEST_CODE_TARGET = 1001;

	/**
	 * Set by updataPickStatue, which runs only from initPickTimeView: 3 from 17:00 on, otherwise
	 * 2. The normal and urgent click handlers refuse their option while it is 3.
	 */
	private int canPick; // 2：正常 3：夜间
	private TextView send_address_tv;// 发件地址
	private TextView receive_address_tv;// 收件地址
	private TextView summon_tv;
	private TextView express_amount_reduce_tv;
	private TextView express_amount_plus_tv;
	private EditText express_amount_value_tv;
	private RadioButton nightTime;
	private RadioButton urgentTime;
	private RadioButton normalTime;
	private RadioGroup express_weight_rg;
	private RadioGroup summon_pick_time_rg;

	// 收件地址
	private CommonlyAddress startArea;
	// 发件地址
	private Area targetArea;
	/**
	 * The TextWatcher keeps this in step with the count box; it is 0 while the box is empty, and
	 * the plus button holds it at 999 or below.
	 */
	private int expressAmount = 1;
	private TextView summon_pickup_time_urgent_tv;
	private TextView summon_pickup_time_urgent_value_tv;
	private TextView summon_pickup_time_normal_tv;
	private TextView summon_pickup_time_normal_value_tv;
	private TextView summon_pickup_time_night_tv;
	private TextView summon_pickup_time_night_value_tv;
	WheelMain wheelMain;
	/**
	 * Sent as WeightScope; the weight radio group sets it to "1", "2", "5" or "30".
	 */
	private String weightScope = "1";
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private View parent;
	protected PickTimePopuWindow pickTimePopuWindow;
	/**
	 * Pickup time as "yyyy-MM-dd HH:mm:ss", or empty; summonCourier accepts an empty value only
	 * when pickType is "1".
	 */
	private String TakeExpressTime = "";
	/**
	 * Also parsed as an int for WheelMain, so it must stay a numeric string.
	 */
	private String pickType = "1"; // 1为默认，2为加急，3为夜间
	/**
	 * Created with the activity on its thread; it receives the messages sent by the layout resize
	 * listener.
	 */
	private InputHandler mHandler = new InputHandler();
	private PopupWindow popupWindow;

	@Override
	public void initData() {
		// startArea stays null when the extra is missing; initView and summonCourier both check
		// for that.
		startArea = (CommonlyAddress) getIntent().getExtras().getSerializable(
				"startArea");

		weightScope = "1";

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_summon);
		express_amount_value_tv = (EditText) findViewById(R.id.express_amount_value_tv);
		express_amount_reduce_tv = (TextView) findViewById(R.id.express_amount_reduce_tv);
		express_amount_plus_tv = (TextView) findViewById(R.id.express_amount_plus_tv);
		receive_address_tv = (TextView) findViewById(R.id.receive_address_tv);
		send_address_tv = (TextView) findViewById(R.id.send_address_tv);
		express_weight_rg = (RadioGroup) findViewById(R.id.express_weight_rg);
		nightTime = (RadioButton) findViewById(R.id.summon_pickup_time_night_tv);
		urgentTime = (RadioButton) findViewById(R.id.summon_pickup_time_urgent_tv);
		normalTime = (RadioButton) findViewById(R.id.summon_pickup_time_normal_tv);
		summon_pick_time_rg = (RadioGroup) findViewById(R.id.summon_pick_time_rg);
		summon_tv = (TextView) findViewById(R.id.summon_tv);

		// The shown address is full name plus road detail with every "/" removed, so "A/B/C" with
		// "Road 1" becomes "ABCRoad 1".
		if (startArea != null) {
			String start;
			start = new String(startArea.getAreaFullName()
					+ startArea.getRoadDetail());
			receive_address_tv.setText(start.replace("/", ""));
		}

		// Must come after the radio buttons are looked up, because it checks one of them.
		initPickTimeView();

		parent = findViewById(R.id.summon_activity_rll);
		// itemsOnClick is a field initialised when the activity object is created, so it is
		// already set here.
		pickTimePopuWindow = new PickTimePopuWindow(mContext, itemsOnClick);
		summon_pickup_time_normal_tv = (TextView) findViewById(R.id.summon_pickup_time_normal_tv);
		summon_pickup_time_normal_value_tv = (TextView) findViewById(R.id.summon_pickup_time_normal_value_tv);
		summon_pickup_time_urgent_tv = (TextView) findViewById(R.id.summon_pickup_time_urgent_tv);
		summon_pickup_time_urgent_value_tv = (TextView) findViewById(R.id.summon_pickup_time_urgent_value_tv);
		summon_pickup_time_night_tv = (TextView) findViewById(R.id.summon_pickup_time_night_tv);
		summon_pickup_time_night_value_tv = (TextView) findViewById(R.id.summon_pickup_time_night_value_tv);
	}

	/**
	 * Reads the current time and, from 17:00 on, fixes a default night pickup time in
	 * TakeExpressTime and the night label. Before 17:00 it sets only canPick and writes neither.
	 */
	private void updataPickStatue() {
		int year;
		int mouth;
		int day;
		int hour;
		int minute;
		Calendar c = Calendar.getInstance();
		// 现在时间
		year = c.get(Calendar.YEAR);
		mouth = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		StringBuilder sb = new StringBuilder();
		String night_show = SysConfig.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_NIGHT_PICKUP.getValue());

		// Example: at 18:20 one hour is added, giving hour 19, so the time is that day at 19:30:00
		// and the label ends "  19:30". At 18:45 two hours are added, giving 20:45, so the time
		// becomes 20:00:00.
		if (hour >= 17) {
			// 晚上只能夜间取件：不到半点取下一小时的半点，否则取两小时后的整点
			if (minute < 30) {
				// 下一小时的半点

				c.add(Calendar.HOUR_OF_DAY, 1);
				year = c.get(Calendar.YEAR);
				mouth = c.get(Calendar.MONTH) + 1;
				day = c.get(Calendar.DAY_OF_MONTH);
				hour = c.get(Calendar.HOUR_OF_DAY);
				minute = c.get(Calendar.MINUTE);
				String s1 = mouth < 10 ? "0" + mouth : "" + mouth;
				String s2 = day < 10 ? "0" + day : "" + day;
				String s3 = hour < 10 ? "0" + hour : "" + hour;
				String s4 = minute < 10 ? "0" + minute : "" + minute;
				// The minutes are always written as 30, whatever the current minute is. Because
				// the date fields are read after c.add, a time near midnight rolls over to the
				// next day's date.
				sb.append(c.get(Calendar.YEAR)).append("-").append(s1)
						.append("-").append(s2).append(" ").append(s3)
						.append(":").append("30").append(":00");
				// The label uses the unpadded hour, so it reads "1:30" while TakeExpressTime holds
				// "01:30:00".
				nightTime.setText(night_show + "  "
						+ c.get(Calendar.HOUR_OF_DAY) + ":" + "30");
				TakeExpressTime = sb.toString();
			} else {

				// Example: at 23:40, adding two hours gives 01:40 the next day, which is stored as
				// 01:00:00.
				c.add(Calendar.HOUR_OF_DAY, 2);
				year = c.get(Calendar.YEAR);
				mouth = c.get(Calendar.MONTH) + 1;
				day = c.get(Calendar.DAY_OF_MONTH);
				hour = c.get(Calendar.HOUR_OF_DAY);
				minute = c.get(Calendar.MINUTE);
				String s1 = mouth < 10 ? "0" + mouth : "" + mouth;
				String s2 = day < 10 ? "0" + day : "" + day;
				String s3 = hour < 10 ? "0" + hour : "" + hour;
				String s4 = minute < 10 ? "0" + minute : "" + minute;
				sb.append(c.get(Calendar.YEAR)).append("-").append(s1)
						.append("-").append(s2).append(" ").append(s3)
						.append(":").append("00").append(":00");
				nightTime.setText(night_show + "  "
						+ c.get(Calendar.HOUR_OF_DAY) + ":" + "00");
				TakeExpressTime = sb.toString();
			}
			canPick = 3;
		} else {
			canPick = 2;
		}
	}

	/**
	 * Turns canPick into the default pickup option: 2 checks normal with pickType "1"; 3 checks
	 * night with pickType "3".
	 */
	private void initPickTimeView() {
		updataPickStatue();
		switch (canPick) {
		case 2:
			pickType = "1";
			normalTime.setChecked(true);
			break;

		case 3:
			pickType = "3";
			nightTime.setChecked(true);
			break;

		default:
			break;
		}
	}

	@Override
	public void setListener() {
		express_weight_rg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each weight button maps to a weight bucket code; the last case needs no
						// break because default does nothing.
						switch (checkedId) {
						case R.id.weight_less_than_1_rb:
							weightScope = "1";
							break;
						case R.id.weight_1_to_5_rb:
							weightScope = "2";
							break;
						case R.id.weight_5_to_30_rb:
							weightScope = "5";
							break;
						case R.id.weight_more_than_30_rb:
							weightScope = "30";
						default:
							break;
						}
					}
				});

		final ResizeLayout value_panrent = (ResizeLayout) findViewById(R.id.summon_activity_rll);
		value_panrent.setOnResizeListener(new ResizeLayout.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				String value = express_amount_value_tv.getText().toString()
						.trim();
				if (express_amount_value_tv.isFocused()) {
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
				if (StringUtils.isEmpty(value)) {
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}

			}
		});

		value_panrent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A touch on the layout moves focus to the layout itself. The count box then loses
				// focus, and its focus listener fixes its value. Returning false lets the touch go
				// on to other handlers.
				value_panrent.setFocusable(true);
				value_panrent.setFocusableInTouchMode(true);
				value_panrent.requestFocus();
				return false;
			}
		});

		express_amount_value_tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String value = express_amount_value_tv.getText().toString()
						.trim();
				// On losing focus, an empty box or a value below 2 is set to "1". For example "0"
				// becomes "1" and expressAmount becomes 1.
				if (!hasFocus) {
					express_amount_value_tv.setCursorVisible(false);
					if (StringUtils.isEmpty(value)) {
						express_amount_value_tv.setText("1");
						expressAmount = 1;
					} else if (Integer.valueOf(value) < 2) {
						express_amount_value_tv.setText("1");
						expressAmount = 1;
					}

				} else {
					express_amount_value_tv.setCursorVisible(true);
					// When focus is gained, the cursor goes to the end of the text.
					express_amount_value_tv.setSelection(express_amount_value_tv.getText().length());
				}
			}
		});

		express_amount_value_tv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// A value that is not an int, such as "99999999999", which overflows int, throws
				// here and resets the box to "1". Calling setText runs this watcher again, this
				// time with "1".
				if (!StringUtils.isEmpty(s)) {
					try {
						expressAmount = Integer.valueOf(s.toString().trim());
					} catch (Exception e) {
						expressAmount = 1;
						express_amount_value_tv.setText("1");
						express_amount_value_tv.setSelection(express_amount_value_tv.length());
					}
				} else {
					expressAmount = 0;
				}

				// Button colours follow the count: below 2 the minus button is greyed, above 998
				// the plus button is greyed and minus is active, and otherwise plus is active.
				if (expressAmount < 2) {
					express_amount_reduce_tv
							.setBackgroundResource(R.drawable.bg_round_corner_hollow);
					express_amount_reduce_tv.setTextColor(getResources()
							.getColor(R.color.light_gray));
				} else if (expressAmount > 998) {
					express_amount_reduce_tv
							.setBackgroundResource(R.drawable.bg_round_corner_hollow_do);
					express_amount_reduce_tv.setTextColor(getResources()
							.getColor(R.color.app_title_bg));
					express_amount_plus_tv
							.setBackgroundResource(R.drawable.bg_round_corner_hollow);
					express_amount_plus_tv.setTextColor(getResources()
							.getColor(R.color.light_gray));
				} else {

					express_amount_plus_tv
							.setBackgroundResource(R.drawable.bg_round_corner_hollow_do);
					express_amount_plus_tv.setTextColor(getResources()
							.getColor(R.color.app_title_bg));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Parses again once the edit is complete, so expressAmount matches the final text.
				if (!StringUtils.isEmpty(s)) {
					try {
						expressAmount = Integer.valueOf(s.toString().trim());
					} catch (Exception e) {
						expressAmount = 1;
						express_amount_value_tv.setText("1");
						express_amount_value_tv.setSelection(express_amount_value_tv.length());
					}
				} else {
					expressAmount = 0;
				}
			}
		});

		summon_pick_time_rg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// No id changes any state here; each pickup option is handled by its view
						// id in onClick.
						switch (checkedId) {
						case R.id.summon_pickup_time_normal_tv:

							break;

						default:
							break;
						}

					}

				});

	}

	@Override
	public void fillView() {
		// The night title is not set here because nightTime is the same view, and updataPickStatue
		// may already have written a time into it.
		head_title_tv.setText("召唤");
		express_amount_value_tv.setText(expressAmount + "");
		express_amount_value_tv.setSelection(express_amount_value_tv.getText().toString().length());
		express_amount_value_tv.setSelectAllOnFocus(true);
		summon_pickup_time_normal_tv.setText(SysConfig.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_NORMAL_PICKUP.getValue()));
		summon_pickup_time_normal_value_tv.setText(SysConfig.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_NORMAL_PICKUP_REMARK.getValue()));
		summon_pickup_time_urgent_tv.setText(SysConfig.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_URGENT_PICKUP.getValue()));
		summon_pickup_time_urgent_value_tv.setText(SysConfig.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_URGENT_PICKUP_REMARK.getValue()));
		summon_pickup_time_night_value_tv.setText(SysConfig.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_NIGHT_PICKUP_REMARK.getValue()));
	}

	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// Clearing focus first lets the count box's focus listener fix its value before any action
		// below reads it.
		express_amount_value_tv.clearFocus();
		switch (v.getId()) {
		case R.id.summon_tv:
			// Disabled so a second tap cannot send the request again. summonCourier and the
			// response handlers enable it again on a failed check, an error or success.
			summon_tv.setEnabled(false);
			summonCourier();
			break;
		case R.id.receive_address_tv:
			bundle.putSerializable("selectedArea", startArea);
			bundle.putBoolean("forSelect", true);
			UIHelper.startActivityForResult(this,
					SelectAddress.class,
					REQUEST_CODE_START, bundle);
			break;
		case R.id.send_address_tv:
			// A same-city target always has a start area; another target may be chosen first.
			if (targetArea != null && startArea != null) {
				// onActivityResult replaces a same-city target's id with the start area's id. This
				// turns it back into CITY_WIDE_ID so the selector receives the same-city entry
				// again.
				if (Integer.valueOf(startArea.getAreaId()) == targetArea
						.getAreaID()) {
					targetArea.setAreaID(CITY_WIDE_ID);
				}
			}

			bundle.putSerializable("selectedArea", targetArea);
			bundle.putInt("selectType", SelectArea.TO_CITY);
			UIHelper.startActivityForResult(this, SelectArea.class,
					REQUEST_CODE_TARGET, bundle);

			break;
		case R.id.express_amount_reduce_tv:
			// Only counts above 1 go down; for example 2 becomes 1, and the minus button is
			// greyed.
			if (expressAmount > 1) {
				expressAmount--;
				if (expressAmount < 2) {
					express_amount_reduce_tv
							.setBackgroundResource(R.drawable.bg_round_corner_hollow);
					express_amount_reduce_tv.setTextColor(getResources()
							.getColor(R.color.light_gray));
				} else {
					express_amount_reduce_tv
							.setBackgroundResource(R.drawable.bg_round_corner_hollow_do);
					express_amount_reduce_tv.setTextColor(getResources()
							.getColor(R.color.app_title_bg));

				}
				express_amount_value_tv.setText(expressAmount + "");
			}
			break;
		case R.id.express_amount_plus_tv:
			// For example 999 becomes 1000 and is then held at 999.
			expressAmount++;
			if (expressAmount < 2) {
				express_amount_reduce_tv
						.setBackgroundResource(R.drawable.bg_round_corner_hollow);
				express_amount_reduce_tv.setTextColor(getResources().getColor(
						R.color.light_gray));
			} else if (expressAmount > 998) {
				expressAmount = 999;
			}
			express_amount_reduce_tv
					.setBackgroundResource(R.drawable.bg_round_corner_hollow_do);
			express_amount_reduce_tv.setTextColor(getResources().getColor(
					R.color.app_title_bg));

			express_amount_value_tv.setText(expressAmount + "");
			break;
		case R.id.summon_pickup_time_normal_tv:
			// After 17:00 normal pickup is refused and night is checked again.
			if (canPick == 3) {
				UIHelper.ToastMessage(mContext, "已经过了正常取件时间，请提前60分钟预约");
				nightTime.setChecked(true);

			} else {
				// Normal pickup needs no time, so the other labels and TakeExpressTime are reset.
				pickType = "1";
				urgentTime.setText("加急取件");
				nightTime.setText("夜间取件");
				TakeExpressTime = "";
			}

			break;

		case R.id.summon_pickup_time_urgent_tv:
			if (canPick == 3) {
				UIHelper.ToastMessage(mContext, "已经过了加急取件时间，请提前60分钟预约");
				nightTime.setChecked(true);

			} else {

				// The time is cleared only when switching from another type, so reopening urgent
				// keeps the earlier time until a new one is confirmed.
				if (!pickType.equals("2"))
					TakeExpressTime = "";
				pickType = "2";
				nightTime.setText("夜间取件");
				pickupTime(v);
			}
			break;

		case R.id.summon_pickup_time_night_tv:
			// Night pickup is allowed at any hour, so there is no canPick check here.
			if (!pickType.equals("3"))
				TakeExpressTime = "";
			pickType = "3";
			urgentTime.setText("加急取件");
			pickupTime(v);
			break;

		default:
			break;
		}

	}

	/**
	 * Builds a WheelMain over the popup's view and opens the popup at the bottom of the screen.
	 */
	private void pickupTime(View v) {
		ScreenInfo screenInfo = new ScreenInfo(mContext);
		wheelMain = new WheelMain(pickTimePopuWindow.getmMenuView());

		wheelMain.screenheight = screenInfo.getHeight();
		String time = nightTime.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// If JudgeDate.isDate accepts the night label as a yyyy-MM-dd date, the wheel starts on
		// that date; otherwise it starts at the current time.
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based and is passed on unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		wheelMain.initDateTimePicker(year, month, day, hour, minute,
				Integer.valueOf(pickType));

		pickTimePopuWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -10);
	}

	private void summonCourier() {
		// The checks run in this order: pickup address, destination, count, time. Each failure
		// enables the button again, shows a message and sends nothing.
		if (startArea == null) {
			summon_tv.setEnabled(true);
			UIHelper.ToastMessage(mContext, "请选择收件地址");
			return;
		}

		if (targetArea == null) {
			summon_tv.setEnabled(true);
			UIHelper.ToastMessage(mContext, "请选择送件地址");
			return;
		}

		String count = express_amount_value_tv.getText().toString().trim();
		if (StringUtils.isEmpty(count)) {
			summon_tv.setEnabled(true);
			UIHelper.ToastMessage(mContext, "请选择快递单数量");
			// An empty box is set back to "1", so the next tap can go through.
			express_amount_value_tv.setText("1");
			return;
		}

		// Urgent and night pickups need a time chosen from the popup; normal pickup may send an
		// empty one.
		if (StringUtils.isEmpty(TakeExpressTime) && !pickType.equals("1")) {
			summon_tv.setEnabled(true);
			UIHelper.ToastMessage(mContext, "请选择取件时间");
			return;
		}

		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		String url = URLS.CALL_COURIER;
		params.addBodyParameter("StartAreaId", String.valueOf(startArea
				.getAreaId()));
		params.addBodyParameter("StartAreaFullName", startArea.getAreaFullName());
		params.addBodyParameter("StartAreaDetail", startArea.getRoadDetail());
		params.addBodyParameter("EndAreaId",
				String.valueOf(targetArea.getAreaID()));
		// For a same-city target, onActivityResult has already replaced the province with the
		// start area's full name, so that name is sent here.
		params.addBodyParameter("EndAreaFullName", targetArea.getProvince());
		String endAreaDetail = "";
		// A null district is sent as an empty string.
		if (targetArea.getDistrict() != null) {
			endAreaDetail += targetArea.getDistrict();

		}
		params.addBodyParameter("EndAreaDetail", endAreaDetail);
		// The trimmed text of the box is sent, not expressAmount.
		params.addBodyParameter("Count", count);
		params.addBodyParameter("WeightScope", weightScope);
		params.addBodyParameter("TakeExpressTime", TakeExpressTime);
		params.addBodyParameter("PickType", pickType);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				loadIng("亲，正在召唤快递员哦", false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					MessageResult result = MessageResult
							.parse(responseInfo.result);
					if (result != null) {
						// Code 0 means success: the data is parsed for an order id, SelectCourier
						// is opened with it, MyApplication.ordering is set and this screen closes.
						if (result.getCode() == 0) {
							String info = result.getData();
							ExpressTest ExpressOrderId = ExpressTest
									.parse(info);
							dialog.dismiss();
							Bundle bundle = new Bundle();
							bundle.putString("ExpressOrderId",
									ExpressOrderId.getExpressOrderId());
							UIHelper.startActivity(Summon.this,
									SelectCourier.class, bundle);
							MyApplication.ordering = true;
							finish();
							summon_tv.setEnabled(true);
						} else if (result.getCode() == Constant.LOGIN_CONFLICT) {
							// 账号在别处登录
							UIHelper.startActivity(mContext,
									LoginConflict.class);
						} else {
							// Any other code shows the server's message and lets the user try
							// again.
							dialog.dismiss();
							UIHelper.ToastMessage(mContext, result.getMsg());
							summon_tv.setEnabled(true);
						}
					}
				} catch (Exception e) {
					dialog.dismiss();
					UIHelper.ToastMessage(mContext, R.string.net_work_error);
					summon_tv.setEnabled(true);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				UIHelper.ToastMessage(mContext, R.string.net_work_error);
				summon_tv.setEnabled(true);
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without data, only a target request that left a same-city id of CITY_WIDE_ID is handled,
		// in the else branch below.
		if (data != null) {
			switch (requestCode) {
			case REQUEST_CODE_START:
				// Replaces the pickup address and shows it with "/" removed, as initView does.
				startArea = (CommonlyAddress) data
						.getSerializableExtra("startAddress");
				String startShow;
				startShow = new String(startArea.getAreaFullName()
						+ startArea.getRoadDetail());

				receive_address_tv.setText(startShow.replace("/", ""));
				break;
			case REQUEST_CODE_TARGET:
				// Same-city needs the start area; without one the choice is refused and the
				// current target kept.
				if (startArea == null && "同城".equals(((Area) data.getSerializableExtra("selectArea")).getProvince())) {
					UIHelper.ToastMessage(mContext, "请选择收件地址");
					break;
				}
				targetArea = (Area) data.getSerializableExtra("selectArea");
				// For a same-city target, the shown name drops the last "/" segment of the start
				// area's full name, so "A/B/C" is shown as "AB". The id and province are copied
				// from startArea, which sends the start area's id and full name as the end area.
				// startArea is set here, and its full name must contain "/".
				if (targetArea.getProvince().equals("同城")) {
					String endAreaFullName = startArea.getAreaFullName().trim();
					endAreaFullName = endAreaFullName.substring(0,
							endAreaFullName.lastIndexOf("/"));
					String endArea = endAreaFullName.replace("/", "");
					send_address_tv.setText(endArea);
					targetArea.setAreaID(Integer.valueOf(startArea.getAreaId()));
					String target = "";
					target = startArea.getAreaFullName();
					targetArea.setProvince(target);
				} else {
					send_address_tv.setText(targetArea.getProvince());
				}
				break;
			default:
				break;
			}
		} else if (requestCode == REQUEST_CODE_TARGET && targetArea != null
				&& targetArea.getAreaID() == CITY_WIDE_ID) {
			// The selector was left without a choice: the same-city target gets back the start
			// area's id that send_address_tv replaced with CITY_WIDE_ID.
			targetArea.setAreaID(Integer.valueOf(startArea.getAreaId()));
		}
	}

	// 取件时间弹窗按钮事件
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Handles the two buttons of the pick-time popup, confirm and cancel.
			switch (v.getId()) {
			case R.id.pick_time_sure_tv:
				// Going by the messages shown, a getTimeShow result of "-1" means the time is not
				// valid, and an empty result means it is less than 60 minutes ahead.
				if (pickType.equals("3")) {
					if (wheelMain.getTimeShow(pickType).equals("-1")) {
						UIHelper.ToastMessage(mContext, "请选择正确的夜间取件时间");
						// After 17:00 only night pickup is allowed, so it stays chosen then.
						if (canPick == 3) {
							nightTime.setChecked(true);
							return;
						}
						normalTime.setChecked(true);
						pickType = "1";
						return;
					}

					if (StringUtils.isEmpty(wheelMain.getTimeShow(pickType))) {
						UIHelper.ToastMessage(mContext, "请选择至少提前60分钟的取件时间");
						// Inside this branch pickType is "3", so night stays checked.
						if (pickType.equals("1")) {
							normalTime.setChecked(true);
						} else if (pickType.equals("2")) {
							urgentTime.setChecked(true);
						} else if (pickType.equals("3")) {
							nightTime.setChecked(true);
						}

						return;
					}

					String str_nightTime = wheelMain.getTimeShow(pickType);
					nightTime.setText("夜间取件" + "  " + str_nightTime);
						
				} else {
					
					// A rejected urgent time falls back to normal pickup with pickType "1".
					if (wheelMain.getTimeShow(pickType).equals("-1")) {
						UIHelper.ToastMessage(mContext, "请选择正确的加急取件时间");
						normalTime.setChecked(true);
						pickType = "1";
						return;
					}
					if (StringUtils.isEmpty(wheelMain.getTimeShow(pickType))) {
						UIHelper.ToastMessage(mContext, "请选择至少提前60分钟的取件时间");
						 normalTime.setChecked(true);
						 pickType = "1";
						return;
					}

					urgentTime.setText("加急取件" + " " + wheelMain.getTimeShow(pickType));
				}
				
				// Stored only after every check has passed, so a rejected time never replaces the
				// earlier one.
				TakeExpressTime = wheelMain.getTime();
				break;

			case R.id.pick_time_cancel_tv:
				// Cancel reverts the option only if no time has been chosen yet: to night from
				// 17:00 on, otherwise to normal.
				if (StringUtils.isEmpty(TakeExpressTime)) {
					if (canPick == 3) {
						nightTime.setChecked(true);
						pickType = "3";

					} else {
						normalTime.setChecked(true);
						pickType = "1";
						urgentTime.setText("加急取件");
						nightTime.setText("夜间取件");
					}
				}
				break;
			default:
				break;
			}
			// Reached only when no check above returned, so after a rejected time the popup stays
			// open for another choice.
			pickTimePopuWindow.dismiss();
		}
	};

	
	/**
	 * Runs on the thread that created the activity, so it can change the count box directly.
	 */
	class InputHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:
				// 数量输入框为空时恢复为1
				express_amount_value_tv.setText("1");
				expressAmount = 1;
				express_amount_value_tv.setCursorVisible(false);
				express_amount_value_tv.clearFocus();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

}

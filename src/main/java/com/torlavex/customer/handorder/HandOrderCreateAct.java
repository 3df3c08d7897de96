/*
 * Screen for placing an errand order. onCreate resets the shared service list and selection map,
 * wires the views, prefills the contact fields from the logged-in user and calls loadServices.
 * loadServices fetches the services, fills handor_create_data with one map per service and
 * isselected with a false entry per row, then refreshes the adapter. Taps toggle a row's flag,
 * long presses open ShowImgAct with the row's image path, and createOrder joins the checked codes
 * and posts them with the contact fields. Both collections are static, so they outlive this
 * instance and are reachable through getIsselected.
 */
package com.torlavex.customer.handorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.CommonlyAddress;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.domain.User;
import com.torlavex.customer.handorderlist.HandOrderListAct;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 代购下单：列出可选的代购服务（勾选，点图标看图，长按看大图），填写联系人和地址后提交，
 * 成功后转到代购订单列表。
 */
public class HandOrderCreateAct extends Activity {
	/** 服务列表，每项有 handServiceCategroyCode、handServiceCategroyName、imagePath */
	public static List<Map<String, Object>> handor_create_data = new ArrayList<Map<String, Object>>();
	/** 各行的勾选状态，按行号 */
	private static HashMap<Integer, Boolean> isselected = new HashMap<Integer, Boolean>();
	/** 看图时盖在界面上的背景层及其中的图片 */
	public static LinearLayout img_bg;
	public static ImageView img_visit;

	private HanderOrderAdapter adapter;
	private ListView hoc_list;
	private TextView hoc_empty;
	private EditText hoc_name, hoc_mobile, hoc_area, hoc_road;
	private LinearLayout loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hand_order_create);
		// Without this, the static collections would keep rows and ticks from an earlier visit to
		// this screen.
		handor_create_data.clear();
		isselected.clear();
		img_bg = (LinearLayout) findViewById(R.id.img_bg);
		img_visit = (ImageView) findViewById(R.id.img_visit);
		hoc_list = (ListView) findViewById(R.id.hoc_list);
		hoc_empty = (TextView) findViewById(R.id.hoc_empty);
		hoc_name = (EditText) findViewById(R.id.hoc_name);
		hoc_mobile = (EditText) findViewById(R.id.hoc_mobile);
		hoc_area = (EditText) findViewById(R.id.hoc_area);
		hoc_road = (EditText) findViewById(R.id.hoc_road);
		loading = (LinearLayout) findViewById(R.id.loading);
		findViewById(R.id.hand_order_create_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Tapping the overlay hides it again and returns to the list.
		img_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img_bg.setVisibility(View.GONE);
			}
		});
		findViewById(R.id.hoc_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createOrder();
			}
		});

		adapter = new HanderOrderAdapter(this);
		hoc_list.setAdapter(adapter);
		hoc_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggles the false entry that loadServices stored for this row; the first tap,
				// for example, turns false into true.
				isselected.put(position, !isselected.get(position));
				adapter.notifyDataSetChanged();
			}
		});
		hoc_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HandOrderCreateAct.this, ShowImgAct.class);
				// The path is the ImagePath value that loadServices stored for this row.
				intent.putExtra("imgpath", handor_create_data.get(position).get("imagePath").toString());
				startActivity(intent);
				// Returning true consumes the long press, so it does not also count as a tap that
				// would toggle the row.
				return true;
			}
		});

		// 已登录时用账号的手机号、昵称和默认地址预填
		User user = MyApplication.login ? MyApplication.getCurrentUser() : null;
		if (user != null) {
			hoc_name.setText(user.getNickName() == null ? "" : user.getNickName());
			hoc_mobile.setText(user.getMobile() == null ? "" : user.getMobile());
			CommonlyAddress address = user.getAddress();
			if (address != null) {
				hoc_area.setText(address.getAreaFullName() == null ? "" : address.getAreaFullName());
				hoc_road.setText(address.getRoadDetail() == null ? "" : address.getRoadDetail());
			}
		}
		// Loaded only after the views and the adapter exist, because the callback writes to both.
		loadServices();
	}

	/**
	 * Exposes the shared selection map itself, so any change made through it is the same state
	 * that createOrder reads.
	 */
	public static HashMap<Integer, Boolean> getIsselected() {
		return isselected;
	}

	/** 取可选的代购服务 */
	private void loadServices() {
		// The loading layer stays up until one of the two callbacks hides it.
		loading.setVisibility(View.VISIBLE);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, URLS.PATH_HANDOR_SERVICE,
				MyApplication.getRequestParams(), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loading.setVisibility(View.GONE);
						try {
							MessageResult result = MessageResult.parse(responseInfo.result);
							// A null parse result throws here and falls to the catch below, which
							// shows the same failure message as any other parse error.
							if (result.getCode() != 0) {
								toast(result.getMsg(), "获取代购服务失败");
								return;
							}
							// data arrives as JSON text such as {"list":[{...}]}, so it is parsed
							// again to reach the array.
							JSONArray list = new JSONObject(result.getData()).getJSONArray("list");
							// Cleared here as well, so a repeated load replaces the rows instead
							// of adding to them.
							handor_create_data.clear();
							isselected.clear();
							for (int i = 0; i < list.length(); i++) {
								JSONObject item = list.getJSONObject(i);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("handServiceCategroyCode", item.optString("HandServiceCategroyCode"));
								map.put("handServiceCategroyName", item.optString("HandServiceCategroyName"));
								map.put("imagePath", item.optString("ImagePath"));
								handor_create_data.add(map);
								// Row i of the data and key i of the map stay paired, and every
								// new row starts unticked.
								isselected.put(i, false);
							}
						} catch (Exception e) {
							toast(null, "获取代购服务失败");
						}
						// Runs after the try block, so the empty hint and the refresh also happen
						// after an error.
						hoc_empty.setVisibility(handor_create_data.isEmpty() ? View.VISIBLE : View.GONE);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loading.setVisibility(View.GONE);
						toast(null, "网络连接失败");
					}
				});
	}

	/** 把勾选的服务和联系信息提交成一张代购订单 */
	private void createOrder() {
		StringBuilder codes = new StringBuilder();
		for (int i = 0; i < handor_create_data.size(); i++) {
			// Boolean.TRUE.equals treats a missing entry as unticked instead of failing on
			// unboxing.
			if (Boolean.TRUE.equals(isselected.get(i))) {
				// Codes are comma-joined in row order: ticking rows 0 and 2 with codes A and C
				// sends "A,C".
				codes.append(codes.length() == 0 ? "" : ",")
						.append(handor_create_data.get(i).get("handServiceCategroyCode"));
			}
		}
		// The checks run in order (services, then phone, then address) and stop at the first gap.
		// Name and area may be left empty.
		if (codes.length() == 0) {
			toast(null, "请选择代购服务");
			return;
		}
		String mobile = hoc_mobile.getText().toString().trim();
		String road = hoc_road.getText().toString().trim();
		if (mobile.length() == 0) {
			toast(null, "请填写联系电话");
			return;
		}
		if (road.length() == 0) {
			toast(null, "请填写详细地址");
			return;
		}
		// Starts from MyApplication's base parameters and adds the order fields as POST body
		// fields.
		RequestParams params = MyApplication.getRequestParams();
		params.addBodyParameter("HandServiceCategroyCode", codes.toString());
		params.addBodyParameter("UserName", hoc_name.getText().toString().trim());
		params.addBodyParameter("UserMobile", mobile);
		params.addBodyParameter("AreaFullName", hoc_area.getText().toString().trim());
		params.addBodyParameter("RoadDetail", road);
		loading.setVisibility(View.VISIBLE);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, URLS.HANDOR_CREATE, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loading.setVisibility(View.GONE);
						MessageResult result = MessageResult.parse(responseInfo.result);
						if (result == null || result.getCode() != 0) {
							toast(result == null ? null : result.getMsg(), "提交失败");
							return;
						}
						toast(result.getMsg(), "下单成功");
						// On success the order list opens and this form closes, so Back does not
						// return to an order that was already submitted.
						startActivity(new Intent(HandOrderCreateAct.this, HandOrderListAct.class));
						finish();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loading.setVisibility(View.GONE);
						toast(null, "网络连接失败");
					}
				});
	}

	private void toast(String msg, String fallback) {
		// A server message that is null, empty or the literal text "null" falls back to the given
		// default; toast("null", fallback), for example, shows the fallback.
		boolean none = msg == null || msg.equals("") || msg.equals("null");
		Toast.makeText(this, none ? fallback : msg, Toast.LENGTH_SHORT).show();
	}
}

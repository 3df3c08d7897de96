/*
 * Shows the signed-in user's express orders and, when there are none, a panel with the pickup
 * address and the number of nearby couriers. onResume drives the screen. For a logged-in user it
 * resolves the pickup address from startArea or the user's default address, asks the server for
 * the courier count, reloads the order list and refreshes the address label. loadData replaces
 * mList, sets the MyApplication flags hassingle, ordering and orderingID from the result, and
 * updataView uses hassingle to choose between the list and the empty panel. ExpressOrderAdapter
 * draws each order with one of two layouts, and its swipe menu either opens a cancel dialog,
 * confirmed through onClick into cancelCall, or starts a cancellation screen. onPause clears the
 * address so the next onResume falls back to the default unless onActivityResult sets a new one
 * first.
 */
package com.torlavex.customer.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.torlavex.customer.BaseFragment;
import com.torlavex.customer.Constant;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.activity.AddAddress;
import com.torlavex.customer.activity.CancelExpressBill;
import com.torlavex.customer.activity.CourierDetailActivity;
import com.torlavex.customer.activity.ExpressSingleChosenActivity;
import com.torlavex.customer.activity.Login;
import com.torlavex.customer.activity.LoginConflict;
import com.torlavex.customer.activity.PilotAreaActivity;
import com.torlavex.customer.activity.SelectAddress;
import com.torlavex.customer.activity.SelectCourier;
import com.torlavex.customer.activity.WaitTakeDetailActivity;
import com.torlavex.customer.callexpressman.ToadayExpressActivity;
import com.torlavex.customer.domain.CommonlyAddress;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.domain.OrderInfo;
import com.torlavex.customer.domain.OrderList;
import com.torlavex.customer.utils.DateUtil;
import com.torlavex.customer.utils.SysConfig;
import com.torlavex.customer.utils.SysKeys;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressFragment extends BaseFragment {
	private TextView head_title_tv;
	private TextView express_has_not_around_prompt;
	private TextView express_has_not_around_prompt_end;
	private TextView express_has_not_around_count_tv;
	private TextView express_has_not_address_tv;
	private TextView tv_pilot_address;
	private XListView search_result_lv;
	/**
	 * Reset to 1 when the user pulls to refresh.
	 */
	protected int pageIndex = 1;
	/**
	 * Backing list for ExpressOrderAdapter and the item click handler; each successful loadData
	 * replaces its whole contents.
	 */
	private List<OrderInfo> mList = new ArrayList<OrderInfo>();
	private OrderList mOrderList;
	private BaseAdapter adapter;
	private Dialog cancelDialog;
	/**
	 * Id of the status-1 order picked from a row's swipe menu; read when the user confirms in the
	 * cancel dialog.
	 */
	private String mOrderingID;
	/**
	 * Compared with totalRecord in changeListView to decide whether the list footer shows the
	 * fully loaded state.
	 */
	protected int localRecord = 0;
	protected int totalRecord;
	// 点击地址弹出得activity
	static final int REQUEST_CODE_MAIN_ADDRESS = 500;
	/**
	 * Used when the user has no default address yet; the AddAddress result returns the new address
	 * in the "defautArea" extra.
	 */
	static final int REQUEST_CODE_MAIN_ADDRESS_NO = 501;
	/**
	 * Current pickup address; set by onActivityResult, setStartArea or from the user's default in
	 * onResume, and cleared in onPause.
	 */
	private CommonlyAddress startArea;
	/**
	 * Display text built as area full name plus road detail; upDateAddress strips "/" before
	 * showing it.
	 */
	private String address = "";
	/**
	 * Area full name of the user's default address; only set in onResume, and used by
	 * getAroundCount when startArea is null.
	 */
	private String defaultAddress = "";

	public CommonlyAddress getStartArea() {
		return startArea;
	}

	public void setStartArea(CommonlyAddress startArea) {
		this.startArea = startArea;
	}

	// 周边快递员数量
	private int count;

	/**
	 * onClick calls this unqualified, so it resolves to the fragment's courier count, not the
	 * adapter's getCount. A value of 0 blocks summoning a courier, including while a count request
	 * is pending, because getAroundCount resets count to 0 first.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_express_has_single,
				container, false);

		head_title_tv = (TextView) view.findViewById(R.id.head_title_tv);
		head_title_tv.setText("快递单");

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// MyApplication.login picks between the full logged-in refresh and a placeholder panel.
		if (MyApplication.login) {

			// startArea is non-null here only if something set it after the last onPause, such as
			// a returned address screen or setStartArea.
			if (startArea != null) {
				address = startArea.getAreaFullName() + startArea.getRoadDetail();
				getAroundCount();
			} else {
				if (MyApplication.getCurrentUser().getAddress() != null) {
					CommonlyAddress deAddress = MyApplication.getCurrentUser()
							.getAddress();
					// Only the default address's area name is trimmed before the road detail is
					// appended.
					address = deAddress.getAreaFullName().trim()
							+ deAddress.getRoadDetail();
					startArea = deAddress;
					defaultAddress = deAddress.getAreaFullName();
					getAroundCount();
				}else{
					// With no address at all, no courier count request is sent and the panel shows
					// a prompt with a count of 0.
					express_has_not_address_tv.setText("请选择取件地址");
					express_has_not_around_count_tv.setText("0");
				}
			}
			// The order list and address label refresh for every logged-in user, whether or not an
			// address was found.
			loadData();
			upDateAddress();

		} else {
			// For logged-out users the empty panel is forced visible. The number shown is random:
			// Math.random() is in [0, 1), so times 50 plus 1 is in [1, 51), and the int cast gives
			// 1 to 50. For example, 0.5 gives 26.
			findViewById(R.id.express_has_not_single).setVisibility(View.VISIBLE);
			express_has_not_address_tv.setText("请选择取件地址");
			express_has_not_around_count_tv
					.setText(String.valueOf(((int) (Math.random() * 50 + 1))));
		}
	}

	@Override
	public void fillView() {
		// Shows the pilot address text stored in SysConfig under the APP_USER_PARAM_PILOT_ADDRESS
		// key.
		tv_pilot_address.setText(SysConfig
				.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_PILOT_ADDRESS
						.getValue()));
	}

	@Override
	public void onPause() {
		super.onPause();

		// Clearing these makes the next onResume fall back to the default address. Returning from
		// an address screen still works because onActivityResult runs before onResume and sets
		// startArea again.
		startArea = null;
		address = "";
	}

	private void upDateAddress() {
		if (!StringUtils.isEmpty(address)) {
			// Removes every "/" from the composed address. For example, area "A/B/C" plus road
			// "Road 1" displays as "ABCRoad 1".
			express_has_not_address_tv.setText(address.replace("/", ""));
		} else {
			express_has_not_address_tv.setText("请选择取件地址");
		}
	}

	@Override
	public void initData() {

	}

	private void loadData() {

		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();

		String url = URLS.USER_QUERY_ORDER_LIST;

		// A cache expiry of 0 stops xUtils from answering this GET from its response cache, so
		// each load reaches the server.
		http.configDefaultHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// Code 0 replaces the list and updates the flags. LOGIN_CONFLICT only
							// opens the conflict screen and leaves the list unchanged. Any other
							// code shows the empty state and the server message. A null parse
							// result changes nothing.
							MessageResult result = MessageResult
									.parse(responseInfo.result);
							if (result != null) {
								if (result.getCode() == 0) {
									Log.i("getData", "----->getData");
									String info = result.getData();

									OrderList data = OrderList.parse(info);
									mOrderList = data;
									List<OrderInfo> list = data.getList();
									int size = list.size();
									// totalRecord is reset to 0 here, and localRecord is not
									// changed in this class, so the equality test in
									// changeListView holds after every successful load.
									totalRecord = 0;
									// 清空旧数据
									mList.clear();
									mList.addAll(list);

									if (size != 0) {
										MyApplication.hassingle = true;
										// 第一条记录是否正在召唤
										if (mList.get(0).getOrderStatus().trim().equals("1")) {
											MyApplication.ordering = true;
											MyApplication.orderingID = mList
													.get(0).getExpressOrderId();
										} else {
											MyApplication.ordering = false;
										}

									} else {
										MyApplication.hassingle = false;
										MyApplication.ordering = false;
									}

									// changeListView ends the pull state and redraws rows before
									// updataView switches which container is visible.
									changeListView(size);

									updataView();

								} else if (result.getCode() == Constant.LOGIN_CONFLICT) {
									UIHelper.startActivity(getActivity(),
											LoginConflict.class);
								}else {
									
									changeListView(0);

									updataView();
									UIHelper.ToastMessage(getActivity(),
											result.getMsg());
								}
							}
						} catch (Exception e) {}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure the pull state ends and rows redraw from the old
						// mList. Visibility and the MyApplication flags stay as they were.
						changeListView(0);
						UIHelper.ToastMessage(getActivity(),
								R.string.net_work_error);
					}
				});

	}

	// 更新界面
	protected void updataView() {

		// 有订单时

		if (MyApplication.hassingle) {
			// Reads the global hassingle flag that loadData has just set, so an order list shows
			// as soon as at least one order came back.
			findViewById(R.id.search_result_lv).setVisibility(View.VISIBLE);
			findViewById(R.id.express_has_not_single)
					.setVisibility(View.GONE);
		} else {
			findViewById(R.id.search_result_lv).setVisibility(View.GONE);
			findViewById(R.id.express_has_not_single)
					.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Must run after mList has been updated, because it finishes with notifyDataSetChanged.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void changeListView(int size) {
		stopLoad();

		// A response with fewer than Constant.PAGE_SIZE rows, or matching local and total counts, puts the footer
		// into its fully loaded state so it stops offering more.
		if (size < Constant.PAGE_SIZE || localRecord == totalRecord) {
			search_result_lv.loadFull();
		}

		// State 0 is the value stopLoad treats as the initial load; only in that state is the list
		// scrolled back to the top.
		if (search_result_lv.getState() == 0) {
			search_result_lv.setSelectionFromTop(0, 0);
		}
		adapter.notifyDataSetChanged();

	}

	/**
	 * Maps XListView state 0, 1 and 2 to ending the initial load, a load-more or a refresh. Any
	 * other state stops nothing.
	 */
	protected void stopLoad() {
		switch (search_result_lv.getState()) {
		case 0:
			search_result_lv.stopInit();
			break;
		case 1:
			search_result_lv.stopLoadMore();
			break;
		case 2:
			search_result_lv.stopRefresh();
			break;
		}
	}

	@Override
	public void initView() {
		express_has_not_around_prompt = (TextView) findViewById(R.id.express_has_not_around_prompt);
		express_has_not_around_prompt_end = (TextView) findViewById(R.id.express_has_not_around_prompt_end);
		express_has_not_around_count_tv = (TextView) findViewById(R.id.express_has_not_around_count_tv);
		express_has_not_address_tv = (TextView) findViewById(R.id.express_has_not_address_tv);
		search_result_lv = (XListView) findViewById(R.id.search_result_lv);
		tv_pilot_address = (TextView) findViewById(R.id.tv_pilot_address);

		search_result_lv.setFootShow(false);
		adapter = new ExpressOrderAdapter();
		search_result_lv.setAdapter(adapter);
		search_result_lv.setPullLoadEnable(true);
		search_result_lv.setPullRefreshEnable(true);

		search_result_lv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onInit() {

			}

			@Override
			public void onRefresh() {
				// Both refresh and load-more call loadData, which always fetches and replaces the
				// full list.
				pageIndex = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
				loadData();
			}
		});

	}

	@Override
	public void setListener() {
		// Routes a tapped order by status: "1" opens courier selection, "2" or "-2" opens the
		// waiting-for-pickup detail, and anything else opens the chosen-order screen with the
		// status as an int.
		search_result_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				try{				Bundle bundle = new Bundle();

				// The position minus one skips XListView's header row. A status that isn't an
				// integer makes Integer.valueOf throw in the last branch, and the catch ends the
				// click with no screen opened.
				String orderStatus = mList.get(position - 1).getOrderStatus()
						.toString().trim();

				if (orderStatus.equals("1")) {
					bundle.putString("ExpressOrderId", mList.get(position - 1)
							.getExpressOrderId());
					UIHelper.startActivity(getActivity(), SelectCourier.class,
							bundle);
				} else if (orderStatus.equals("2") || orderStatus.equals("-2")) {
					bundle.putString("ExpressOrderId", mList.get(position - 1)
							.getExpressOrderId());
					UIHelper.startActivity(getActivity(),
							WaitTakeDetailActivity.class, bundle);
				} else {
					bundle.putString("ExpressOrderId", mList.get(position - 1)
							.getExpressOrderId());
					bundle.putInt("state", Integer.valueOf(mList.get(position - 1)
							.getOrderStatus()));
					UIHelper.startActivity(getActivity(),
							ExpressSingleChosenActivity.class, bundle);
				}
				
				}catch(Exception e){}
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Every target receives fromMain=true. The branches below add their own extras.
		Bundle bundle = new Bundle();
		bundle.putBoolean("fromMain", true);
		switch (v.getId()) {
		// 快递单地址编辑
		case R.id.express_has_not_address_tv:
			if (MyApplication.login) {
				// A user with no default address is sent to add one first, using request code 501.
				// Otherwise the address picker opens with the current startArea preselected, using
				// request code 500.
				if (MyApplication.getCurrentUser().getAddress() == null) {//没有默认地址时先添加地址
					bundle.putInt("doWhate", 2);// 2：添加地址 并为默认
					UIHelper.startActivityForResult(this, AddAddress.class,
							REQUEST_CODE_MAIN_ADDRESS_NO, bundle);
				} else {
					// 已经登录
					bundle.putBoolean("forSelect", true);
					bundle.putSerializable("selectedArea", startArea);
					UIHelper.startActivityForResult(this,
							SelectAddress.class, REQUEST_CODE_MAIN_ADDRESS,
							bundle);
				}
			} else {
				// 未登录
				bundle.putString("fromMains", "fromMain");
				// The login screen receives activity=5 here and activity=6 for the summon buttons
				// below.
				bundle.putInt("activity", 5);
				UIHelper.startActivity(getActivity(), Login.class, bundle);
			}
			break;
		// 召唤快递员
		case R.id.express_has_not_add_tv:
		case R.id.express_has_not_logo_iv:
		case R.id.express_has_not_prompt_tv:
			if (MyApplication.login) {
				// A count of 0, whether from the server, an error or a request still pending,
				// shows the cannot-summon toast instead of opening the summon screen.
				if (getCount() != 0) {
					bundle.putSerializable("startArea", startArea);
					bundle.putSerializable("express", "一键快递");
					UIHelper.startActivity(getActivity(),
							ToadayExpressActivity.class, bundle);
				} else {
					UIHelper.ToastMessage(getActivity(), "无法召唤快递员");
				}
			} else {
				bundle.putInt("activity", 6);
				UIHelper.startActivity(getActivity(), Login.class, bundle);
			}
			break;
		case R.id.contest_cancel_cancel_tv:
			// cancelDialog is the instance most recently built by cancleDialog.
			cancelDialog.dismiss();
			break;
		case R.id.contest_confirm_cancel_tv:
			// The dialog closes before the cancel request is sent for the id that was stored when
			// the swipe menu was tapped.
			cancelDialog.dismiss();
			cancelCall(mOrderingID);
			break;
		case R.id.tv_pilot_address:
			UIHelper.startActivity(getActivity(), PilotAreaActivity.class);
			break;
		}
	}

	protected void cancelCall(String id) {

		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		// The server identifies the order to cancel by ExpressOrderId.
		params.addBodyParameter("ExpressOrderId", id);
		String url = URLS.USER_CANCEL_CALL_ORDER;
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MessageResult result = MessageResult
								.parse(responseInfo.result);
						if (result != null) {
							if (result.getCode() == 0) {
								UIHelper.ToastMessage(getActivity(), result.getMsg());
								MyApplication.ordering = false;
								// Calling onResume directly repeats the whole refresh: courier
								// count, order list and address label. startArea is still set
								// because no onPause has happened.
								onResume();
							} else {
								UIHelper.ToastMessage(getActivity(), result.getMsg());
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						UIHelper.ToastMessage(getActivity(),
								R.string.net_work_error);
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
			// 快递单 设置默认地址
			case REQUEST_CODE_MAIN_ADDRESS_NO:
				startArea = (CommonlyAddress) data
						.getSerializableExtra("defautArea");
				// upDateAddress removes the slashes when this text is shown.
				address = new String(startArea.getAreaFullName() + startArea.getRoadDetail());
				address.replace("/", "");
				break;
			case REQUEST_CODE_MAIN_ADDRESS:
				startArea = (CommonlyAddress) data
						.getSerializableExtra("startAddress");
				address = new String(startArea.getAreaFullName() + startArea.getRoadDetail());
				address.replace("/", "");
				break;
			default:
				break;
			}
		}
	}



	/**
	 * 获取周边快递员数量
	 */
	private void getAroundCount() {
		// count drops to 0 so getCount blocks summoning until a response arrives. The count views
		// stay hidden behind a searching prompt until upDateView shows them again.
		count = 0;
		express_has_not_around_prompt.setText("正在寻找周边快递员数量");
		express_has_not_around_prompt_end.setVisibility(View.GONE);
		express_has_not_around_count_tv.setVisibility(View.GONE);
		HttpUtils http = new HttpUtils();

		http.configDefaultHttpCacheExpiry(0);
		StringBuffer sb = new StringBuffer("");
		StringBuffer sb_detail = new StringBuffer("");
		// Both onResume call sites set startArea before calling this, so the area name comes from
		// startArea there.
		if(startArea!=null){
			sb.append(startArea.getAreaFullName());
		}else{
			sb.append(defaultAddress);
		}
		
		if (StringUtils.isEmpty(defaultAddress)) {
			sb_detail.append(startArea.getRoadDetail());
		} else {
			sb_detail.append(startArea.getRoadDetail());
		}

		String startAreaFullName = sb.toString();
		String startAreaDetail = sb_detail.toString();

		RequestParams params = MyApplication.getRequestParams();
		params.addBodyParameter("StartAreaFullName", startAreaFullName);
		// The detail parameter is read straight from startArea rather than from the buffer built
		// above.
		params.addBodyParameter("StartAreaDetail", startArea.getRoadDetail());

		String url = URLS.USER_GET_COURIER_COUNT;// 获取周边快递员

		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						System.out.println("");
						try {
							MessageResult validateResult = MessageResult
									.parse(responseInfo.result);
							if (validateResult != null) {
								if (validateResult.getCode() == 0) {
									try {
										Log.i("getCount", "----->count");
										JSONObject jsonObject = new JSONObject(
												validateResult.getData());
										// The data field is JSON with an integer "Count". For
										// example, {"Count":3} shows 3. A parse error shows the
										// message and a count of 0.
										count = jsonObject
												.getInt("Count");
										upDateView();
										setCount(count);
									} catch (JSONException e) {
										UIHelper.ToastMessage(getActivity(),
												validateResult.getMsg());
										upDateView();
										e.printStackTrace();
									}

								} else {
									// A non-zero code still reveals the count views, showing the 0
									// set at the start. A null parse result leaves them hidden.
									upDateView();
								}
							}
						} catch (Exception e) {}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure shows a count of 0 and a retry toast.
						upDateView();
						UIHelper.ToastMessage(getActivity(), "网络连接错误，请重试！");
					}
				});
	}

	/**
	 * Reveals the hidden count views and places count between the prompt text and the ending text.
	 */
	private void upDateView() {
		express_has_not_around_prompt_end.setVisibility(View.VISIBLE);
		express_has_not_around_count_tv.setVisibility(View.VISIBLE);
		express_has_not_around_prompt.setText("周围有");
		express_has_not_around_count_tv.setText(String.valueOf(count));
		express_has_not_around_prompt_end.setText("个快递员，等待您的召唤");
	}

	/**
	 * Carries only a row position, handed to OnItemViewClickListener.
	 */
	static class ViewHolder {

		private int position;

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}

	class OnItemViewClickListener implements View.OnClickListener {
		ViewHolder holder;

		/**
		 * fillValues creates one of these for each bound row, holding that row's position.
		 */
		public OnItemViewClickListener(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			}
		}
	}

	/**
	 * BaseSwipeAdapter calls generateView to inflate a row and fillValues to bind it. Reused rows
	 * are kept apart by getItemViewType, which uses the same status test that fillValues uses to
	 * pick a binder.
	 */
	class ExpressOrderAdapter extends BaseSwipeAdapter {
		private int state;

		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList != null ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			// Both row layouts must contain a SwipeLayout with the id swipe.
			return R.id.swipe;
		}

		@Override
		public View generateView(final int position, ViewGroup parent) {
			View convertView = createViewByMessage(position);
			return convertView;
		}

		@Override
		public void fillValues(final int position, final View convertView) {
			// The menu listener captures the position and reads mList when tapped, so it acts on
			// whatever order is at that index at click time.
			final int deletePosition = position;
			final SwipeLayout swipeLayout = (SwipeLayout) convertView
					.findViewById(getSwipeLayoutResourceId(position));
			convertView.findViewById(R.id.ll_menu).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							int statue = Integer.valueOf(mList
									.get(deletePosition).getOrderStatus()
									.trim());
							Bundle bundle = new Bundle();
							// Status 1 stores the id and asks for confirmation. Status -2, 2 and 3
							// open the cancellation screen with the status. Other statuses, such
							// as 4, only close the menu.
							switch (statue) {
							case 1:
								mOrderingID = mList.get(deletePosition)
										.getExpressOrderId();
								cancleDialog("确定取消该召唤");
								break;
							case -2:
							case 2:
							case 3:
								bundle.putString("ExpressOrderId", mList
										.get(deletePosition).getExpressOrderId());
								bundle.putInt("state", statue);
								UIHelper.startActivity(getActivity(),
										CancelExpressBill.class, bundle);
								break;
							}
							// The swipe menu closes after every tap, whatever the status.
							swipeLayout.close();
						}

					});
			ViewHolder holder = new ViewHolder();
			holder.setPosition(position);

			OnItemViewClickListener listener = new OnItemViewClickListener(
					holder);
			// Status "1" binds the competing layout, matching view type 0 in createViewByMessage;
			// every other status binds the waiting layout.
			if (mList.get(position).getOrderStatus().trim().equals("1")) {
				initItemCompete(position, convertView);
			} else {
				initItemWait(position, convertView);
			}
		}

		// 未完成的界面
		private void initItemWait(final int position, View convertView) {

			final TextView express_order_data_tv = (TextView) convertView
					.findViewById(R.id.express_order_data_tv);
			TextView express_province_tv = (TextView) convertView
					.findViewById(R.id.express_province_tv);
			TextView express_street_tv = (TextView) convertView
					.findViewById(R.id.express_street_tv);
			TextView express_target_tv = (TextView) convertView
					.findViewById(R.id.express_target_tv);
			TextView express_order_count_tv = (TextView) convertView
					.findViewById(R.id.express_order_count_tv);
			TextView express_weight_tv = (TextView) convertView
					.findViewById(R.id.express_weight_tv);
			TextView express_take_date_tv = (TextView) convertView
					.findViewById(R.id.express_take_date_tv);
			TextView express_take_time_tv = (TextView) convertView
					.findViewById(R.id.express_take_time_tv);
			final TextView courier_item_name_tv = (TextView) convertView
					.findViewById(R.id.courier_item_name_tv);
			TextView courier_item_company_tv = (TextView) convertView
					.findViewById(R.id.courier_item_company_tv);
			TextView express_item_state_tv = (TextView) convertView
					.findViewById(R.id.express_item_state_tv);
			TextView order_call_phone_tv = (TextView) convertView
					.findViewById(R.id.order_call_phone_tv);
			TextView express_take_type_night_tv = (TextView) convertView
					.findViewById(R.id.express_take_type_night_tv);
			TextView express_take_type_urgent_tv = (TextView) convertView
					.findViewById(R.id.express_take_type_urgent_tv);
			final OrderInfo orderInfo = mList.get(position);

			// 下单日期
			express_order_data_tv.setText(DateUtil.getShortDate(orderInfo
					.getCreateTime()));
			// Splits the start address after 7 characters. A 10-character detail shows 7
			// characters on the first line and 3 on the second. Lengths up to 7 stay on one line
			// and the second line is hidden.
			String startAreaShow = orderInfo.getStartAreaDetail();
			// 取值的地址显示，出发地
			if (startAreaShow.length() >= 8) {
				String startArea_one = startAreaShow.substring(0, 7);
				String startArea_two = startAreaShow.substring(7);
				express_province_tv.setText(startArea_one);
				express_street_tv.setText(startArea_two);
				express_street_tv.setVisibility(View.VISIBLE);
			} else {
				express_province_tv.setText(startAreaShow);
				express_street_tv.setVisibility(View.GONE);
			}
			// 目的地显示
			if (orderInfo.getStartAreaId().equals(orderInfo.getEndAreaId())) {
				// When start and end area ids match, the last "/" segment is dropped and the
				// remaining slashes removed. For example, "A/B/C" becomes "A/B", then "AB".
				String endAreaFullName = orderInfo.getEndAreaFullName().trim();

				String endArea = endAreaFullName.substring(0,
						endAreaFullName.lastIndexOf("/"));
				endArea = endArea.replace("/", "");
				express_target_tv.setText(endArea);
			} else {
				express_target_tv.setText(orderInfo.getEndAreaFullName());
			}

			express_order_count_tv.setText(orderInfo.getCount() + "单");

			express_weight_tv.setText(Util.toWeightScope(orderInfo
					.getWeightScope()));// 重量
			// 取件时间显示
			if (orderInfo.getPickType() == 1) {
				// Pick type 1 shows a fixed daytime window dated by the order's creation time.
				// Other types show a pickup deadline from takeExpressTime.
				String date = DateUtil.getShortDateNoTime(orderInfo
						.getCreateTime());
				express_take_date_tv.setText(date);
				express_take_time_tv.setText("9:00-18:00 取件");
				express_take_type_night_tv.setVisibility(View.GONE);
				express_take_type_urgent_tv.setVisibility(View.GONE);
			} else {
				String date_other = DateUtil.getShortDateNoTime(orderInfo
						.getTakeExpressTime());
				String time = DateUtil.getShortTime(orderInfo
						.getTakeExpressTime());
				express_take_date_tv.setText(date_other + " ");
				express_take_time_tv.setText(time + " 前取件");
			}
			// Type 2 shows the urgent tag and type 3 the night tag. Type 1 hides both above. Any
			// other type leaves the tags as the inflated or reused row had them.
			if (orderInfo.getPickType() == 2) {
				express_take_type_urgent_tv.setVisibility(View.VISIBLE);
				express_take_type_night_tv.setVisibility(View.GONE);
			} else if (orderInfo.getPickType() == 3) {
				express_take_type_night_tv.setVisibility(View.VISIBLE);
				express_take_type_urgent_tv.setVisibility(View.GONE);
			}
			// 快递员名字
			courier_item_name_tv.setText(orderInfo.getCourierName());
			// 快递员公司
			courier_item_company_tv.setText(orderInfo.getCompanyShortName());
			// Both statuses must parse as integers, or Integer.valueOf throws while binding the
			// row.
			int state = Integer.valueOf(orderInfo.getOrderStatus());
			int payState = Integer.valueOf(orderInfo.getPayStatus());
			// 状态显示: 2/-2 待取件, 3 待付款(已取件)/已完成, 4 已取消
			express_order_count_tv.setVisibility(View.VISIBLE);

			// Status 3 with pay status 3 is shown as completed. Status 3 with any other pay status
			// reuses the weight label for the actual pickup date and the date label for the pickup
			// time, and hides the count.
			switch (state) {
			case -2:
			case 2:
				express_item_state_tv.setText("待取件");
				break;
			case 3:
				// 待付款
				if (payState == 3) {
					express_item_state_tv.setText("已完成");					
				} else {
					express_item_state_tv.setText("待付款");
					express_order_count_tv.setVisibility(View.GONE);
					express_weight_tv.setText(DateUtil
							.getShortDateNoTime(orderInfo.getRealTakeDateTime()));

					express_take_date_tv
							.setText(DateUtil
									.getShortTime(orderInfo.getRealTakeDateTime()));
					express_take_time_tv.setText(" 已取件");
				}
				break;
			case 4:
				express_item_state_tv.setText("已取消");
				break;
			}
			// 快递员详情
			courier_item_name_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The courier detail screen looks the courier up by the courierID extra.
					bundle.putString("courierID", orderInfo.getCourierId());
					UIHelper.startActivity(getActivity(),
							CourierDetailActivity.class, bundle);

				}
			});
			order_call_phone_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String mobile = orderInfo.getMobile();
					// Dialing is offered only when the order carries a non-empty mobile number.
					if (!StringUtils.isEmpty(mobile)) {
						UIHelper.showTel(getActivity(), mobile);
					} else {
						UIHelper.ToastMessage(getActivity(), "快递员没有登记电话");
					}
				}
			});
		}

		// 正在接单的界面
		private void initItemCompete(int position, View convertView) {
			TextView express_order_data_tv = (TextView) convertView
					.findViewById(R.id.express_order_data_tv);
			TextView express_province_tv = (TextView) convertView
					.findViewById(R.id.express_province_tv);
			TextView express_street_tv = (TextView) convertView
					.findViewById(R.id.express_street_tv);
			TextView express_target_tv = (TextView) convertView
					.findViewById(R.id.express_target_tv);
			TextView express_order_count_tv = (TextView) convertView
					.findViewById(R.id.express_order_count_tv);
			TextView express_weight_tv = (TextView) convertView
					.findViewById(R.id.express_weight_tv);
			TextView express_take_date_tv = (TextView) convertView
					.findViewById(R.id.express_take_date_tv);
			TextView express_take_time_tv = (TextView) convertView
					.findViewById(R.id.express_take_time_tv);
			TextView order_notification_count_tv = (TextView) convertView
					.findViewById(R.id.order_notification_count_tv);
			TextView order_response_count_tv = (TextView) convertView
					.findViewById(R.id.order_response_count_tv);
			TextView order_unresponse_count_tv = (TextView) convertView
					.findViewById(R.id.order_unresponse_count_tv);
			TextView order_ignore_count_tv = (TextView) convertView
					.findViewById(R.id.order_ignore_count_tv);
			// Binds a status-1 order, which shows courier response counts in place of courier
			// details.
			OrderInfo orderInfo = mList.get(position);

			// 下单日期
			express_order_data_tv.setText(DateUtil.getShortDate(orderInfo
					.getCreateTime()));
			// 取值的地址显示，出发地
			String startAreaShow = orderInfo.getStartAreaDetail();
			if (startAreaShow.length() >= 8) {
				String startArea_one = startAreaShow.substring(0, 7);
				String startArea_two = startAreaShow.substring(7);
				express_province_tv.setText(startArea_one);
				express_street_tv.setText(startArea_two);
				express_street_tv.setVisibility(View.VISIBLE);
			} else {
				express_province_tv.setText(startAreaShow);
				express_street_tv.setVisibility(View.GONE);
			}
			// 目的地显示
			if (orderInfo.getStartAreaId().equals(orderInfo.getEndAreaId())) {
				String endAreaFullName = orderInfo.getEndAreaFullName().trim();

				String endArea = endAreaFullName.substring(0,
						endAreaFullName.lastIndexOf("/"));
				endArea = endArea.replace("/", "");
				express_target_tv.setText(endArea);
			} else {
				express_target_tv.setText(orderInfo.getEndAreaFullName());
			}
			express_order_count_tv.setText(orderInfo.getCount() + "单");

			express_weight_tv.setText(Util.toWeightScope(orderInfo
					.getWeightScope()));// 重量

			// Pick type 1 shows the daytime window with the creation date. Other types put the
			// full deadline in the time label and blank the date label.
			if (orderInfo.getPickType() == 1) {

				String date = DateUtil.getShortDateNoTime(orderInfo
						.getCreateTime());

				express_take_time_tv.setText("  9:00-18:00取件");
				express_take_date_tv.setText(date);

			} else {
				String time = DateUtil.getShortDate(orderInfo
						.getTakeExpressTime()).trim();
				express_take_time_tv.setText(time + "前取件");
				express_take_date_tv.setText("");
			}

			// 接收到的数量
			order_notification_count_tv.setText(orderInfo.getPreResponseAll()
					+ "");
			order_response_count_tv.setText(orderInfo.getResponseNum() + "");
			order_unresponse_count_tv.setText(orderInfo.getNoResponseNum()
					+ "");
			order_ignore_count_tv.setText(orderInfo.getIgnoreNum() + "");

		}

		@Override
		public int getItemViewType(int position) {

			// Type 0 for status "1" and 1 otherwise. This must match the test in fillValues so a
			// reused row always has the layout its binder expects.
			return mList.get(position).getOrderStatus().trim().equals("1") ? 0
					: 1;
		}

		@Override
		public int getViewTypeCount() {

			// Two row layouts: competing and waiting.
			return 2;
		}

		/**
		 * Inflates a fresh row with no parent for the type of the order at this position.
		 */
		private View createViewByMessage(int position) {
			int type = getItemViewType(position);
			View convertView = null;
			if (type == 0) {
				// 正在接单view
				convertView = View.inflate(getActivity(),
						R.layout.view_express_single_compete_items, null);
			} else {
				convertView = View.inflate(getActivity(),
						R.layout.view_express_single_wait_items, null);
			}
			return convertView;
		}
	}

	protected void cancleDialog(String show) {
		StringBuilder content = new StringBuilder("");
		content.append(show);
		// A new dialog is built on each call and replaces the cancelDialog reference that onClick
		// dismisses.
		cancelDialog = new Dialog(getActivity(), R.style.Theme_dialog);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_contest_dialog_cancle, null);

		View content_ll = view.findViewById(R.id.content_ll);
		TextView confirm_dialog_content_tv = (TextView) view
				.findViewById(R.id.confirm_dialog_content_tv);

		confirm_dialog_content_tv.setText(content);

		// The content width is 80% of MyApplication.WINDOW_WIDTH. For example, 1080 gives 864
		// pixels after the int cast.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (MyApplication.WINDOW_WIDTH * 0.8),
				LinearLayout.LayoutParams.WRAP_CONTENT);

		content_ll.setLayoutParams(params);

		cancelDialog.setContentView(view);
		// Being cancelable lets the back key close the dialog without calling cancelCall.
		cancelDialog.setCancelable(true);

		cancelDialog.show();

	}

}

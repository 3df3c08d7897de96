/*
 * Shows the current user's saved addresses, fetched from the server, in one of two modes chosen by
 * the "flag" extra: picking a pickup address, where tapping a row returns it as the "startAddress"
 * result, or managing addresses with add, edit, delete and set-default actions. onResume resets
 * the list state and calls getData, which replaces mList with the server list, redraws through
 * changeListView and syncs the stored default address through upDataAddress. The adapter's delete
 * and set-default actions call their own endpoints and rerun getData on success. The title button
 * and the edit action open AddAddress or a management instance of this screen, passing a "doWhate"
 * code derived from the incoming one. mList, newAddress, flagAddress and doWhate are shared
 * between the activity and its inner adapter.
 */
package com.torlavex.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.Constant;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.CommonlyAddress;
import com.torlavex.customer.domain.CommonlyAddressList;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.utils.MyLog;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.utils.Util;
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

import me.maxwin.view.XListView;

/**
 * (广州）选择地址列表
 */
public class SelectAddress extends BaseActivity {
	// 我的常用地址
	private List<CommonlyAddress> mList;
	// 添加成功
	private static final int REQUEST_CODE_ADD = 200;
	// 当前绑定到条目的地址
	private CommonlyAddress selectAddress;
	// 地址列表
	private CommonlyAddressList commonlyAddressList;
	/**
	 * Address passed in as "selectedArea"; rows with the same user address id get the marking icon
	 * selected. A row tap in select mode replaces it with the tapped row.
	 */
	private CommonlyAddress newAddress;
	// 编辑 、 删除 、确定
	private Button btn_title_finish;
	private XListView search_result_lv;
	private AddressAdapter adapter;
	// 判断是否是从“管理”进入的
	private boolean flagAddress = false;
	// 从哪里跳过来的
	private String type = "";

	/**
	 * Incoming mode code, -1 when the extra is absent; only the value 0 is tested. It changes the
	 * codes sent to AddAddress (3 instead of 1 on add, 4 instead of 2 on edit) and is the only
	 * value carried into the management screen.
	 */
	private int doWhate = -1;

	@Override
	public void initData() {
		mList = new ArrayList<CommonlyAddress>();
		// getExtras() returns null when the intent has no extras, so callers must start this
		// screen with a bundle; a missing "selectedArea" just leaves newAddress null and no row is
		// marked.
		newAddress = (CommonlyAddress) getIntent().getExtras().getSerializable(
				"selectedArea");
		// 获取是否从“管理”进入的
		flagAddress = getIntent().getBooleanExtra("flag",false);

		// Null when absent; it is only forwarded unchanged to the screens opened from here.
		type = getIntent().getStringExtra("type");
		doWhate = getIntent().getIntExtra("doWhate", -1);
		MyLog.d("api_select_address_dowate=" + doWhate + "_flag="+flagAddress);

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_select_address);
		head_title_tv = (TextView) findViewById(R.id.head_title_tv);
		btn_title_finish = (Button) findViewById(R.id.title_bar_right_finish);
		search_result_lv = (XListView) findViewById(R.id.search_result_lv);
	}

	@Override
	public void setListener() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		search_result_lv.getState();
		// State 0 is the init state, so the next stopLoad calls stopInit and changeListView
		// scrolls back to the top.
		search_result_lv.setState(0);
		// Reloads every time the screen comes back to the front, so addresses added or edited in
		// AddAddress appear without a result callback.
		loadData();
	}

	/*
	 * View 的点击事件
	 */
	public void onClick(View v) {
		Bundle bundle;

		switch (v.getId()) {
		

		case R.id.title_bar_right_finish:
			// In management mode the button adds an address; in select mode it opens a second
			// SelectAddress with flag true, which becomes the management screen.
			if (flagAddress) {
				bundle = new Bundle();
				
				// Example: arriving with doWhate 0 sends code 3 to AddAddress; any other value,
				// including the default -1, sends 1.
				if(doWhate == 0){
					bundle.putInt("doWhate", 3); 
				}else{
					bundle.putInt("doWhate", 1);	
				}
				bundle.putString("type", type);
				UIHelper.startActivity(this, AddAddress.class,bundle);
				
			} else {
				bundle = new Bundle();
				bundle.putBoolean("flag", true);
				bundle.putString("type", type);
				// Only a 0 is forwarded, so the management instance otherwise reads the default
				// -1.
				if(doWhate == 0){
					bundle.putInt("doWhate", 0);
				}
				UIHelper.startActivity(this, SelectAddress.class,bundle);
			}
			break;
		}
	}

	@Override
	public void fillView() {

		btn_title_finish.setVisibility(View.VISIBLE);
		if (flagAddress) {
			head_title_tv.setText("地址管理");
			btn_title_finish.setText("添加");
		} else {
			head_title_tv.setText("选择取件地址");
			btn_title_finish.setText("管理");
		}
		adapter = new AddressAdapter();
		search_result_lv.setDividerHeight(1);
		// XListView load more load
		search_result_lv.setPullLoadEnable(true);
		// XListView refresh load
		search_result_lv.setPullRefreshEnable(true);
		// Refresh resets the inherited pageIndex, but getData builds its URL from the user id
		// alone, so refresh and load-more run the same request and reload the same list.
		search_result_lv
				.setXListViewListener(new me.maxwin.view.XListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						pageIndex = 1;
						loadData();
					}

					@Override
					public void onInit() {
					}

					@Override
					public void onLoadMore() {
						loadData();
					}
				});
		search_result_lv.setAdapter(adapter);
		// Row taps return a result only in select mode; in management mode rows act only through
		// their swipe buttons.
		if (!flagAddress) {

			search_result_lv
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// XListView puts its pull-to-refresh header at position 0, so list
							// position 1 maps to mList index 0.
							newAddress = mList.get(position - 1);
							Intent data = new Intent();
							data.putExtra("startAddress", newAddress);
							UIHelper.setResult(SelectAddress.this, Activity.RESULT_OK, data);
						}
					});
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		getData();
		Log.i("selectAddress", "-----getData()");
	}

	/**
	 * 获取服务地址列表
	 */
	private void getData() {

		RequestParams params = MyApplication.getRequestParams();

		String url = URLS.USER_ADDRESS_LIST
				+ MyApplication.getCurrentUser().getUserId();

		HttpUtils http = new HttpUtils();
		// xUtils caches GET responses by URL; an expiry of 0 makes each reload reach the server,
		// so deletes and default changes show up immediately.
		http.configDefaultHttpCacheExpiry(0);
		MyLog.d("api_url=" + url);
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							MessageResult validateResult = MessageResult
									.parse(responseInfo.result);
							MyLog.d("api_onSuccess=",
									responseInfo.result.toString());

							// A null parse result leaves both the list and its loading indicator
							// as they were.
							if (validateResult != null) {
								// Code 0 means success.
								if (validateResult.getCode() == 0) {
									String info = validateResult.getData();
									commonlyAddressList = CommonlyAddressList
											.parse(info);
									List<CommonlyAddress> list = commonlyAddressList
											.getList();
									int size = list.size();
									// With totalRecord at 0, changeListView marks the list fully
									// loaded when fewer than Constant.PAGE_SIZE rows arrive or
									// localRecord is also 0.
									totalRecord = 0;

									// Clearing before addAll replaces the rows instead of
									// appending them, so repeated reloads never duplicate
									// addresses.
									mList.clear();
									mList.addAll(list);
									// 刷新
									changeListView(size);
									
									// 判断是否有默认地址，没有则清除本地默认地址信息
									upDataAddress();
									Log.i("selectAddress", "-----" + size);

								} else if (validateResult.getCode() == Constant.LOGIN_CONFLICT) {
									// 登录冲突
									UIHelper.startActivity(mContext,
											LoginConflict.class);
								} else {
									// On a server error the previous mList is kept, and the stored
									// default is re-synced from those older rows.
									onError(validateResult.getMsg());
									// 判断是否有默认地址，没有则清除本地默认地址信息
									upDataAddress();
								}

							}
						} catch (Exception e) {
							// Any exception, such as a failed parse, empties the list and sets
							// totalRecord to -1. upDataAddress is not called on this path, so the
							// stored default address is kept.
							mList.clear();
							totalRecord = -1;
							changeListView(0);

						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

						// A network failure keeps the previous rows and only shows the error
						// toast.
						onError(getResources()
								.getString(R.string.net_work_error));
					}
				});

	}

	/*
	 * 判断是否有默认地址，没有则清除本地默认地址信息
	 */
	private void upDataAddress(){
		// An empty list, or one with no row marked default, clears the stored default. If several
		// rows are marked default, the last one wins.
		if(mList.isEmpty()){
			// Null clears the stored default.
			MyApplication.updataLoginInfo(null);
		} else {
			CommonlyAddress defaultAddress = null;
			for (CommonlyAddress claddress : mList) {
				if (claddress.getIsDefault()==true){
					defaultAddress = claddress;
				}
			}
			MyApplication.updataLoginInfo(defaultAddress);
		}
	}

	/**
	 * updata XListView
	 */
	@SuppressWarnings("unchecked")
	protected void changeListView(int size) {
		// call XListView stop refresh or loadMore
		stopLoad();
		Log.i("selectAddress", "-----changeListView()");

		if (size < Constant.PAGE_SIZE || localRecord == totalRecord) {
			search_result_lv.loadFull();
		}

		// Jumps to the top only for the initial load after onResume, not after pull-to-refresh or
		// load-more, so the user keeps their scroll position.
		if (search_result_lv.getState() == 0) {
			search_result_lv.setSelectionFromTop(0, 0);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * call this method when the NetWorking is error or others
	 */
	protected void onError(String prompt) {
		UIHelper.ToastMessage(mContext, prompt);
		stopLoad();
		// Leaves XListView in its error display after the loading indicator has been stopped.
		search_result_lv.onError();
	}

	/**
	 * stop load or refresh
	 */
	protected void stopLoad() {
		// 0: 初始化, 1: 加载更多, 2: 刷新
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
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {

			default:
				break;
			}
		}
	}

	/**
	 * 地址列表适配器
	 */
	class AddressAdapter extends BaseSwipeAdapter {
		/**
		 * Row to highlight, -1 for none; setSelection redraws so generateView can apply it.
		 */
		int selection = -1;

		public int getSelection() {
			return selection;
		}

		public void setSelection(int selection) {
			this.selection = selection;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Stays 0 until one successful response has been parsed, even though mList exists from
			// initData.
			if (commonlyAddressList != null) {
				return mList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (commonlyAddressList != null) {
				return mList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			// Every row layout must contain a SwipeLayout with this id; fillValues looks it up the
			// same way.
			return R.id.swipe;
		}

		/**
		 * BaseSwipeAdapter inflates a row through generateView only when it has no view to reuse,
		 * then always binds it through fillValues.
		 */
		@Override
		public View generateView(int position, ViewGroup parent) {
			View v = View.inflate(mContext,
					R.layout.view_select_address_items, null);
			ViewHolder holder = new ViewHolder();
			// The position is fixed when the view is created, so it can go stale once the view is
			// reused for another row.
			holder.setPosition(position);
			OnItemViewClickListener listener = new OnItemViewClickListener(
					holder);

			holder.select_address_area_full_name_tv = (TextView) v
					.findViewById(R.id.select_address_area_full_name_tv);

			holder.select_address_edit_iv = (TextView) v
					.findViewById(R.id.select_address_edit_iv);
			if (position == selection) {
				holder.select_address_area_full_name_tv.setSelected(true);
			} else {
				holder.select_address_area_full_name_tv.setSelected(false);
			}
			// fillValues runs after this for every row and sets its own listener on this same
			// view, which replaces this one.
			holder.select_address_edit_iv.setOnClickListener(listener);

			return v;
		}

		/**
		 * 删除地址
		 * 
		 * @param position
		 */
		protected void deleteAddress(int position) {
			RequestParams params = MyApplication.getRequestParams();
			// The id is read from mList when the delete is tapped; success reruns getData, which
			// also re-syncs the stored default.
			String url = URLS.USER_ADDRESS_DELETE
					+ mList.get(position).getUserAddressId();

			HttpUtils http = new HttpUtils();
			http.configDefaultHttpCacheExpiry(0);
			http.send(HttpRequest.HttpMethod.GET, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							MessageResult validateResult = MessageResult
									.parse(responseInfo.result);

							if (validateResult != null) {
								if (validateResult.getCode() == 0) {
									UIHelper.ToastMessage(mContext,
											validateResult.getMsg());

									getData();
								} else {
									UIHelper.ToastMessage(mContext,
											validateResult.getMsg());
								}

							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}

					});
		}

		@Override
		public void fillValues(int position, View convertView) {
			// Copied into a final local so the click listeners below can capture the position this
			// view is currently bound to.
			final int	deletePosition = position;
			final SwipeLayout swipeLayout = (SwipeLayout) convertView
					.findViewById(getSwipeLayoutResourceId(position));
			// Overwritten on every bind, so the field holds whichever row was bound last, not the
			// one the user tapped.
			selectAddress = mList.get(position);
			if (newAddress != null) {

				// Requires a non-null user address id on each row; a matching row gets its icon
				// selected, any other row gets it hidden.
				if (selectAddress.getUserAddressId().equals(
						newAddress.getUserAddressId())) {
					convertView.findViewById(R.id.select_address_marking_iv)
							.setSelected(true);
				} else {
					convertView.findViewById(R.id.select_address_marking_iv)
							.setVisibility(View.INVISIBLE);
				}
			} else {
				convertView.findViewById(R.id.select_address_marking_iv)
						.setVisibility(View.INVISIBLE);
			}
			// In management mode the set-default button appears only on rows that are not already
			// default, and the marking icon is removed. In select mode the default, delete and
			// edit controls are all removed.
			if (flagAddress) {
				if (selectAddress.getIsDefault()) {
					convertView.findViewById(R.id.default_tv).setVisibility(
							View.GONE);
				} else {
					convertView.findViewById(R.id.default_tv).setVisibility(
							View.VISIBLE);
				}
				convertView.findViewById(R.id.select_address_marking_iv)
						.setVisibility(View.GONE);
			} else {
				convertView.findViewById(R.id.default_tv).setVisibility(
						View.GONE);
				convertView.findViewById(R.id.delete).setVisibility(View.GONE);
				convertView.findViewById(R.id.select_address_edit_iv)
						.setVisibility(View.GONE);
			}

			// Listeners are set again on every bind because row views are reused for other
			// positions.
			convertView.findViewById(R.id.delete).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							swipeLayout.close();
							deleteAddress(deletePosition);

						}
					});

			convertView.findViewById(R.id.select_address_edit_iv)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							swipeLayout.close();
							Bundle bundle = new Bundle();
							// Example: arriving with doWhate 0, editing sends 4 to AddAddress;
							// otherwise it sends 2, along with the row being edited.
							if (doWhate == 0) {
								bundle.putInt("doWhate", 4);
							} else {
								bundle.putInt("doWhate", 2);
							}

							bundle.putSerializable("selectAddress",
									mList.get(deletePosition));
							UIHelper.startActivity(mContext,
									AddAddress.class, bundle);

						}
					});

			convertView.findViewById(R.id.default_tv).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							setDefault(deletePosition);
							swipeLayout.close();

						}
					});

			TextView v;
			v = (TextView) convertView
					.findViewById(R.id.select_address_area_full_name_tv);
			TextView detailv = (TextView) convertView
					.findViewById(R.id.select_address_road_detail_tv);
			TextView select_address_default_tv = (TextView)convertView.findViewById(R.id.select_address_default_tv);
					
			// Example: area "A/B" with road "Rd 5" shows the title "A B" and the detail "ABRd 5";
			// a null area name throws here.
			v.setText(new String(selectAddress.getAreaFullName()).replace("/",
					" "));
			StringBuffer addresss = new StringBuffer();
			addresss.append(selectAddress.getAreaFullName());
			addresss.append(selectAddress.getRoadDetail());
			detailv.setText(addresss.toString().replace("/", ""));
			// The default badge appears only in management mode.
			if (selectAddress.getIsDefault()&&flagAddress) {
				select_address_default_tv.setVisibility(View.VISIBLE);
			} else {
				select_address_default_tv.setVisibility(View.GONE);
			}

		}

		/**
		 * 设置默认地址
		 * 
		 * @param position
		 */
		protected void setDefault(int position) {
			RequestParams params = MyApplication.getRequestParams();
			Map<String, Object> map = new HashMap<String, Object>();
			// The new default id goes into the URL query built by Util.mapToString. Success reruns
			// getData, which moves the badge and updates the stored default through upDataAddress.
			map.put("NewUserAddressId", mList.get(position).getUserAddressId());
			String url = URLS.USER_ADDRESS_DEFAULT + Util.mapToString(map);
			HttpUtils http = new HttpUtils();
			http.configDefaultHttpCacheExpiry(0);
			http.send(HttpRequest.HttpMethod.GET, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							MessageResult validateResult = MessageResult
									.parse(responseInfo.result);

							if (validateResult != null) {
								if (validateResult.getCode() == 0) {
									UIHelper.ToastMessage(mContext,
											validateResult.getMsg());

									getData();
								} else {
									UIHelper.ToastMessage(mContext,
											validateResult.getMsg());
								}

							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}
					});

		}

	}

	/**
	 * Per-row view references plus the position the row had when it was created.
	 */
	static class ViewHolder {

		// 地址名称、详细地址、修改
		TextView select_address_area_full_name_tv, select_address_road_detail_tv, select_address_edit_iv;
		// 记录条目位置
		private int position;

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}

	/**
	 * Opens AddAddress with edit code 1 for the holder's position. In practice fillValues replaces
	 * it on the edit view, so the doWhate-aware listener there is the one that runs.
	 */
	class OnItemViewClickListener implements View.OnClickListener {
		ViewHolder holder;

		public OnItemViewClickListener(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			switch (v.getId()) {

			case R.id.select_address_edit_iv:
				bundle.putInt("doWhate", 1);
				bundle.putSerializable("selectAddress",
						mList.get(holder.getPosition()));
				UIHelper.startActivity(mContext, AddAddress.class, bundle);
				break;
			default:
				break;
			}
		}
	}

}

/*
 * Shows the user's send addresses in a pull-to-refresh swipe list, lets the user mark entries, and
 * returns the marked ones to the caller. The selection mode comes from the intent's "type" extra,
 * and a tap on a row changes that row's isDefault flag ("1" for chosen, "0" for not) according to
 * the mode. A pull-down refresh, or the refresh started in fillView and after AddAddress returns,
 * posts page parameters to the list URL. The response replaces or extends sendAddressList, which
 * the row adapter, the tap handler and the finish handler all read. Rows swipe open to show edit,
 * which reopens AddAddress, and delete, which calls the server and drops the row on success. The
 * "type" extra must be present, since taps and requests call equals on it.
 */
package com.torlavex.customer.callexpressman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.activity.AddAddress;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.mode.AddressListItemModel;
import com.torlavex.customer.mode.SendGetAddressModel;
import com.torlavex.customer.utils.BtnUtils;
import com.torlavex.customer.utils.MyLog;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.utils.Util;
import com.framework.pullrefresh.ui.PullToRefreshBase;
import com.framework.pullrefresh.ui.PullToRefreshBase.OnRefreshListener;
import com.framework.pullrefresh.ui.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The back text, the finish text and the add button all route to the one onClick switch below.
 */
public class SendAddressActivity extends BaseActivity implements
		OnClickListener {

	private PullToRefreshListView send_address_listview;
	/**
	 * The one list shared by the adapter, the tap handler and the finish handler; its isDefault
	 * flags are the selection state that the finish handler returns.
	 */
	private ArrayList<SendGetAddressModel> sendAddressList;
	private ListView mListView;
	private SendAddressAdapter mAdapter;
	private Button btn_add_send_address;
	/**
	 * Used for both the add and the edit launches of AddAddress, so returning from either reloads
	 * the list.
	 */
	private final int REQUEST_CODE_RECEIVE = 101;
	private TextView title_right_finish;
	/**
	 * "1" is single choice (at most one row flagged) and also sends isCityWide; "2" and "3" toggle
	 * rows one by one.
	 */
	private String type = "";
	/**
	 * Only read in the shown code, so each request asks for page 1, and a page of "1" in the reply
	 * clears the list before the rows are added.
	 */
	private int pageNow = 1;

	@Override
	public void initData() {
		type = this.getIntent().getStringExtra("type");
	}

	@Override
	public void initView() {
		setContentView(R.layout.send_address_activity);

		head_left_tv = (TextView) findViewById(R.id.head_left_tv);
		head_left_tv.setOnClickListener(this);
		
		head_title_tv = (TextView) findViewById(R.id.head_title_tv);
		head_title_tv.setText("送件地址");
		
		title_right_finish = (TextView) findViewById(R.id.title_bar_right_finish);
		title_right_finish.setVisibility(View.VISIBLE);
		title_right_finish.setText("完成");
		title_right_finish.setOnClickListener(this);
		
		btn_add_send_address = (Button) findViewById(R.id.btn_add_send_address);
		btn_add_send_address.setOnClickListener(this);
		send_address_listview = (PullToRefreshListView) findViewById(R.id.send_address_listview);
		// The divider is removed on the inner ListView here and again through the wrapper in
		// fillView.
		send_address_listview.getRefreshableView().setDivider(null);
		send_address_listview.getRefreshableView().setDividerHeight(0);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void fillView() {
		sendAddressList = new ArrayList<SendGetAddressModel>();
		// 去掉分割线
		send_address_listview.setDividerDrawable(null);
		// Only pull-down refresh is on; pull-up and scroll loading are off, which matches the
		// empty onPullUpToRefresh below.
		send_address_listview.setPullRefreshEnabled(true);
		send_address_listview.setPullLoadEnabled(false);
		send_address_listview.setScrollLoadEnabled(false);

		mListView = send_address_listview.getRefreshableView();
		mAdapter = new SendAddressAdapter();
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				// Taps past the last entry are ignored; with 3 entries only positions 0 to 2
				// change anything.
				if (position <=sendAddressList.size()-1) {
					MyLog.d("api_item_position="+position+"_name="+sendAddressList.get(position).getRecipientName());
					
					// A tap on the row already chosen does nothing; any other tap clears every
					// flag and then sets the tapped one. Example: flags [1,0,0] and a tap on
					// position 2 give [0,0,1].
					if(type.equals("1")){//单选
						
						boolean isChoiced = sendAddressList.get(position).getIsDefault().equals("1")?true:false;
						if(isChoiced)
						{
							return;
						}else {
							for (SendGetAddressModel seed : sendAddressList) {
								seed.setIsDefault("0");
							}
							sendAddressList.get(position).setIsDefault("1");
						}						
					}	
					// Flips only the tapped row, so any number of rows may be "1" at once; type
					// "3" below behaves the same way.
					if(type.equals("2")){//多选
						if(sendAddressList.get(position).getIsDefault().equals("1")){
							sendAddressList.get(position).setIsDefault("0");
						}else {
							sendAddressList.get(position).setIsDefault("1");
						}						
					}
					if(type.equals("3")){//多选
						if(sendAddressList.get(position).getIsDefault().equals("1")){
							sendAddressList.get(position).setIsDefault("0");
						}else {
							sendAddressList.get(position).setIsDefault("1");
						}						
					}
					// Redraws the rows so that fillValues swaps each check image to match its
					// flag.
					mAdapter.notifyDataSetChanged();
				}
			}

		});
		/*
		 * 刷新事件
		 */
		send_address_listview
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getSendAddressListRequest();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});
		// Sets the label before the refresh starts, so the header shows when this load began.
		setLastUpdateTime();
		// Starts a pull-down refresh after a 500 ms delay, the same path a user's pull takes to
		// reach getSendAddressListRequest.
		send_address_listview.doPullRefreshing(true, 500);
		
		// The "ischoice" extra is only logged here; CommInDataDeal is what applies it to the list.
		ArrayList<SendGetAddressModel> areaIds=this.getIntent().getParcelableArrayListExtra("ischoice");
		if(areaIds!=null)
		{
			MyLog.d("api_送件地址带回="+areaIds.toString());
		}
		
	}
	

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		send_address_listview.setLastUpdatedLabel(text);
	}

	/**
	 * A time of 0 gives an empty label; any other time is shown as month-day and hour:minute in
	 * the "MM-dd HH:mm" pattern.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_send_address://添加送件地址
			// doWhate 0 with type "0" opens AddAddress for a new address; the edit path in the
			// adapter uses doWhate 1 and passes the entry under "selectAddress".
			Bundle bundle=new Bundle();
			bundle.putInt("doWhate", 0);
			bundle.putString("type", "0");
			UIHelper.startActivityForResult(this, AddAddress.class, REQUEST_CODE_RECEIVE, bundle);
			break;
		case R.id.head_left_tv:
			finish();
			break;
		
		case R.id.title_bar_right_finish:	
			// The finish handler runs only when isNotFastDoubleClick returns true.
			if (BtnUtils.getInstance().isNotFastDoubleClick()) {
				SendAddressDealFinish();
			}
			break;
		default:
			break;
		}
	}
	/*
	 * 送件地址处理完成
	 */
	
	public void SendAddressDealFinish(){
		// sendAddressList is null only before fillView has run; after that, the else branch
		// collects the flagged entries.
		if(sendAddressList==null){
			UIHelper.ToastMessage(mContext, "请选择送件地址");
		}else {
			ArrayList<SendGetAddressModel> result=new ArrayList<SendGetAddressModel>();
			if(sendAddressList!=null)
			{
				// Keeps list order. For example, flags [0,1,1] return entries 1 and 2 under the
				// key "sendAddressList" with RESULT_OK. When nothing is flagged, a toast is shown
				// and no result is set.
				for(int i=0;i<sendAddressList.size();i++){					
					if(sendAddressList.get(i).getIsDefault().equals("1")){
						result.add(sendAddressList.get(i));
					}
				}
				if(result!=null&&result.size()>0)
				{
					Intent data = new Intent();
					data.putParcelableArrayListExtra("sendAddressList", result);
					UIHelper.setResult(this, Activity.RESULT_OK, data);
				}else {
					UIHelper.ToastMessage(mContext, "请选择送件地址");
				}
			}			
		}		
	}
	


	// 获取地址列表的请求
	public void getSendAddressListRequest() {
		// A fresh HttpUtils is built per request. The body carries pageNow and a page size of 15,
		// plus isCityWide "1" only in single-choice mode.
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		String url = URLS.SEND_ADDRESS_LIST;
		params.addBodyParameter("pageNow", "" + pageNow);
		params.addBodyParameter("pageSize", "" + 15);
		if(type.equals("1"))//1单选
		{
			params.addBodyParameter("isCityWide", "1");
		}
		MyLog.d("api_url=" + url+"__iscityWide="+type);

		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							// A code of 0 means success, and its data string is parsed into a page
							// model holding the page number and the rows.
							MessageResult validateResult = MessageResult.parse(responseInfo.result);
							MyLog.d("api_onSuccess=" + responseInfo.result.toString());
							if (validateResult != null) {
								if (validateResult.getCode()==0) {
									String data = validateResult.getData();
									AddressListItemModel mAddressList = AddressListItemModel.parse(data);
									// Page "1" clears the old rows first, so a refresh replaces
									// the list instead of appending a duplicate copy.
									if (mAddressList.getPageNow().equals("1")) {
										sendAddressList.clear();
									}	
									send_address_listview.onPullDownRefreshComplete();
									sendAddressList.addAll(mAddressList.getList());

									mAdapter.notifyDataSetChanged();
									
									
								} else {
									send_address_listview.onPullDownRefreshComplete();
									UIHelper.ToastMessage(mContext,
											validateResult.getMsg());
								}

							}
						}catch (Exception e) {
							// Any exception while parsing or applying the reply stops the refresh
							// spinner without a message, and the list keeps its previous rows.
							send_address_listview.onPullDownRefreshComplete();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure stops the spinner and shows the generic network error
						// string, leaving the list as it was.
						send_address_listview.onPullDownRefreshComplete();
						UIHelper.ToastMessage(mContext, R.string.net_work_error);
					}
				});

	}

	/**
	 * Sets isDefault "1" on each list entry whose areaId matches an entry of the "ischoice" extra
	 * that is itself flagged "1". It checks every pair, and flags already set on the list are left
	 * as they are. With a null extra or list, it only redraws.
	 */
	public void CommInDataDeal() {

		ArrayList<SendGetAddressModel> choiceAddressList=this.getIntent().getParcelableArrayListExtra("ischoice");
		MyLog.d("api_送件地址带回==="+choiceAddressList);
		if (choiceAddressList!=null&&sendAddressList!=null)
		{
			for (int i = 0; i < sendAddressList.size(); i++) {
				for (int j = 0; j < choiceAddressList.size(); j++) {
					if(choiceAddressList.get(j).getIsDefault().equals("1"))
					{
						
						if (choiceAddressList.get(j).getAreaId() == sendAddressList.get(i).getAreaId()) {
							sendAddressList.get(i).setIsDefault("1");
						}	
					}
				}
			}
			mAdapter.notifyDataSetChanged();
		}
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked, so a cancelled add or edit also reloads page 1.
		if (requestCode == REQUEST_CODE_RECEIVE) {
			send_address_listview.doPullRefreshing(true, 500);
		}
	}

	/**
	 * The adapter builds no data of its own. It reads sendAddressList at bind time, and each
	 * fillValues call rebinds the views and click handlers of one row.
	 */
	class SendAddressAdapter extends BaseSwipeAdapter {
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
			// A null list shows zero rows, so the list can draw before fillView creates it.
			return sendAddressList != null ? sendAddressList.size() : 0;

		}

		@Override
		public Object getItem(int position) {
			return sendAddressList != null ? sendAddressList.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getSwipeLayoutResourceId(int position) {
			// The id of the SwipeLayout inside address_list_item, which the base adapter uses to
			// manage open and closed rows.
			return R.id.swipe;
		}
		@Override
		public View generateView(int position, ViewGroup parent) {
			return View.inflate(mContext, R.layout.address_list_item, null);
		}

		@Override
		public void fillValues(final int position, View convertView) {

			// The position is captured at bind time; the edit and delete handlers use it to look
			// up sendAddressList when they are clicked.
			final int deletePosition = position;
			final SwipeLayout swipeLayout = (SwipeLayout)convertView.findViewById(getSwipeLayoutResourceId(position));
			// A new holder is made on each bind and is never stored on the view, so its fields
			// live only as long as this call and its listeners.
			ViewHolder holder = new ViewHolder();
			holder.setPosition(position);

			OnItemViewClickListener viewClickListener = new OnItemViewClickListener(holder);
			holder.default_tv = (TextView) convertView.findViewById(R.id.default_tv);
			holder.select_address_edit_iv = (TextView) convertView.findViewById(R.id.select_address_edit_iv);
			holder.delete = (TextView) convertView.findViewById(R.id.delete);

			holder.imgbtna_address_sub = (ImageButton) convertView.findViewById(R.id.imgbtna_address_sub);
			holder.tv_name_phone = (TextView) convertView.findViewById(R.id.tv_name_phone);
			holder.tv_name_adress = (TextView) convertView.findViewById(R.id.tv_name_adress);

			// The check image mirrors the row's flag, which is why every flag change is followed
			// by notifyDataSetChanged.
			if (sendAddressList.get(position).getIsDefault().equals("1")){
				holder.imgbtna_address_sub.setImageResource(R.drawable.choice_address);
			}else {
				holder.imgbtna_address_sub.setImageResource(R.drawable.choice_no_address);
			}

			
			// Name and mobile are joined by two spaces, and either one is skipped when empty. For
			// example, name "A" and mobile "123" give "A  123", and an empty name gives "123".
			StringBuffer namephone = new StringBuffer("");	
		
			if (!TextUtils.isEmpty(sendAddressList.get(position).getRecipientName())) {
				namephone.append(sendAddressList.get(position).getRecipientName()).append("  ");
			}
			if (!TextUtils.isEmpty(sendAddressList.get(position).getRecipientMobile())) {
				namephone.append(sendAddressList.get(position).getRecipientMobile());
			}
			holder.tv_name_phone.setText(""+namephone.toString());
			// The address shows only when the road detail is present. It is the full area name
			// followed by the road detail, with every "/" removed, so "X/Y/" and "Z" show as
			// "XYZ".
			if (!TextUtils.isEmpty(sendAddressList.get(position).getRoadDetail()))
			{
				StringBuffer addresss = new StringBuffer(sendAddressList.get(position).getAreaFullName()).append(
						sendAddressList.get(position).getRoadDetail());
				holder.tv_name_adress.setText(addresss.toString().replace("/", ""));
			}else {
				holder.tv_name_adress.setText("");
			}
			
			holder.default_tv.setOnClickListener(viewClickListener);
			holder.select_address_edit_iv.setOnClickListener(viewClickListener);
			holder.delete.setOnClickListener(viewClickListener);
			// Only the default view is hidden (a tap on the row picks the address here); edit and
			// delete lie under the row and a swipe uncovers them. Their listeners are set twice,
			// and the later ones below replace viewClickListener.
			holder.default_tv.setVisibility(View.GONE);

			holder.default_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {					
				}
			});

			holder.select_address_edit_iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closes the swipe first so the row is shut on return. It reuses
					// REQUEST_CODE_RECEIVE, so finishing the edit reloads the list.
					swipeLayout.close();
					Bundle bundle = new Bundle();
					bundle.putInt("doWhate", 1);
					bundle.putSerializable("selectAddress", sendAddressList.get(deletePosition));
					UIHelper.startActivityForResult(SendAddressActivity.this, AddAddress.class, REQUEST_CODE_RECEIVE, bundle);//修改地址
				}
			});
			holder.delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					swipeLayout.close();
					deleteAddress(deletePosition);
				}
			});

		}


		/*
		 * 设置为默认地址
		 */
		protected void setDefault(final int position) {

			// Builds a GET URL from USER_ADDRESS_DEFAULT plus the map turned into query text by
			// Util.mapToString. The server's message is shown as a toast whatever the code, and a
			// network failure is ignored.
			RequestParams params = MyApplication.getRequestParams();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("NewUserAddressId", "");		
			String url=URLS.USER_ADDRESS_DEFAULT + Util.mapToString(map);
			HttpUtils http = new HttpUtils();
			// A cache expiry of 0 keeps xUtils from answering this GET from its response cache, so
			// each call reaches the server.
			http.configDefaultHttpCacheExpiry(0);
			http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							MessageResult validateResult = MessageResult
									.parse(responseInfo.result);
							if (validateResult != null) {
								if (validateResult.getCode()==0) {
									
									UIHelper.ToastMessage(mContext,
											validateResult.getMsg());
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

		protected void deleteAddress(final int position) {
			RequestParams params = MyApplication.getRequestParams();
			// The row's delivery address id is appended to the delete URL as UserAddressId.
			String url = URLS.USER_ADDRESS_DELETE+"UserAddressId="+sendAddressList.get(position).getUserDeliveryAddressId();
			HttpUtils http = new HttpUtils();
			http.configDefaultHttpCacheExpiry(0);
			MyLog.d("api_url="+url);

			http.send(HttpRequest.HttpMethod.GET, url, params,new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					MessageResult validateResult = MessageResult.parse(responseInfo.result);
					MyLog.d("api_onSuccess="+responseInfo.result.toString());
					if (validateResult != null) {
						if (validateResult.getCode()==0) {
							// The row is removed only when the server returns code 0, using the
							// position captured at bind time. Other codes only show the server's
							// message.
							sendAddressList.remove(position);
							notifyDataSetChanged();
							UIHelper.ToastMessage(mContext, validateResult.getMsg());
						} else {
							UIHelper.ToastMessage(mContext, validateResult.getMsg());
						}

					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {

				}
			});

		}

	}

	class OnItemViewClickListener implements OnClickListener {

		ViewHolder holder;

		public OnItemViewClickListener(ViewHolder holder) {
			this.holder = holder;

		}

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			switch (v.getId()) {
			
			}

		}

	}

	/**
	 * One is created per bind to hold that row's position and views; the methods below only get
	 * and set those fields.
	 */
	static class ViewHolder {
		private int position;
		TextView default_tv;
		TextView tv_name_phone;
		TextView select_address_edit_iv;
		TextView tv_name_adress;
		TextView delete;
		ImageButton imgbtna_address_sub;

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public TextView getDefault_tv() {
			return default_tv;
		}

		public void setDefault_tv(TextView default_tv) {
			this.default_tv = default_tv;
		}

		public TextView getSelect_address_edit_iv() {
			return select_address_edit_iv;
		}

		public void setSelect_address_edit_iv(TextView select_address_edit_iv) {
			this.select_address_edit_iv = select_address_edit_iv;
		}

		public TextView getDelete() {
			return delete;
		}

		public void setDelete(TextView delete) {
			this.delete = delete;
		}

		public ImageButton getImgbtna_address_sub() {
			return imgbtna_address_sub;
		}

		public void setImgbtna_address_sub(ImageButton imgbtna_address_sub) {
			this.imgbtna_address_sub = imgbtna_address_sub;
		}

		public TextView getTv_name_phone() {
			return tv_name_phone;
		}

		public void setTv_name_phone(TextView tv_name_phone) {
			this.tv_name_phone = tv_name_phone;
		}

		public TextView getTv_name_adress() {
			return tv_name_adress;
		}

		public void setTv_name_adress(TextView tv_name_adress) {
			this.tv_name_adress = tv_name_adress;
		}
		
	}

}

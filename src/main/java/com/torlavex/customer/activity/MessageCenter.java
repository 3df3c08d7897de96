/*
 * Shows a paged list of messages of type 1 or 2, picked with a radio group, and lets the user
 * delete all of them on the server. fillView sets up the list and adapter with a type‑1 listener,
 * and each radio change clears the list and installs a listener for the chosen type. getData
 * fetches one page into the shared messageS list and updates totalRecord and localRecord.
 * changeListView then ends the list's loading state, marks paging full when no more can come, and
 * refreshes the adapter. ChangeISNull swaps between the empty-state label and the list.
 */
package com.torlavex.customer.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.Constant;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.Message;
import com.torlavex.customer.domain.MessageList;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.utils.DateUtil;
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
 * 消息界面
 * 
 * 
 */
public class MessageCenter extends BaseActivity {
	private TextView message_center_no_imformation_tv;// 有无消息
	/**
	 * Set only by ChangeISNull; true after an empty page or a successful clear.
	 */
	public boolean IS_NULL = false;
	private XListView search_result_lv;

	private static final String LOG = "MessageCenter";
	private MessageAdapter adapter;// 消息适配器

	private TextView account_balance_value_tv;
	private TextView clear_all_imformation_tv;// 清除消息
	private RadioGroup mRadioGroup;// 切换消息

	/**
	 * Backing data for MessageAdapter, which reads it directly by position; refresh, radio changes
	 * and clearing empty it, and other fetches append to it.
	 */
	private List<Message> messageS = new ArrayList<Message>();// 消息list
	

	@Override
	public void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_message_center);
		search_result_lv = (XListView) findViewById(R.id.search_result_lv);
		clear_all_imformation_tv = (TextView) findViewById(R.id.head_right_tv);
		mRadioGroup = (RadioGroup) findViewById(R.id.message_center_rg);
		message_center_no_imformation_tv = (TextView) findViewById(R.id.message_center_no_imformation_tv);
	}

	@Override
	public void setListener() {
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (group.getCheckedRadioButtonId()) {
				case R.id.message_center_order_rb:
					// The list is cleared (and the adapter told) and paging restarts at page 1 before
					// the fetch, so messages of the other type do not remain mixed in.
					messageS.clear();
					adapter.notifyDataSetChanged();
					pageIndex = 1;
					getData(1);
					search_result_lv.setPullLoadEnable(true);
					search_result_lv.setPullRefreshEnable(true);
					// The listener is replaced on each change, so later refresh, load-more and
					// init requests keep the message type of the checked button.
					search_result_lv
							.setXListViewListener(new XListView.IXListViewListener() {

								@Override
								public void onRefresh() {
									pageIndex = 1;
									getData(1);
								}

								@Override
								public void onLoadMore() {
									// Load-more moves to the next page before fetching, and the
									// result is appended; refresh goes back to page 1.
									pageIndex++;
									getData(1);
								}

								@Override
								public void onInit() {
									// Init fetches the current pageIndex without changing it.
									getData(1);
								}
							});
					break;
				case R.id.message_center_money_rb:
					messageS.clear();
					adapter.notifyDataSetChanged();
					pageIndex = 1;
					getData(2);
					search_result_lv.setPullLoadEnable(true);
					search_result_lv.setPullRefreshEnable(true);
					search_result_lv
							.setXListViewListener(new XListView.IXListViewListener() {

								@Override
								public void onRefresh() {
									pageIndex = 1;
									getData(2);
								}

								@Override
								public void onLoadMore() {
									pageIndex++;
									getData(2);
								}

								@Override
								public void onInit() {
									getData(2);
								}
							});

					break;
				default:
					break;
				}
			}
		});
		// 点击全部清除
		clear_all_imformation_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClearAllMessage();
			}
		});
	}

	/**
	 * 获取消息数据
	 * 
	 * int MessageType
	 */
	private void getData(int value) {
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		Map<String, Object> map = new HashMap<String, Object>();
		// Value 1 comes from the default listener and message_center_order_rb, and 2 comes from
		// message_center_money_rb.
		map.put("MessageType", value);// 消息种类
		map.put("PageNow", pageIndex);// 当前页数
		// changeListView checks pages against the same page size to find the end of paging.
		map.put("PageSize", Constant.PAGE_SIZE);// 每页条数
		// The map is encoded onto the URL as the query, while params carries the shared request
		// parameters from MyApplication.
		String url = URLS.GET_MESSAGE + Util.mapToString(map);
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MessageResult result = MessageResult
								.parse(responseInfo.result);
						Log.d(LOG, responseInfo.result);
						if (result != null) {
							if (result.getCode() == 0) {
								MessageList messageList = MessageList
										.parse(result.getData());
								List<Message> list = messageList.getList();
								int size = list.size();
								// The empty label follows only the size of the page just received,
								// not the size of the whole list.
								if (size == 0) {
									ChangeISNull(true);
								} else {
									ChangeISNull(false);
								}
								totalRecord = messageList.getTotal();
								// 下拉刷新时清空旧数据
								if (search_result_lv.getState() == 2) {
									messageS.clear();
								}
								messageS.addAll(list);
								// localRecord counts the messages held so far and is compared with
								// totalRecord to detect the last page.
								localRecord = messageS.size();
								changeListView(size);
							} else if (result.getCode() == Constant.LOGIN_CONFLICT) {
								UIHelper.startActivity(mContext,
										LoginConflict.class);
							} else {
								onError(result.getMsg());
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						onError(getResources()
								.getString(R.string.net_work_error));
					}
				});
	}

	/**
	 * 提示错误信息
	 */
	protected void onError(String prompt) {
		UIHelper.ToastMessage(mContext, prompt);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void changeListView(int size) {
		stopLoad();
		// Example, with a page size of 10: a total of 25 arrives as 10, 10 and 5, and the short
		// third page triggers loadFull. With a total of 20, the second page already makes
		// localRecord equal totalRecord.
		if (size < Constant.PAGE_SIZE || localRecord == totalRecord) {
			// 加载数据全部结束
			search_result_lv.loadFull();
		}
		// 初始加载时，自动定位到第一位
		if (search_result_lv.getState() == 0) {
			search_result_lv.setSelectionFromTop(0, 0);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 关闭更新或加载状态
	 */
	protected void stopLoad() {
		// Each of the list's states has its own stop call; any other state is left untouched.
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

	/**
	 * 清除所有消息
	 */
	public void ClearAllMessage() {
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		String url = URLS.CLEAR_MESSAGE;
		// Only the shared parameters are posted. On success the local list is emptied, and
		// changeListView(0) refreshes the adapter and marks paging full, since 0 is below any
		// positive page size.
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MessageResult result = MessageResult
								.parse(responseInfo.result);
						if (result != null) {
							Log.d(LOG, responseInfo.result);
							if (result.getCode() == 0) {
								messageS.clear();
								changeListView(0);
								UIHelper.ToastMessage(mContext, "清除成功");
								ChangeISNull(true);
							} else {
								onError(result.getMsg());
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						onError(getResources()
								.getString(R.string.net_work_error));
					}
				});
	}

	@Override
	public void fillView() {
		head_title_tv.setText("消息中心");
		clear_all_imformation_tv.setVisibility(View.VISIBLE);
		clear_all_imformation_tv
				.setText(getResources().getString(R.string.clear_all_imformation_tv));
		clear_all_imformation_tv.setTextSize(16);
		search_result_lv.setPullLoadEnable(true);
		search_result_lv.setPullRefreshEnable(true);
		// Until a radio button changes, every list gesture fetches type 1.
		search_result_lv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageIndex = 1;
				getData(1);
			}

			@Override
			public void onLoadMore() {
				pageIndex++;
				getData(1);
			}

			@Override
			public void onInit() {
				getData(1);
			}
		});
		// The radio callback in setListener notifies this adapter, so the adapter must exist
		// before a radio button changes.
		adapter = new MessageAdapter();
		search_result_lv.setAdapter(adapter);
		// Item clicks are accepted but do nothing.
		search_result_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}

		});
	}

	/**
	 * 改变界面显示
	 */
	public void ChangeISNull(boolean is) {
		IS_NULL = is;

		if (IS_NULL) {
			message_center_no_imformation_tv.setVisibility(View.VISIBLE);
			search_result_lv.setVisibility(View.GONE);
		} else {
			message_center_no_imformation_tv.setVisibility(View.GONE);
			search_result_lv.setVisibility(View.VISIBLE);
		}
	}

	class MessageAdapter extends BaseAdapter {



		@Override
		public int getCount() {
			return (messageS.size() > 0 ? messageS.size() : 0);
		}

		@Override
		public Object getItem(int position) {
			// getView does not use getItem or getItemId; it reads messageS by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated only when no recycled view is offered; recycled rows reuse the
			// holder stored in their tag, which avoids repeated findViewById calls.
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.view_message_center_items, null);
				holder = new ViewHolder();
				holder.evaluation_cashback_value_tv = (TextView) convertView
						.findViewById(R.id.evaluation_cashback_value_tv);
				holder.evaluation_cashback_time_tv = (TextView) convertView
						.findViewById(R.id.evaluation_cashback_time_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Message message = messageS.get(position);
			holder.evaluation_cashback_value_tv.setText(message
					.getMessageContent());
			holder.evaluation_cashback_time_tv.setText(DateUtil.getLocalDateNoSecond(message.getCreateTime()));
			return convertView;
		}
	}

	/**
	 * Caches a row's two text views so that rebinding a recycled row needs no lookups.
	 */
	static class ViewHolder {
		TextView evaluation_cashback_value_tv;
		TextView evaluation_cashback_time_tv;
	}

}

/*
 * Shows the tracking history of one parcel. initData reads the company code, bill number and
 * company name from the launching intent, and initView binds the views and prints the name and
 * number in the header. fillView gives an XListView a listener whose init, refresh and load-more
 * callbacks all call getData. getData fetches the track records and puts them into mList.
 * changeListView then stops the list's loading state and redraws it through ExpressResultAdapter,
 * which styles the first row differently from the rest.
 */
package com.torlavex.customer.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.Constant;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.BillTrack;
import com.torlavex.customer.domain.BillTrackList;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.utils.DateUtil;
import com.torlavex.customer.utils.MyLog;
import com.torlavex.customer.utils.UIHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class ExpressResultActivity extends BaseActivity {

	@ViewInject(R.id.head_title_tv)TextView head_title_tv;
	@ViewInject(R.id.express_result_tv)TextView express_result_tv;
	@ViewInject(R.id.express_result_no_imformation_tv) TextView express_result_no_imformation;
	private XListView search_result_lv;
	/**
	 * These empty defaults are overwritten in initData by Bundle.getString, which returns null
	 * when a key is absent.
	 */
	private String companyCode="";
	private String expressBillCode ="";
	private String expressCompanyName ="";
	/**
	 * Backs the adapter. Only the code-0 success branch of getData replaces its contents, so every
	 * other outcome redraws whatever rows it already held.
	 */
	private ArrayList<BillTrack> mList = new ArrayList<>();
	private ExpressResultAdapter mAdapter;
	public Bundle bundle;
	
	@Override
	public void initData() {
		Intent intent = getIntent();
	   	 // getExtras returns null for an intent started without extras, and the next line would
	   	 // then throw.
	   	 bundle = intent.getExtras();
	   	 companyCode = bundle.getString("CompanyCode");
	   	 expressBillCode = bundle.getString("BillCode");
	   	 expressCompanyName =bundle.getString("ExpressCompanyName");
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_express_result);
		ViewUtils.inject(this);
		head_title_tv.setText(getResources().getString(R.string.title_activity_query_express));
		express_result_tv.setText(expressCompanyName+"\t"+expressBillCode);
		search_result_lv = (XListView) findViewById(R.id.search_result_lv);
		
	}

	@Override
	public void setListener() {

		
	}

	@Override
	protected void onResume() {
		// Puts the list back into state 0 before the base onResume runs. stopLoad pairs state 0
		// with stopInit, 1 with stopLoadMore and 2 with stopRefresh.
		int state = search_result_lv.getState();
		if (state != 0) {
			search_result_lv.setState(0);
		}
		super.onResume();
	}
	@Override
	public void fillView() {
	
		mAdapter = new ExpressResultAdapter();
		// With both pull gestures disabled, this listener is the only shown route to getData, and
		// all three callbacks do the same full reload.
		search_result_lv.setPullLoadEnable(false);
		search_result_lv.setPullRefreshEnable(false);
		search_result_lv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getData();
			}

			@Override
			public void onLoadMore() {
				getData();
			}
			
			@Override
			public void onInit() {
				getData();
			}
		});
		search_result_lv.setDividerHeight(0);
		search_result_lv.setAdapter(mAdapter);
		
	}
	/**
	 * 获取快递单的物流跟踪记录
	 */

	private void getData() {
		
		// Fetches the whole track list in one GET with no paging, so refresh and load-more repeat
		// exactly the same request.
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		// Company comes first, then bill: companyCode "C1" and bill "123" give
		// GET_EXPRESS_BILL_TRACK + "C1/123".
		String parameter = MessageFormat.format("{0}/{1}", companyCode,expressBillCode);
		String url = URLS.GET_EXPRESS_BILL_TRACK+parameter;
		MyLog.d("api_url=" + url);
		http.send(HttpRequest.HttpMethod.GET, url, params,
			new RequestCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
					// Opens the loading dialog that every completion path below dismisses.
					loadIng("加载中", true);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						// Dismissed before parsing, so the dialog closes even if parsing throws;
						// the catch block dismisses it again.
						dialog.dismiss();
						MessageResult result = MessageResult.parse(responseInfo.result);
					       	 MyLog.d("api_onSuccess=" + responseInfo.result.toString());
						if (result != null) {
							if (result.getCode() == 0) {
								String info = result.getData();
								BillTrackList data = BillTrackList.parse(info);
								List<BillTrack> list = data.getTrackInfo();
								// An empty record list hides the company/number header and shows
								// the no-information text; a non-empty list does the reverse.
								if(!list.isEmpty())
								{
									express_result_tv.setVisibility(View.VISIBLE);
									express_result_no_imformation.setVisibility(View.GONE);
									
								}else {
									express_result_tv.setVisibility(View.GONE);
									express_result_no_imformation.setVisibility(View.VISIBLE);
								}
								mList.clear();
								mList.addAll(list);
								changeListView(mList.size());
								
							}
							else if (result.getCode() == Constant.LOGIN_CONFLICT)
							{
							
								changeListView(0);
								// Empties the list's loading state and opens the LoginConflict
								// screen instead of showing data.
								UIHelper.startActivity(mContext, LoginConflict.class);
							}
							else {
								changeListView(0);
								UIHelper.ToastMessage(mContext,result.getMsg());
							}
						} else {
							changeListView(0);
						}
					} catch (Exception e) {
						// Any parse or view exception lands here. The list stops loading and shows
						// its empty state, while mList keeps its earlier rows.
						changeListView(0);
						dialog.dismiss();
						Log.d("error", "error未知" + e.getMessage());
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					 MyLog.d("api_onSuccess=" + msg.toString());
					changeListView(0);
					dialog.dismiss();
					UIHelper.ToastMessage(mContext, R.string.net_work_error);
				}

				
			});											
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void changeListView(int size) {
		// Ends whichever loading indicator matches the current state before the data is redrawn.
		stopLoad();
		if (size == 0) {
			// A size of 0 puts XListView into its empty display; every failure path passes 0 as
			// well.
			search_result_lv.loadEmpty();
		}

		// Only in state 0 does it jump back to the first row, so an init reload is shown from the
		// top.
		if (search_result_lv.getState() == 0) {
			search_result_lv.setSelectionFromTop(0, 0);
		}
		mAdapter.notifyDataSetChanged();
	}

	protected void stopLoad() {
		switch (search_result_lv.getState()) {
		case 2:
			search_result_lv.stopRefresh();
			break;
		case 0:
			search_result_lv.stopInit();
			break;
		case 1:
			search_result_lv.stopLoadMore();
			break;

		default:
			break;
		}
	}

	class ExpressResultAdapter extends BaseAdapter 
	{

		@Override
		public int getCount() {
			// Guards against a null list, so the adapter reports zero rows instead of throwing.
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return mList != null ? mList.get(i) : null;
		}

		@Override
		public long getItemId(int i) {
			// The row position doubles as the id, because records carry no id of their own here.
			return i;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {

			ViewHolder holder;
			// Inflates and looks up the child views only for a fresh row; a recycled row reuses
			// the holder stored in its tag.
			if (view == null)
			{
				
				view = View.inflate(mContext,R.layout.express_result_item, null);
				holder = new ViewHolder();
				holder.setPosition(position);
				holder.express_result_year_tv = (TextView) view.findViewById(R.id.express_result_year_tv);
				holder.express_result_time_tv = (TextView) view.findViewById(R.id.express_result_time_tv);
				holder.express_result_describe_tv = (TextView) view.findViewById(R.id.express_result_describe_tv);
				holder.result_markings = (ImageView) view.findViewById(R.id.result_markings);
				view.setTag(holder);
			}else {
				
				holder = (ViewHolder) view.getTag();
				holder.setPosition(position);
			}
			BillTrack billTrack = mList.get(position);
			
			holder.express_result_year_tv .setText(DateUtil.getShortDateOnlyDay(billTrack.getDateTimeString()));
			holder.express_result_time_tv.setText(DateUtil.getShortTime(billTrack.getDateTimeString()));
			holder.express_result_describe_tv.setText(billTrack.getTrackString());
			// Both branches set every color and the icon, because a recycled row may still carry
			// the other style. Only position 0 gets app_title_bg and ic_item_finish.
			if (position ==0)
			{
				holder.express_result_year_tv.setTextColor(getResources().getColor(R.color.app_title_bg));
				holder.express_result_time_tv.setTextColor(getResources().getColor(R.color.app_title_bg));
				holder.express_result_describe_tv.setTextColor(getResources().getColor(R.color.app_title_bg));
				holder.result_markings.setImageResource(R.drawable.ic_item_finish);
			}
			else {
				
				holder.express_result_year_tv.setTextColor(getResources().getColor(R.color.text_color_dark));
				holder.express_result_time_tv.setTextColor(getResources().getColor(R.color.text_color_dark));
				holder.express_result_describe_tv.setTextColor(getResources().getColor(R.color.text_color_dark));
				holder.result_markings.setImageResource(R.drawable.ic_item_normal);
			}

			return view;
		}
	}
	
	/**
	 * Caches one row's child views so findViewById runs once per inflated row.
	 */
	static  class ViewHolder
	{
		TextView express_result_year_tv;
		TextView express_result_time_tv;
		TextView express_result_describe_tv;
		ImageView result_markings;
		private int position;

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}
}

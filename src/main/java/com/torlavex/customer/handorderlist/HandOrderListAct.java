/*
 * Shows a two-tab order list in a swipeable pager. Selecting either tab clears one shared static
 * row list, resets paging to page 1 and calls fimalMethod, which sets the status filter and page
 * size before HandOrderListGet posts the query. The reply is parsed into one map per order and
 * appended to order_data, and the loading tab's footer view is added or removed depending on how
 * full the page is. A static Handler then hides the loading view and either refreshes the tab
 * whose status is current, showing its list or its empty text, or shows a toast. Query values,
 * parsed fields, views and the activity are all static fields, so one load at a time fills one
 * list, and a page-1 load makes replies to older requests stale.
 */
package com.torlavex.customer.handorderlist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.horizontaltab.MyViewPager;
import com.torlavex.customer.utils.MyLog;
import com.torlavex.customer.wholevar.WholeVariables;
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
 * Hosts the pager and both tab headers. Views are stored in static fields so the static request
 * method and handler can reach them without an instance, and each onCreate replaces them with the
 * newest activity's views.
 */
@SuppressLint("ResourceAsColor")
public class HandOrderListAct extends FragmentActivity implements
		View.OnClickListener {
	public static MyViewPager viewpage;
	public static TextView rbleft;
	public static TextView rbright;

	private TextView lf_tab;

	private TextView rf_tab;
	private RelativeLayout hand_order_list_back;
	public static LinearLayout loading;
	private TextView loading_tv;

	/**
	 * Shared by both tabs: every page-1 load clears it and every successful reply appends its
	 * rows, so it only holds rows of the tab last loaded.
	 */
	public static List<Map<String, Object>> order_data = new ArrayList<Map<String, Object>>();

	public static String getOrderStatus;// 查询条件状态
	public static int getPageNow=1;// 查询条件页码
	public static int getPageSize=0;// 查询条件页数
	/** Counts the loads from page 1; a reply to a request made before the latest one is dropped. */
	private static int listRequest;

	/**
	 * Code, message and data of the last parsed reply; ol_msg becomes the toast text when a load
	 * reports failure.
	 */
	public static int ol_code;// 订单列表出参
	public static String ol_msg="", ol_data="", ol_pageNow="", ol_pageSize="",
			ol_pageNum="", ol_total="", ol_list="";
	/**
	 * Scratch fields for one row: each item overwrites them, they are copied into that item's map,
	 * and after the loop they hold the last item's values.
	 */
	public static String ol_HandServiceOrderId = "", ol_OrderNo = "",
			ol_HandServiceCategroyName = "",
			ol_HandServiceCreategroyCode = "", ol_RecordStatus = "",
			ol_OrderStatus = "", ol_IsAssessment = "", ol_CreateUserId = "",
			ol_UserName = "", ol_UserMobile = "", ol_AreaFullName = "",
			ol_RoadDetail = "", ol_CourierId = "", ol_CourierName = "",
			ol_CourierMobile = "", ol_CreateTime = "", ol_LastModifyTime = "";

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws when a window feature is
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hand_order_list);
		// Stored before any load starts, since the handler uses it as the toast context.
		hoa = this;
		// The steps after this read the fields it assigns, so it has to run first.
		findViews();
		registerListener();
		fillAdapter();
		pageListAdd();
		// The page listener is attached after the adapter, so page 0 gets no selection event. Its
		// first load and tab styling are done here by hand and must match case LEFTPAGE below.
		order_data.clear();
		getPageNow = 1;
		fimalMethod("1");
		rbleft.setTextColor(this.getResources().getColorStateList(
				R.color.tabcolor));
		rbright.setTextColor(this.getResources().getColorStateList(
				R.color.tabgraycolor));
		lf_tab.setVisibility(View.VISIBLE);
		rf_tab.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Tab clicks only move the pager and the page listener does the load. Selecting the tab
		// already shown starts no reload, because ViewPager reports a selection only when the item
		// changes.
		switch (v.getId()) {
		case R.id.rbleft:
			viewpage.setCurrentItem(WholeVariables.LEFTPAGE);
			break;
		case R.id.rbright:
			viewpage.setCurrentItem(WholeVariables.RIGHTPAGE);
			break;
		case R.id.hand_order_list_back:
			finish();
			break;
		}
	}

	private void findViews() {
		viewpage = (MyViewPager) findViewById(R.id.viewpage);
		rbleft = (TextView) findViewById(R.id.rbleft);
		rbright = (TextView) findViewById(R.id.rbright);
		lf_tab = (TextView) findViewById(R.id.lf_tab);
		rf_tab = (TextView) findViewById(R.id.rf_tab);
		hand_order_list_back = (RelativeLayout) findViewById(R.id.hand_order_list_back);
		loading = (LinearLayout) findViewById(R.id.loading);
		loading_tv = (TextView) findViewById(R.id.loading_tv);
	}

	private void registerListener() {
		rbleft.setOnClickListener(this);
		rbright.setOnClickListener(this);
		hand_order_list_back.setOnClickListener(this);
	}

	private void fillAdapter() {
		FragmentAdapter fadapter = new FragmentAdapter(
				getSupportFragmentManager());
		// With only two pages, a limit of 2 keeps both tab fragments alive, so showing one never
		// destroys the other.
		viewpage.setOffscreenPageLimit(2);
		viewpage.setAdapter(fadapter);
	}

	private void pageListAdd() {
		/**
		 * 页面切换事件
		 */
		viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onPageSelected(int arg0) {
				// Each case restyles the headers, then clears the shared rows and restarts at page
				// 1 before loading, so rows from the other tab never mix in.
				switch (arg0) {
				case WholeVariables.LEFTPAGE:
					rbleft.setTextColor(HandOrderListAct.this.getResources()
							.getColorStateList(R.color.tabcolor));
					rbright.setTextColor(HandOrderListAct.this.getResources()
							.getColorStateList(R.color.tabgraycolor));
					lf_tab.setVisibility(View.VISIBLE);
					rf_tab.setVisibility(View.INVISIBLE);
					order_data.clear();
					getPageNow = 1;
					fimalMethod("1");
					break;
				case WholeVariables.RIGHTPAGE:
					rbleft.setTextColor(HandOrderListAct.this.getResources()
							.getColorStateList(R.color.tabgraycolor));
					rbright.setTextColor(HandOrderListAct.this.getResources()
							.getColorStateList(R.color.tabcolor));
					rf_tab.setVisibility(View.VISIBLE);
					lf_tab.setVisibility(View.INVISIBLE);
					order_data.clear();
					getPageNow = 1;
					// An empty flag makes fimalMethod send a null status, which also makes the
					// handler refresh the right tab.
					fimalMethod("");
					break;
				default:
					break;

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * 订单列表get
	 */
	public static void HandOrderListGet(final String flag) {
		// Posts the current status, page and page size, and appends the parsed rows to order_data.
		// It reports 1 when rows were added, or 2 on a non-zero code, bad JSON or network failure.
		// flag only picks which tab's footer to adjust. A reply to a request made before a later
		// load from page 1 (a tab switch or a reload) is dropped, so it never lands in the new list.
		Log.v("start", "start");
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		final String list_url = URLS.HANDOR_ORDER_LIST;
		Log.v("list_url=",""+list_url);
		// Values are read from the statics at send time, so callers must set them first, as
		// fimalMethod does.
		params.addBodyParameter("OrderStatus", getOrderStatus);
		params.addBodyParameter("pageNow", getPageNow+"");
		params.addBodyParameter("pageSize", getPageSize+"");
		Log.v("params","OrderStatus="+getOrderStatus+",pageNow="+getPageNow+",pageSize="+getPageSize);
		// Example: the first left load raises listRequest to 1 and captures 1; a tab switch raises
		// it to 2; when the older reply then arrives, 1 != 2 and it is ignored. A page 2 load
		// captures the current value, so it stays valid until the next page-1 load.
		final int request = getPageNow == 1 ? ++listRequest : listRequest;
		http.send(HttpRequest.HttpMethod.POST, list_url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A dropped reply sends no message; the reply to the newer request hides
						// the loading view.
						if (request != listRequest) {
							return;
						}
						try {
							MessageResult result = MessageResult
									.parse(responseInfo.result);
							MyLog.d("order_list=" + responseInfo.result.toString());
							ol_code = result.getCode();
							ol_msg = result.getMsg();
							ol_data = result.getData();
							if (result != null) {
								if (ol_code == 0) {
									String info = result.getData();
									Log.v("result+post=",""+info);
									// data must be a JSON object holding a list array; otherwise
									// the exception reaches the outer catch and reports failure.
									JSONObject jt = new JSONObject(info);
									ol_list = jt.getString("list");

								
									Log.v("list=",""+ol_list);
									
									JSONArray list_ja = new JSONArray(ol_list);
									Log.v("list_ja.length()=", ""
											+ list_ja.length());
									
									if (flag.equals("1")) {
										if (getPageNow==1) {
											// The 20 must equal getPageSize. A first page drops
											// the footer of an earlier load; a full one means more
											// may follow, so the footer is shown again. A later
											// page shorter than 20 is the last one, so the footer
											// comes off.
											OrderLeftFragment.mListView
													.removeFooterView(OrderLeftFragment.foot_view);
											// Example with 45 orders: page 1 returns 20, so the
											// footer is added; page 2 returns 20 and keeps it;
											// page 3 returns 5 and removes it. With exactly 40,
											// page 3 returns 0 and removes it.
											if (list_ja.length() == 20) {
												OrderLeftFragment.mListView
														.addFooterView(OrderLeftFragment.foot_view);
											}
										}else{
											if (list_ja.length()<20) {
												OrderLeftFragment.mListView
													.removeFooterView(OrderLeftFragment.foot_view);
											}
										}
									} else {
										// Same footer rules, applied to the right tab's list view
										// and footer.
										if (getPageNow==1) {
											OrderRightFragment.or_listView
													.removeFooterView(OrderRightFragment.foot_view);
											if (list_ja.length() == 20) {
												OrderRightFragment.or_listView
														.addFooterView(OrderRightFragment.foot_view);
											}
						                }else if (list_ja.length()<20) {
											OrderRightFragment.or_listView
													.removeFooterView(OrderRightFragment.foot_view);
										}
									}

									for (int i = 0; i < list_ja.length(); i++) {
										// Each entry must be a JSON object; anything else throws
										// to the outer catch after earlier rows were appended and
										// the footer was already changed.
										JSONObject item_ja = (JSONObject) list_ja
												.get(i);
										Log.v("11", "11");
										// A missing key makes getString throw, so the field
										// becomes an empty string instead of failing the row;
										// every field below follows this pattern.
										try {
											ol_HandServiceOrderId = item_ja
													.getString("HandServiceOrderId");
										} catch (Exception e) {
											ol_HandServiceOrderId = "";
										}
										try {
											ol_OrderNo = item_ja
													.getString("OrderNo");
										} catch (Exception e) {
											ol_OrderNo = "";
										}
										try {
											ol_HandServiceCategroyName = item_ja
													.getString("HandServiceCategroyName");
										} catch (Exception e) {
											ol_HandServiceCategroyName = "";
										}
										try {
											ol_HandServiceCreategroyCode = item_ja
													.getString("HandServiceCreategroyCode");
										} catch (Exception e) {
											ol_HandServiceCreategroyCode = "";
										}
										try {
											ol_RecordStatus = item_ja
													.getString("RecordStatus");
										} catch (Exception e) {
											ol_RecordStatus = "";
										}
										try {
											ol_OrderStatus = item_ja
													.getString("OrderStatus");
										} catch (Exception e) {
											ol_OrderStatus = "";
										}
										try {
											ol_IsAssessment = item_ja
													.getString("IsAssessment");
										} catch (Exception e) {
											ol_IsAssessment = "";
										}
										try {
											ol_CreateUserId = item_ja
													.getString("CreateUserId");
										} catch (Exception e) {
											ol_CreateUserId = "";
										}
										try {
											ol_UserName = item_ja
													.getString("UserName");
										} catch (Exception e) {
											ol_UserName = "";
										}
										try {
											ol_UserMobile = item_ja
													.getString("UserMobile");
										} catch (Exception e) {
											ol_UserMobile = "";
										}
										try {
											ol_AreaFullName = item_ja
													.getString("AreaFullName");
										} catch (Exception e) {
											ol_AreaFullName = "";
										}
										try {
											ol_RoadDetail = item_ja
													.getString("RoadDetail");
										} catch (Exception e) {
											ol_RoadDetail = "";
										}
										try {
											ol_CourierId = item_ja
													.getString("CourierId");
										} catch (Exception e) {
											ol_CourierId = "";
										}
										try {
											ol_CourierName = item_ja
													.getString("CourierName");
										} catch (Exception e) {
											ol_CourierName = "";
										}
										try {
											ol_CourierMobile = item_ja
													.getString("CourierMobile");
										} catch (Exception e) {
											ol_CourierMobile = "";
										}
										try {
											ol_CreateTime = item_ja
													.getString("CreateTime");
										} catch (Exception e) {
											ol_CreateTime = "";
										}
										try {
											ol_LastModifyTime = item_ja
													.getString("LastModifyTime");
										} catch (Exception e) {
											ol_LastModifyTime = "";
										}

										// A new map for each row, keyed by the field names. Its
										// values keep what was read even though the scratch fields
										// change on the next item.
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("ol_HandServiceOrderId",
												ol_HandServiceOrderId);
										map.put("ol_OrderNo", ol_OrderNo);
										map.put("ol_HandServiceCategroyName",
												ol_HandServiceCategroyName);
										map.put("ol_HandServiceCreategroyCode",
												ol_HandServiceCreategroyCode);
										map.put("ol_RecordStatus",
												ol_RecordStatus);
										map.put("ol_OrderStatus",
												ol_OrderStatus);
										map.put("ol_IsAssessment",
												ol_IsAssessment);
										map.put("ol_CreateUserId",
												ol_CreateUserId);
										map.put("ol_UserName", ol_UserName);
										map.put("ol_UserMobile", ol_UserMobile);
										map.put("ol_AreaFullName",
												ol_AreaFullName);
										map.put("ol_RoadDetail", ol_RoadDetail);
										map.put("ol_CourierId", ol_CourierId);
										map.put("ol_CourierName",
												ol_CourierName);
										map.put("ol_CourierMobile",
												ol_CourierMobile);
										map.put("ol_CreateTime", ol_CreateTime);
										map.put("ol_LastModifyTime",
												ol_LastModifyTime);
										order_data.add(map);
									}
									Log.v("size=", "" + order_data.size());
									// Sent only after every row is appended, so the handler
									// refreshes with the complete page.
									Message mmsg = new Message();
									mmsg.what = 1;
									handler.sendMessage(mmsg);
								} else {
									// A non-zero code adds no rows, and the toast shows the ol_msg
									// set from this reply.
									Message mmsg = new Message();
									mmsg.what = 2;
									handler.sendMessage(mmsg);
								}
							}
						} catch (Exception e) {
							// Any parse error reports failure. Rows appended before the error stay
							// in order_data.
							Message mmsg = new Message();
							mmsg.what = 2;
							handler.sendMessage(mmsg);
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure for a stale request is ignored as well.
						if (request != listRequest) {
							return;
						}
						Message mmsg = new Message();
						mmsg.what = 2;
						handler.sendMessage(mmsg);
					}
				});
	}

	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that first
	 * initializes this class. The request callbacks only send messages here, so all view changes
	 * happen in handleMessage.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loading.setVisibility(View.GONE);
				Log.v("status", ""+getOrderStatus);
				try {
					// Only status "1" refreshes the left tab, and any other non-null status
					// refreshes neither tab. When there are no rows, the tab's text is shown
					// instead of the list.
					if (getOrderStatus.equals("1")) {
						  if(order_data.size()>0){
								OrderLeftFragment.tv_show.setVisibility(View.GONE);
								OrderLeftFragment.mListView.setVisibility(View.VISIBLE);
							}else{
								OrderLeftFragment.tv_show.setVisibility(View.VISIBLE);
								OrderLeftFragment.mListView.setVisibility(View.GONE);
							}
							// Notified even when empty, so rows from the previous load disappear
							// from the view.
							OrderLeftFragment.orderlistAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					// a null status (right tab) ends up here
					if(order_data.size()>0){
						OrderRightFragment.tv_tost.setVisibility(View.GONE);
						OrderRightFragment.or_listView.setVisibility(View.VISIBLE);
					}else{
						OrderRightFragment.tv_tost.setVisibility(View.VISIBLE);
						OrderRightFragment.or_listView.setVisibility(View.GONE);
					}
					OrderRightFragment.oaAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				loading.setVisibility(View.GONE);
				// A null, empty or literal "null" message counts as no message and falls back to
				// the fixed failure text.
				if (ol_msg != null && !ol_msg.equals("") && !ol_msg.equals("null")) {
					Toast.makeText(hoa, ol_msg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(hoa, "加载数据失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Null until the first onCreate; the handler uses it as the context for toasts.
	 */
	public static HandOrderListAct hoa = null;

	/**
	 * Replaces the rows with five fixed sample orders whose create times run from 10-12 13:00 to
	 * 10-12 13:04. It updates no view, so whoever calls it must refresh the adapter.
	 */
	public static void textMethod() {
		order_data.clear();
		for (int i = 0; i < 5; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ol_HandServiceOrderId", "ol_HandServiceOrderId");
			map.put("ol_OrderNo", "");
			map.put("ol_HandServiceCategroyName", "ol_HandServiceCategroyName");
			map.put("ol_HandServiceCreategroyCode", "");
			map.put("ol_RecordStatus", "1");
			map.put("ol_OrderStatus", "3");
			map.put("ol_IsAssessment", "0");
			map.put("ol_CreateUserId", "0");
			map.put("ol_UserName", "");
			map.put("ol_UserMobile", "");
			map.put("ol_AreaFullName", "aaaa");
			map.put("ol_RoadDetail", "dasdsadsa");
			map.put("ol_CourierId", "");
			map.put("ol_CourierName", "ol_CourierName");
			map.put("ol_CourierMobile", "32131321");
			map.put("ol_CreateTime", "10-12 13:0"+i);
			map.put("ol_LastModifyTime", "");
			order_data.add(map);
		}
	}

	/**
	 * Sets the query for one tab and starts the request: flag "1" gives status "1", any other flag
	 * gives a null status. The page size is fixed at 20, the same value the footer checks use, and
	 * the page number stays as the caller set it. The loading view is shown here and hidden by the
	 * handler on either outcome.
	 */
	public static void fimalMethod(String flag) {
		Log.v("44", "44");
		if (flag.equals("1")) {
			getOrderStatus = "" + flag;
		}else{
			getOrderStatus=null;
		}
		getPageSize = 20;
		loading.setVisibility(View.VISIBLE);
		HandOrderListGet(flag);
	}
}

/*
 * Shows one pickup-pending express order, loaded from the server by the id passed as the
 * "ExpressOrderId" extra, each time the screen resumes. loadData fetches the order and parses it
 * into an OrderBaseInfo and a list of goods maps. bindData then fills the courier, pickup address,
 * order number and delivery address views, and a handler message refreshes the goods list and
 * sizes it to its rows. The scroll view stays hidden until a load succeeds. The title-bar menu
 * offers a service call, common problems or cancelling; a confirmed cancel replaces this screen
 * with the cancelled-order details.
 */
package com.torlavex.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.adapter.CommonAdapter;
import com.torlavex.customer.adapter.ViewHolder;
import com.torlavex.customer.callexpressman.view.CourierView;
import com.torlavex.customer.callexpressman.view.PickupAddressView;
import com.torlavex.customer.domain.DeliveryAddrsInfo;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.domain.OrderBaseInfo;
import com.torlavex.customer.domain.User;
import com.torlavex.customer.orderdetailaddgoods.OrderDetailGoodsAdapter;
import com.torlavex.customer.utils.DateUtil;
import com.torlavex.customer.utils.SysConfig;
import com.torlavex.customer.utils.SysKeys;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.wholevar.WholeMethod;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaitPickupDetailsActivity extends BaseActivity {

	private static final int REQUEST_CODE_CANCEL = 600;
	
	/**
	 * Static, so the list belongs to the class rather than to one screen. Every instance and the
	 * goods adapter share it, and loadData clears and refills it.
	 */
	public static List<Map<String, Object>> detail_goods_data = new ArrayList<Map<String, Object>>();
	private ListView goods_list;
	private ListView lv_send;
	private CourierView view_courier;
	private PickupAddressView view_pickup_address;
	private TextView tv_orderno;
	private TextView tv_createtime;
	private ScrollView sv_order;
	private String expressOrderId;
	private String goods_PurchaseCount;
	private String goods_ProductPrice;
	private OrderDetailGoodsAdapter odgAdapter = null;
	private OrderBaseInfo order;
	private CommonAdapter adapter;
	private RelativeLayout rl_wrap;

	@Override
	public void initData() {
		// A missing extra leaves this null, and MessageFormat then puts the text "null" into the
		// request path.
		expressOrderId = getIntent().getStringExtra("ExpressOrderId");
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_wait_pickup_details);
		goods_list = (ListView) findViewById(R.id.goods_list);
		lv_send = (ListView) findViewById(R.id.lv_send);
		view_courier = (CourierView) findViewById(R.id.view_courier);
		view_pickup_address = (PickupAddressView) findViewById(R.id.view_pickup_address);
		tv_orderno = (TextView) findViewById(R.id.tv_orderno);
		tv_createtime = (TextView) findViewById(R.id.tv_createtime);
		sv_order = (ScrollView) findViewById(R.id.sv_order);
		rl_wrap = (RelativeLayout) findViewById(R.id.rl_wrap);
		goodsFillAdapter();
	}

	private void goodsFillAdapter() {
		// The adapter holds detail_goods_data itself, so refilling that list and calling
		// notifyDataSetChanged is enough to show new goods.
		odgAdapter = new OrderDetailGoodsAdapter(this, detail_goods_data);
		goods_list.setAdapter(odgAdapter);
	}

	@Override
	public void fillView() {
		// Kept hidden until loadData succeeds and makes it visible.
		sv_order.setVisibility(View.GONE);
		head_right_tv.setVisibility(View.VISIBLE);
		head_title_tv.setText("订单详情");
	}

	@Override
	public void setListener() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including a return from the cancel screen with any result other
		// than RESULT_OK.
		loadData();
	}

	private void loadData() {
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		// The path is the base URL plus "/" and the order id, e.g. id "42" gives
		// USER_ORDER_DETAIL_BASE + "/42".
		String url = MessageFormat.format("{0}/{1}", URLS.USER_ORDER_DETAIL_BASE, expressOrderId);
		
		http.send(HttpRequest.HttpMethod.GET,url ,  params,  new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					MessageResult result = MessageResult.parse(responseInfo.result);
					Log.d("responseInfo.result", "responseInfo.result"+responseInfo.result);
				 	String myR = responseInfo.result;
					// A null parse result does nothing and shows nothing; a code other than 0
					// shows the server's message.
					if(result != null){
						if(result.getCode() == 0){
							//订单基本信息
							String data = result.getData();//data就是数据对象
							order = OrderBaseInfo.parse(data);
							Log.v("data=", data+"");
							
							// The raw response is parsed a second time with org.json to reach the
							// Products array string under data.
							JSONObject jdata = new JSONObject(myR);
							String data_msg = jdata.getString("data");
							JSONObject jo = new JSONObject(data_msg);
							String Products = jo.getString("Products");
							Log.v("Products=", Products+"");
							JSONArray product_arr = new JSONArray(Products);
							// Emptied when each answer is there, so a reload (or two answering
							// reloads) doesn't append to the previous goods.
							detail_goods_data.clear();
						
							for(int h=0;h<product_arr.length();h++){
								JSONObject product_jo =(JSONObject) product_arr.get(h);
								// getString throws when a key is absent, which jumps to the catch
								// and shows the network-error toast. Goods added before that
								// product stay in the list.
								String PurchaseCount = product_jo.getString("PurchaseCount");
								String ProductPrice = product_jo.getString("ProductPrice");
								String ProductSlogan = product_jo.getString("ProductSlogan");
								String ProductName = product_jo.getString("ProductName");
								String ProductImage = product_jo.getString("ProductImage");
								JSONArray img_ja = new JSONArray(ProductImage);
								// ProductImage must be a JSON array string whose first element, if
								// any, has ImagePath. The map stores the raw ProductImage string.
								if (img_ja.length() > 0) {
									JSONObject img_jo = (JSONObject) img_ja.get(0);
									img_jo.getString("ImagePath");
								}
									
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("PurchaseCount", PurchaseCount);
								map.put("ProductPrice", ProductPrice);
								map.put("ProductSlogan", ProductSlogan);
								map.put("ProductName", ProductName);
								map.put("ProductImage", ProductImage);
								detail_goods_data.add(map);
							}
							Log.v("size=", detail_goods_data.size()+"");
							Message mmsg =new Message();
							mmsg.what = 1;
							// The message is only queued: the goods list is refreshed when the
							// handler's looper processes it, not before sendMessage returns.
							handler.sendMessage(mmsg);
							// bindData runs inside the try, so an exception there, such as a null
							// HotboomFlag, also ends in the network-error toast.
							bindData();
							sv_order.setVisibility(View.VISIBLE);
						}else{
							UIHelper.ToastMessage(mContext, result.getMsg());
						}
					}
				} catch (Exception e) {
					UIHelper.ToastMessage(mContext, R.string.net_work_error);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				UIHelper.ToastMessage(mContext, R.string.net_work_error);
			}});

	}

	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					odgAdapter.notifyDataSetChanged();
					//设置ListView不被ScrollView所控制
					int w = View.MeasureSpec.makeMeasureSpec(goods_list.getWidth(),View.MeasureSpec.AT_MOST);
					WholeMethod.setListViewHeightBasedOnChildren(goods_list,w);
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	private void bindData() {
		// Only "0" and "1" change the buy image; any other flag leaves it as it was.
		if(order.getHotboomFlag().equals("0")){
			view_courier.buyImgShow(false);
		}else if(order.getHotboomFlag().equals("1")){
			view_courier.buyImgShow(true);
		}
		view_courier.setName(order.getCourierName());
		view_courier.setPhone(order.getCourierMobile());
		// Plain concatenation: the base URL from SysConfig is followed by the order's logo path
		// with no separator added.
		String logoUrl = MessageFormat.format("{0}{1}", SysConfig.getConfig(SysKeys.EnumSysConfig.API_BASE_URL.getValue()),order.getLogoUrl());
		view_courier.setLogo(logoUrl);
		// Pick type 1 shows the creation day with a fixed 9:00-18:00 window. Any other type
		// replaces this with the take-express time followed by 前取件.
		String takeTime = MessageFormat.format("{0} 9:00-18:00取件", DateUtil.getShortDateOnlyDay(order.getCreateTime()));
		if(order.getPickType() != 1){
			takeTime = MessageFormat.format("{0}前取件", DateUtil.getLocalDateNoSecond(order.getTakeExpressTime()));
		}
		view_courier.setPickup(order.getExpressType(),order.getPickType(),takeTime);
		User user = MyApplication.getCurrentUser();
		// The pickup contact shown is the logged-in user's nickname and mobile, not a field of the
		// order.
		view_pickup_address.setName(user.getNickName());
		view_pickup_address.setPhone(user.getMobile());
		
		// Slashes are dropped from the area name before the detail is appended, so "A/B/C" and
		// "No. 5" give "ABCNo. 5".
		String address = MessageFormat.format("{0}{1}", order.getStartAreaFullName().replace("/", ""), order.getStartAreaDetail());
		view_pickup_address.setAddress(address);
		tv_orderno.setText(MessageFormat.format("订单：{0}", order.getOrderNo()));
		tv_createtime.setText(MessageFormat.format("创建时间：{0}", DateUtil.getLocalDateNoSecond(order.getCreateTime())));
		final List<DeliveryAddrsInfo> listAddr = order.getDeliveryAddrs();
		adapter = new CommonAdapter<DeliveryAddrsInfo>(this, listAddr, R.layout.view_sendaddress_item) {
			
			@Override
			public void convert(ViewHolder helper, DeliveryAddrsInfo item) {
				helper.setText(R.id.tv_send_name, MessageFormat.format("姓名：{0}", item.getReceiverName()));
				helper.setText(R.id.tv_send_phone, MessageFormat.format("手机：{0}", item.getReceiverMobile()));
				helper.setText(R.id.tv_send_adress, MessageFormat.format("地址：{0}", item.getReceiveAddress()));
				View line_split = helper.getView(R.id.line_split);
				int position = helper.getPosition();
				// Only the last delivery-address row gets a transparent divider, so the list ends
				// without a trailing line.
				if(position == listAddr.size() - 1){
					line_split.setBackgroundColor(getResources().getColor(R.color.transparent));
				}
			}
		};
		lv_send.setAdapter(adapter);
		// Returns the scroll view to the top after the content is bound.
		sv_order.smoothScrollTo(0, 0);
	}
	
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.head_right_new_tv:
			// Opens the menu of complaint, cancel and common-problem actions below the tapped
			// view.
			showPopupWindow(view);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_CANCEL:
			// Only RESULT_OK counts as a cancelled order: this screen finishes and the
			// cancelled-order details open for the same id. Other results leave this screen open,
			// and it reloads on resume.
			if(resultCode == Activity.RESULT_OK){
				mContext.finish();
				Bundle bundle = new Bundle();
				bundle.putString("ExpressOrderId", expressOrderId);
				UIHelper.startActivity(mContext, CancelOrderDetailsActivity.class, bundle);
			}
			break;

		default:
			break;
		}
	}
	
	private void showPopupWindow(View titleBar) {
		// 获取自定义布局文件的视图
		View popLayout = LayoutInflater.from(this).inflate(R.layout.view_pop_show_for_detail, null);
		// 创建PopupWindow实例,LayoutParams.WRAP_CONTENT, 宽度和高度
		mPopup = new PopupWindow(popLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setFocusable(true); // 同意获得焦点
		mPopup.setOutsideTouchable(true);
		mPopup.update();
		// A background drawable is set so that touches outside the popup, allowed by
		// setOutsideTouchable, can dismiss it. The popup then drops below the title bar, shifted
		// 63 dp left and 10 px up.
		mPopup.setBackgroundDrawable(new BitmapDrawable());
		// 设置悬浮窗口开始时的位置
		mPopup.showAsDropDown(titleBar,
				-UIHelper.Dp2Px(mContext, 63), -10);

		popLayout.findViewById(R.id.pop_complaint_order).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPopup.dismiss();
				// Passes the service_tel string resource to UIHelper.showTel.
				UIHelper.showTel(mContext, mContext.getResources().getString(R.string.service_tel));
			}
		});
		popLayout.findViewById(R.id.pop_cancel_order).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("ExpressOrderId", expressOrderId);
				// The result comes back to onActivityResult under REQUEST_CODE_CANCEL, and the
				// order id travels in the bundle.
				UIHelper.startActivityForResult(mContext, CancelExpressBill.class, REQUEST_CODE_CANCEL, bundle);
				mPopup.dismiss();
			}
		});
		popLayout.findViewById(R.id.pop_frequentl_questions).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPopup.dismiss();
				UIHelper.startActivity(mContext, CommonProblemActivity.class);
			}
		});
	}

}

/*
 * Shows a cancelled express order. On each resume it fetches the order by the id passed in the
 * intent and parses the reply twice: once into CancelOrderInfo for the courier, pickup, order
 * number, time, cancel reason and recipient list, and once as raw JSON to rebuild the static
 * product list. Product rows reach the screen through a handler message that refreshes the adapter
 * and hands the list to WholeMethod.setListViewHeightBasedOnChildren, while bindData sets the
 * other fields directly. The scroll view, hidden in fillView, is shown only after a code 0 reply
 * has been parsed and bound without an exception. The title bar menu offers a service call and the
 * common questions page.
 */
package com.torlavex.customer.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.torlavex.customer.domain.CancelOrderInfo;
import com.torlavex.customer.domain.DeliveryAddrsInfo;
import com.torlavex.customer.domain.MessageResult;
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

/**
 * 取消的订单详情
 */

public class CancelOrderDetailsActivity extends BaseActivity{

	/**
	 * Read from the ExpressOrderId extra and used as the last path segment of the detail URL; if
	 * the extra is absent, MessageFormat writes "null" there.
	 */
	private String expressOrderId;
	
	/**
	 * Replaced on every successful load; a null parse result makes bindData throw, and the catch
	 * in onSuccess then reports it as a network error.
	 */
	private CancelOrderInfo order;
	
	private ScrollView sv_order;
	private ListView goods_list,lv_send;//商品列表、收件人列表
	private CourierView view_courier;
	private PickupAddressView view_pickup_address;
	private TextView tv_orderno, tv_createtime,tv_tip;
	/**
	 * Static, so one list is shared by every instance of this screen and outlives it; the adapter
	 * holds this same list object, which is why loadData clears and refills it in place instead of
	 * replacing it.
	 */
	public static List<Map<String,Object>> detail_goods_data = new ArrayList<Map<String,Object>>();
	private OrderDetailGoodsAdapter odgAdapter = null;
	private CommonAdapter adapter;
	private String goods_ProductPrice;//商品价格
	private String goods_PurchaseCount;//商品数量

	@Override
	public void initData() {
		expressOrderId = getIntent().getStringExtra("ExpressOrderId");
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_cancel_order_details);
		
		
		goods_list = (ListView) findViewById(R.id.goods_list);
		lv_send = (ListView) findViewById(R.id.lv_send);
		view_courier = (CourierView) findViewById(R.id.view_courier);
		view_pickup_address = (PickupAddressView) findViewById(R.id.view_pickup_address);
		tv_orderno = (TextView) findViewById(R.id.tv_orderno);
		
		tv_createtime = (TextView) findViewById(R.id.tv_createtime);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		
		sv_order = (ScrollView) findViewById(R.id.sv_order);
		//最开始的商品
		goodsFillAdapter();
	}
	
	/**
	 * Needs goods_list already looked up; the adapter wraps the shared list directly, so later
	 * changes show only after notifyDataSetChanged in the handler.
	 */
	private void goodsFillAdapter(){
		odgAdapter = new OrderDetailGoodsAdapter(this,detail_goods_data);
		goods_list.setAdapter(odgAdapter);
	}

	@Override
	public void setListener() {
		

	}

	@Override
	public void fillView() {
		// Stays hidden until loadData binds a successful reply; after an error or a failed request
		// it is not shown.
		sv_order.setVisibility(View.GONE);
		head_right_tv.setVisibility(View.VISIBLE);
		head_title_tv.setText("订单详情");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so coming back to the screen fetches the
		// order again.
		loadData();
	}
	
	private void loadData()
	{
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		// For base B and id "A12" the URL is "B/A12"; the shared request params from MyApplication
		// are sent along with the GET.
		String url = MessageFormat.format("{0}/{1}", URLS.USER_ORDER_DETAIL_BASE, expressOrderId);
		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					MessageResult result = MessageResult.parse(responseInfo.result);
					Log.d("responseInfo.result", "responseInfo.result"+responseInfo.result);
					Log.v("--","--");
					String myR = responseInfo.result;
					if (result != null) {
						// Code 0 is success; any other code sends message 2 and shows the server's
						// message, and a null parse result does nothing, leaving the order hidden.
						if (result.getCode() == 0) {
							String data = result.getData();
							order = CancelOrderInfo.parse(data);
							Log.v("data=", ""+data);
							
							//解析商品信息
							JSONObject jdata = new JSONObject(myR);
							// The raw reply is parsed again because Products is read straight from
							// the data object rather than from CancelOrderInfo; getString returns
							// the data object as text, which is then parsed once more.
							String data_msg = jdata.getString("data");
							JSONObject jo = new JSONObject(data_msg);
							
							String Products = jo.getString("Products");
							Log.v("Products=", Products+"");
								
							
								//products的jsonarray
								JSONArray product_arr = new JSONArray(Products);
								// Emptied only when the answer is there, so that reloading on each
								// resume does not append the same products again, while the shown
								// rows stay until then. The adapter learns of the change when
								// message 1 reaches the handler.
								detail_goods_data.clear();
								// Each product needs PurchaseCount, ProductPrice, ProductSlogan,
								// ProductName and ProductImage; a missing key throws and ends the
								// load in the catch.
								for (int h = 0; h < product_arr.length(); h++) {
									JSONObject product_jo = (JSONObject) product_arr.get(h);
									String PurchaseCount = product_jo.getString("PurchaseCount");
									String ProductPrice = product_jo.getString("ProductPrice");
									String ProductSlogan = product_jo.getString("ProductSlogan");
									String ProductName = product_jo.getString("ProductName");								
									
									String ProductImage = product_jo.getString("ProductImage");
									// ProductImage must be the text of a JSON array; it is parsed
									// only for the check below, and the map keeps the original
									// string.
									JSONArray img_ja = new JSONArray(ProductImage);
									// A product without images is kept. The next line throws if
									// the first image lacks ImagePath; the catch below then runs,
									// products already added stay in the list, and the order
									// stays hidden.
									if (img_ja.length() > 0) {
										JSONObject img_jo = (JSONObject) img_ja.get(0);
									
										// 第一张图片必须带有 ImagePath，否则抛出异常
										img_jo.getString("ImagePath");
									}
									
									
									Map<String, Object> map = new HashMap<String, Object>();									
									map.put("PurchaseCount", PurchaseCount);
									map.put("ProductPrice", ProductPrice);
									map.put("ProductSlogan", ProductSlogan);
									map.put("ProductName", ProductName);
									map.put("ProductImage",ProductImage);
									detail_goods_data.add(map);
									
								}
								Log.v("size=", ""+detail_goods_data.size());
								// The goods list is updated through the handler, where case 1
								// refreshes the adapter and resizes the list.
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
								
							// Runs inside the try, so any exception while binding is also reported
							// as a network error and the scroll view stays hidden.
							bindData();
							
							sv_order.setVisibility(View.VISIBLE);
							
						} else {
							Message msg = new Message();
							msg.what = 2;
							handler.sendMessage(msg);
							UIHelper.ToastMessage(mContext, result.getMsg());
						}
					}
				} catch (Exception e) {
					// Reached on malformed JSON, a missing key or an exception in bindData; the
					// user sees the generic network error.
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
					UIHelper.ToastMessage(mContext, R.string.net_work_error);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure only shows a toast; the scroll view keeps its current
				// visibility.
				UIHelper.ToastMessage(mContext, R.string.net_work_error);
			}
		});
	}
	
	/**
	 * Built without a Looper argument, so it handles messages on the thread that created the
	 * activity. Only what 1 has work; every other value, including 2, falls through.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				odgAdapter.notifyDataSetChanged();
				// The spec caps the width at the list's current width, and it is passed with the
				// list to WholeMethod.setListViewHeightBasedOnChildren.
				int width = View.MeasureSpec.makeMeasureSpec(goods_list.getWidth(), View.MeasureSpec.AT_MOST);
				WholeMethod.setListViewHeightBasedOnChildren(goods_list,width);	
				break;
			
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * Fills the courier, pickup, order and recipient views from order, so it must run after order
	 * is set and only on a non-null order.
	 */
	private void bindData(){
		// 快递员信息
		if (order.getHotboomFlag().equals("0")) {
			view_courier.buyImgShow(false);
		}else if (order.getHotboomFlag().equals("1")) {
			view_courier.buyImgShow(true);
		}
		view_courier.setName(order.getCourierName());
		String courierMobile = order.getCourierMobile();
		// Status 4 blanks the courier phone before it reaches the view.
		if (order.getOrderStatus()==4){//已完成，屏蔽快递员电话
			courierMobile = "";
		}
		view_courier.setPhone(courierMobile);
		// Base URL and logo path are joined with no separator: base "B" and path "/x.png" give
		// "B/x.png".
		String logoUrl = MessageFormat.format("{0}{1}", SysConfig.getConfig(SysKeys.EnumSysConfig.API_BASE_URL.getValue()), order.getLogoUrl());
		view_courier.setLogo(logoUrl);
		// PickupInfo
		String takeTime = MessageFormat.format("{0} 9:00-18:00取件", DateUtil.getShortDateOnlyDay(order.getCreateTime()));
		if (order.getPickType() != 1) {
			takeTime = MessageFormat.format("{0}前取件", DateUtil.getLocalDateNoSecond(order.getTakeExpressTime()));
		}
		view_courier.setPickup(order.getExpressType(), order.getPickType(), takeTime);
		
		// 取件地址
		User user = MyApplication.getCurrentUser();
		// Pickup name and phone come from the signed-in user, not from the order.
		view_pickup_address.setName(user.getNickName());
		view_pickup_address.setPhone(user.getMobile());
		// Slashes are removed from the area name before the detail is appended: "P/C/D" and "Rd 1"
		// give "PCDRd 1".
		String address = MessageFormat.format("{0}{1}", order.getStartAreaFullName().replace("/", ""), order.getStartAreaDetail());
		view_pickup_address.setAddress(address);
		
		tv_orderno.setText(MessageFormat.format("订单：{0}", order.getOrderNo()));
		tv_createtime.setText(MessageFormat.format("创建时间：{0}", DateUtil.getLocalDateNoSecond(order.getCreateTime())));
		
		//原因
		CancelOrderInfo.CancelReason cancelReason = order.getCancelReason();
		// Reason types 0 to 5 each pick a string; another type or a null reason leaves the text of
		// tv_tip unchanged.
		if (cancelReason!=null) {
			switch (cancelReason.getReasonType()) {
			case 0:
				tv_tip.setText(getResources().getString(R.string.cancle_express_record_type0));
				break;
			case 1:
				tv_tip.setText(getResources().getString(R.string.cancle_express_record_type1));
				break;
			case 2:
				tv_tip.setText(getResources().getString(R.string.cancle_express_record_type2));
				break;
			case 3:
				tv_tip.setText(getResources().getString(R.string.cancle_express_record_type3));
				break;
			case 4:
				tv_tip.setText(getResources().getString(R.string.cancle_express_record_type4));
				break;
			case 5:
				tv_tip.setText(getResources().getString(R.string.cancle_express_record_type5));
				break;
			default:
				break;
			}
		}
		
		
		//收件人
		List<DeliveryAddrsInfo> listAddr = order.getDeliveryAddrs();
		// A new adapter is built on each bind over the order's recipient list.
		adapter = new CommonAdapter<DeliveryAddrsInfo>(this, listAddr,  R.layout.view_sendaddress_item) {
			@Override
			public void convert(ViewHolder helper, DeliveryAddrsInfo item) {
				helper.setText(R.id.tv_send_name, MessageFormat.format("姓名：{0}", item.getReceiverName()));
				helper.setText(R.id.tv_send_phone, MessageFormat.format("手机：{0}", item.getReceiverMobile()));
				helper.setText(R.id.tv_send_adress, MessageFormat.format("地址：{0}", item.getReceiveAddress()));
				View line_split = helper.getView(R.id.line_split);
				int position = helper.getPosition();
				// Makes the last row's split line transparent: with three recipients, that is
				// position 2.
				if (position == listAddr.size()-1) {
					line_split.setBackgroundColor(CancelOrderDetailsActivity.this.getResources().getColor(R.color.transparent));
				}
			}
		};
		lv_send.setAdapter(adapter);
		
		// Returns the scroll view to the top once its content has been filled.
		sv_order.smoothScrollTo(0, 0);
	}
	
	public void onClick(View v) {
		
		switch (v.getId()) {
		// The title bar's right view opens the menu.
		case R.id.head_right_new_tv:
			showPopupWindow(v);
			break;
		default:
			break;
		}
	}
	
	private void showPopupWindow(View titleBar) {
        View popLayout = LayoutInflater.from(this).inflate(R.layout.view_pop_show_for_detail, null);
        // A new popup is built each time the menu opens and stored in mPopup, which the item
        // listeners dismiss.
        mPopup = new PopupWindow(popLayout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(true); //点击外部区域时消失
        mPopup.update();
        // Together with focusable and outside-touchable, the background drawable lets a touch
        // outside the popup dismiss it.
        mPopup.setBackgroundDrawable(new BitmapDrawable());
		// Shifted 63 dp left and 10 px up from the anchor's lower left corner.
		mPopup.showAsDropDown(titleBar,-UIHelper.Dp2Px(mContext, 63), -10);

        popLayout.findViewById(R.id.pop_complaint_order).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopup.dismiss();
				// Closes the menu, then passes the service_tel string to UIHelper.showTel.
				UIHelper.showTel(mContext, mContext.getResources().getString(R.string.service_tel));
			}
		});
        
        View pop_cancel_order = popLayout.findViewById(R.id.pop_cancel_order);
        // The cancel entry is hidden on this screen.
        pop_cancel_order.setVisibility(View.GONE);
        
        View pop_frequentl_questions = popLayout.findViewById(R.id.pop_frequentl_questions);
        pop_frequentl_questions.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopup.dismiss();
				UIHelper.startActivity(mContext, CommonProblemActivity.class);
			}
		});
        
	}

}

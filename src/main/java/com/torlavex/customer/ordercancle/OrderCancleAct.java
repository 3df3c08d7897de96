/*
 * Lets the user cancel a service order by picking one of three reasons and typing extra text. The
 * order id and order type arrive as the "orderId" and "orderState" intent extras. ReasonType
 * tracks the picked reason and starts at "1" with its panel open. Submitting reads the input that
 * matches ReasonType, posts all four values to the order-cancel endpoint and routes the outcome
 * through the handler: message 1 refreshes the order list screen's shared state and closes this
 * screen, message 2 shows an error toast.
 */
package com.torlavex.customer.ordercancle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.handorderlist.HandOrderListAct;
import com.torlavex.customer.utils.MyLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 订单取消
 * 
 */
public class OrderCancleAct extends Activity {
	private TextView cancle_because1,cancle_because2,cancle_because3;
	private LinearLayout cancle_because_input1,cancle_because_input2,cancle_because_input3;
	private RelativeLayout order_cancle_back;
	private EditText input1,input2,input3;
	private LinearLayout cancle_commit;
	private String HandServiceOrderId = "";//服务订单ID
	/**
	 * Posted as OrderType but filled from the "orderState" extra.
	 */
	private String OrderType = "";//订单类型
	/**
	 * Set only to "1", "2" or "3"; it selects both which input OrderCancle reads and the value
	 * posted.
	 */
	private String ReasonType = "";//取消原因
	private String CancelAddContent = "";//取消原因内容
	private int cancle_code;
	/**
	 * Server message, set only once a response parses; it is shown on success and on failure, so
	 * after a network failure it still holds "" or an earlier reply.
	 */
	private String cancle_msg = "";
	private String cancle_data = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_cancle);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Both extras must be present; a missing one throws here.
		HandServiceOrderId = bundle.get("orderId").toString();
		OrderType = bundle.get("orderState").toString();
		
		findViews();
		
		// Opens the first reason at start to match ReasonType "1" set below.
		cancle_because1.setVisibility(View.GONE);
		cancle_because_input1.setVisibility(View.VISIBLE);
		
		ReasonType = "1";
		
		order_cancle_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Each reason label hides itself and reveals its input panel while restoring the other two
		// labels and hiding their panels, so exactly one panel is open and ReasonType names it.
		cancle_because1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				cancle_because1.setVisibility(View.GONE);
				cancle_because_input1.setVisibility(View.VISIBLE);
				cancle_because2.setVisibility(View.VISIBLE);
				cancle_because_input2.setVisibility(View.GONE);
				cancle_because3.setVisibility(View.VISIBLE);
				cancle_because_input3.setVisibility(View.GONE);
				
				ReasonType = "1";
			}
		});
		
		cancle_because2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				cancle_because1.setVisibility(View.VISIBLE);
				cancle_because_input1.setVisibility(View.GONE);
				cancle_because2.setVisibility(View.GONE);
				cancle_because_input2.setVisibility(View.VISIBLE);
				cancle_because3.setVisibility(View.VISIBLE);
				cancle_because_input3.setVisibility(View.GONE);
				ReasonType = "2";
			}
		});
		
		cancle_because3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				cancle_because1.setVisibility(View.VISIBLE);
				cancle_because_input1.setVisibility(View.GONE);
				cancle_because2.setVisibility(View.VISIBLE);
				cancle_because_input2.setVisibility(View.GONE);
				cancle_because3.setVisibility(View.GONE);
				cancle_because_input3.setVisibility(View.VISIBLE);
				
				ReasonType = "3";
			}
		});
		
		// Each tap builds and sends a fresh request.
		cancle_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				OrderCancle();
				
			}
		});
		
	}
	
	private void findViews() {
		cancle_because1 = (TextView) findViewById(R.id.cancle_because1);
		cancle_because2 = (TextView) findViewById(R.id.cancle_because2);
		cancle_because3 = (TextView) findViewById(R.id.cancle_because3);
		cancle_because_input1 = (LinearLayout) findViewById(R.id.cancle_because_input1);
		cancle_because_input2 = (LinearLayout) findViewById(R.id.cancle_because_input2);
		cancle_because_input3 = (LinearLayout) findViewById(R.id.cancle_because_input3);
		order_cancle_back = (RelativeLayout) findViewById(R.id.order_cancle_back);
		input1 = (EditText) findViewById(R.id.input1);
		input2 = (EditText) findViewById(R.id.input2);
		input3 = (EditText) findViewById(R.id.input3);
		cancle_commit = (LinearLayout) findViewById(R.id.cancle_commit);
		
	}
	
	//订单取消接口
		private void OrderCancle() {
			// Only the open panel's text is sent; text typed into a closed panel is ignored. E.g.
			// with ReasonType "2", input2 is read and trimmed, so "  late  " becomes "late".
			if(ReasonType.equals("1"))
			{
				CancelAddContent = input1.getText().toString().trim();
			}else if(ReasonType.equals("2")){
				CancelAddContent = input2.getText().toString().trim();
			}else if(ReasonType.equals("3")){
				CancelAddContent = input3.getText().toString().trim();
			}
			//开始访问网络
			Log.v("start", "start");

			//第一步    创建工具类
			HttpUtils http = new HttpUtils();     //new一个
			//第二步    创建请求参数封装的对象
			RequestParams params = MyApplication.getRequestParams();
			//第三步  填写访问网络的URL地址
			String	order_cancle_url = URLS.HANDOR_ORDER_CANCLE;
			//第四步    添加请求参数
			params.addBodyParameter("HandServiceOrderId", ""+HandServiceOrderId);
			params.addBodyParameter("OrderType", ""+OrderType);
			params.addBodyParameter("ReasonType", ""+ReasonType);
			params.addBodyParameter("CancelAddContent", ""+CancelAddContent);
			Log.v("order_confirm_url", "" + order_cancle_url);

			Log.v("====", ReasonType+"@"+CancelAddContent);
			//第五步    开始发送网络请求POST

			http.send(HttpRequest.HttpMethod.POST, order_cancle_url, params,
					new RequestCallBack<String>() {
						//成功返回result
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								//解析返回值
								MessageResult result = MessageResult.parse(responseInfo.result);
								MyLog.d("api_onSuccess11=" + responseInfo.result.toString());

								// A parse error throws before the code is read, landing in the
								// catch as message 2 with cancle_msg unchanged.
								cancle_code = result.getCode();
								cancle_msg = result.getMsg();
								cancle_data = result.getData();

								if (result != null) {

									// Code 0 means the cancel was accepted; the data payload is
									// only logged.
									if(cancle_code == 0)
									{

										String info = result.getData();
										Log.v("result+post=", "" + info);

										Message mmsg = new Message();
										mmsg.what =1;
										handler.sendMessage(mmsg);
									}
									else
									{
										Message mmsg = new Message();
										mmsg.what =2;
										handler.sendMessage(mmsg);
									}
								}
							} catch (Exception e) {
								Message mmsg = new Message();
								mmsg.what =2;
								handler.sendMessage(mmsg);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// A transport failure also reports message 2, so the toast text
							// depends on whatever cancle_msg held before.
							Message mmsg = new Message();
							mmsg.what =2;
							handler.sendMessage(mmsg);
						}
					});    //post
		}
		/**
		 * Runs on the thread that created the activity and reads cancle_msg written by the
		 * callback.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					Toast.makeText(OrderCancleAct.this, cancle_msg, Toast.LENGTH_SHORT).show();
					// Resets the order list's static state by clearing its rows, rewinding to page
					// 1 and reloading with "1", all before this screen closes.
					HandOrderListAct.order_data.clear();
					HandOrderListAct.getPageNow = 1;
					HandOrderListAct.fimalMethod("1");
					finish();
					break;
				case 2:
					// Falls back to a fixed toast when the message is null, empty or the literal
					// text "null"; e.g. after a network failure on the first attempt cancle_msg is
					// still "", so the fallback text appears.
					if(cancle_msg == null || cancle_msg.equals("") || cancle_msg.equals("null"))
					{
						Toast.makeText(OrderCancleAct.this, "提交失败", Toast.LENGTH_SHORT).show();	
					}
					else
					{
						Toast.makeText(OrderCancleAct.this, cancle_msg, Toast.LENGTH_SHORT).show();	
					}
					break;

				default:
					break;
				}
			}
		};



}

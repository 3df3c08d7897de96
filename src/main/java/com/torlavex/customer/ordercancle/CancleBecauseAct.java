/*
 * Shows why a service order was cancelled. onCreate reads the order id from the launching intent's
 * "orderId" extra, binds the views and posts that id to the cancel-reason endpoint. The response
 * callback copies the returned record's JSON fields into the detail_ fields and sends a message to
 * the handler. For message 1 the handler maps the reason type to a label and shows the extra
 * content; any other message leaves the screen as laid out.
 */
package com.torlavex.customer.ordercancle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.utils.MyLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/*
 * 订单取消原因
 * 
 */
public class CancleBecauseAct extends Activity{
	
	private TextView tv_because,tv_content;
	/**
	 * Result code from the server response; only 0 leads to the record fields below being filled
	 * and shown.
	 */
	private int detail_code;
	private RelativeLayout cancle_bac_back;
	/**
	 * Read from the "orderId" extra in onCreate and sent as the only body parameter.
	 */
	private String HandServiceOrderId = "";//服务订单ID
	private String detail_msg = "";
	private String detail_data = "";
	private String detail_UserType = "";
	private String detail_ReasonType = "";
	private String detail_CancelAddContent = "";
	private String detail_LastModifyTime = "";
	private String detail_CreateTime = "";
	private String detail_OrderType = "";
	private String detail_OrderId = "";
	private String detail_CancelOrderRecordId = "";
	private String detail_UserId = "";
	private String detail_ReasonRemark = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.because_lay);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry an "orderId" extra; without extras or that key this line
		// throws before any view is bound.
		HandServiceOrderId = bundle.get("orderId").toString();

		tv_because = (TextView) findViewById(R.id.tv_because);
		tv_content = (TextView) findViewById(R.id.tv_content);
		cancle_bac_back = (RelativeLayout) findViewById(R.id.cancle_bac_back);

		cancle_bac_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The request fires once per creation, after the views are bound, because the handler
		// later writes into tv_because and tv_content.
		CancleBecause();
	}

	//取消原因接口
	private void CancleBecause() {
		//开始访问网络
		Log.v("start", "start");

		//第一步    创建工具类
		HttpUtils http = new HttpUtils();     //new一个
		//第二步    创建请求参数封装的对象
		RequestParams params = MyApplication.getRequestParams();
		//第三步  填写访问网络的URL地址
		String	my_url = URLS.CANCLE_BECAUSE;
		//第四步    添加请求参数

		params.addBodyParameter("HandServiceOrderId", ""+HandServiceOrderId);

		Log.v("create_url", "" + my_url);
		//第五步    开始发送网络请求POST

		http.send(HttpRequest.HttpMethod.POST, my_url, params,
				new RequestCallBack<String>() {
					//成功返回result
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							//解析返回值
							MessageResult result = MessageResult.parse(responseInfo.result);
							MyLog.d("api_onSuccess11=" + responseInfo.result.toString());

							// Code, message and data are read before any branching, so a parse
							// failure goes straight to the catch and becomes message 2.
							detail_code = result.getCode();
							detail_msg = result.getMsg();
							detail_data = result.getData();

							if (result != null) {

								if(detail_code == 0)
								{
									String  info = result.getData();
									Log.v("result+post=", ""+info);
									// data holds a JSON object string; getString throws if any of
									// the ten keys is missing, which also ends in the catch as
									// message 2, with the fields read so far set but never shown.
									JSONObject data_jo = new JSONObject(info);
									detail_ReasonRemark = data_jo.getString("ReasonRemark");
									detail_UserType = data_jo.getString("UserType");
									detail_ReasonType = data_jo.getString("ReasonType");
									detail_CancelAddContent = data_jo.getString("CancelAddContent");
									detail_LastModifyTime = data_jo.getString("LastModifyTime");
									detail_CreateTime = data_jo.getString("CreateTime");
									detail_OrderType = data_jo.getString("OrderType");
									detail_OrderId = data_jo.getString("OrderId");
									detail_CancelOrderRecordId = data_jo.getString("CancelOrderRecordId");
									detail_UserId = data_jo.getString("UserId");

									// Hands off to the handler instead of touching views here;
									// only what 1 updates the screen.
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

					}
				});    //post

	}
	/**
	 * Bound to the thread that constructs the activity, so handleMessage runs there and reads the
	 * detail_ fields the callback set.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:	
				// ReasonType "1", "2" and "3" map to fixed labels; e.g. "2" shows the complaint
				// label, while any other value leaves tv_because with its layout text.
				if(detail_ReasonType.equals("1"))
				{
					tv_because.setText("友好协商，取消订单");
				}else if(detail_ReasonType.equals("2")){
					tv_because.setText("投诉  一小时内没有联系");
				}else if(detail_ReasonType.equals("3")){
					tv_because.setText("个人原因取消");
				}
				
				tv_content.setText(detail_CancelAddContent);
				break;

			// Message 2, sent for a non-zero code or a parse error, ends here with no visible
			// change.
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
}

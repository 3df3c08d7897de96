/*
 * Shows an order's rating screen in one of two modes, picked by the "type" extra: "1" submits a
 * star rating, chosen tags and a text review, "2" shows an existing review read-only. Tag names
 * come from a comma-separated system config value. In submit mode the first six go into the static
 * comment_tab_data list, and grid taps update both the static isselectedGrid map and the list of
 * selected positions. Submitting POSTs the order fields, and viewing POSTs the order id and copies
 * the returned JSON into the comment_* fields. Both network callbacks only store results in fields
 * and send a numbered Message to handler, which updates views, shows toasts and closes the screen
 * after a successful submit.
 */
package com.torlavex.customer.comment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.handorderlist.HandOrderListAct;
import com.torlavex.customer.utils.MyLog;
import com.torlavex.customer.utils.SysConfig;
import com.torlavex.customer.utils.SysKeys;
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

import org.json.JSONObject;

public class OrderCommentAct extends Activity{
	private LinearLayout comment_commit_btn; // 评分提交按钮
	private GridView comment_gridview; // 评论标签的gridview
	private CommentTabAdapter ctAdapter; // 标签的gridviewadapter
	private RatingBar ratingBar;
	private EditText edit_comment; // 评语输入框
	/**
	 * Static, so it outlives this activity; onCreate clears it before refilling, and handler
	 * clears it again after a successful submit.
	 */
	public static List<Map<String, Object>> comment_tab_data = new ArrayList<Map<String, Object>>(); // 加载标签数据
	private RelativeLayout comment_back;
	private LinearLayout list_lay;
	private String[] tab_name;
	
	
	/**
	 * Keyed by grid position; initDate seeds false for every configured tag name, and
	 * setGridIsselected can swap the whole map.
	 */
	private static HashMap<Integer, Boolean> isselectedGrid = new HashMap<Integer, Boolean>(); // 用于标记标签gridview中各项的选中状态
	/**
	 * Selected positions in tap order; CommentCommit joins tab_name entries in this order, so
	 * tapping 2 then 0 sends "name2,name0".
	 */
	private List<Integer> list = new ArrayList<Integer>();
	private int flag = -1; // 1是提交，2是查看
	
	private String OrderId = "";
	private String OrderType = "";
	private String LabelName = "";
	private String AssessmentContent = "";
	/**
	 * Taken from ratingBar progress; 0 means no rating was given and blocks submission.
	 */
	private int StarLevel;
	private int comment_code;
	private String comment_msg = "";
	private String comment_data = "";
	
	private int search_comment_code; // 搜索评价的
	private String search_OrderId = "";
	private String search_comment_msg = "";
	private String search_comment_data = "";
	
	private String comment_AssessmentId = "";
	private String comment_OrderId = "";
	private String comment_OrderType = "";
	private String comment_UserId = "";
	private String comment_CourierId = "";
	private String comment_LabelName = "";
	private String comment_AssessmentContent = "";
	private int comment_StarLevel;
	private String comment_RecordStatus = "";
	private String comment_CreateTime = "";
	private String comment_LastModifyTime = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comment_lay);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The static list may still hold entries from an earlier instance, which would otherwise
		// show twice.
		comment_tab_data.clear();
		findViews();
		
		// Submit mode reads indexes 0 to 5, so the config value must hold at least six
		// comma-separated names.
		tab_name = SysConfig.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_HAND_ORDER_ASSESSMENT_LABEL.getValue()).split(",");
		
		Log.v("content=", "" + SysConfig.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_HAND_ORDER_ASSESSMENT_LABEL.getValue()));
		
		// The extras must carry type, orderId and orderType; any other type leaves flag at -1, so
		// no tags are built and no request is made.
		if (bundle.get("type").toString().equals("1")) { // 提交评论
			flag = 1;
			OrderId = bundle.get("orderId").toString();
			OrderType = bundle.get("orderType").toString();
			
			edit_comment.setHint("其他补充？");
			// Only the first six names become grid items, even if the config holds more.
			for (int i = 0; i < 6; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("tab_name", tab_name[i]);
				comment_tab_data.add(map);
			}
		}else if (bundle.get("type").toString().equals("2")) { // 查看评论
			flag = 2;
			// View mode keeps the id in search_OrderId, which CommentSearch sends; OrderId stays
			// empty.
			search_OrderId = bundle.get("orderId").toString();
			OrderType = bundle.get("orderType").toString();
			
			// 设置ratingbar为不可点击
			ratingBar.setIsIndicator(true);
			
			// 设置输入框不可编辑
			edit_comment.setKeyListener(null);
			
			// 设置标签不可点击
			comment_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// With the transparent selector this leaves the tags without press feedback and keeps
			// taps from toggling them.
			comment_gridview.setEnabled(false);
		}
		
		// 提交评论
		comment_commit_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommentCommit();
			}
		});
		
		fillTabAdapter(); 
		// Seeds one false flag per configured name, not just the six shown, before any tap can
		// arrive.
		initDate(tab_name.length);
		
		comment_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CommentTabAdapter.ViewHolder holder = (CommentTabAdapter.ViewHolder) view.getTag();
				holder.chose_img.toggle(); // 切换选中状态
				
				getGridIsselected().put(position, holder.chose_img.isChecked());
				
				if (!holder.chose_img.isChecked()) {
					getGridIsselected().put(position, false);
					// Removes the first matching entry by list index; with list [3,1], untapping 1
					// matches at i=1 and leaves [3].
					for (int i = 0; i < list.size(); i++) {
						if(list.get(i) == position){
							list.remove(i); // 取消该标签
							break;
						}
					}
				}else {
					getGridIsselected().put(position, true);
					list.add(position); // 选中一个标签就加进list
				}
				ctAdapter.notifyDataSetChanged();
			}
		});
		
		// The fetch starts only after every listener is set, so the reply always finds the adapter
		// in place.
		if(flag == 1){ //提交
			comment_commit_btn.setVisibility(View.VISIBLE);
		}else if (flag == 2) { //搜索
			CommentSearch();
		}
	}

	private void findViews() {
		comment_gridview = (GridView) findViewById(R.id.comment_gridview);
		comment_commit_btn = (LinearLayout) findViewById(R.id.comment_commit_btn);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		edit_comment = (EditText) findViewById(R.id.edit_comment);
		
		comment_back = (RelativeLayout) findViewById(R.id.comment_back);
		
		comment_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		list_lay = (LinearLayout) findViewById(R.id.list_lay);
		
	}
	
	// 设置标签gridview的adapter
	private void fillTabAdapter() {
		ctAdapter = new CommentTabAdapter(OrderCommentAct.this);
		comment_gridview.setAdapter(ctAdapter);
	}
	
	/**
	 * Receives codes from the callbacks: 1 submit ok, 2 submit failed, 3 review loaded, 4 review
	 * load failed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: //提交成功，跳转
				// Puts the order list back on page 1 with no rows before calling its fimalMethod
				// with an empty string.
				HandOrderListAct.getPageNow = 1;
				HandOrderListAct.order_data.clear();
				HandOrderListAct.fimalMethod("");
				comment_tab_data.clear();
				Toast.makeText(OrderCommentAct.this, comment_msg, Toast.LENGTH_SHORT).show();
				finish();
				
				break;
			case 2: // 提交失败
				// Treats an empty message or the text "null" as missing and falls back to a
				// generic failure toast.
				if (comment_msg.equals("") || comment_msg.equals("null")) {
					Toast.makeText(OrderCommentAct.this, "评价失败", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(OrderCommentAct.this, comment_msg, Toast.LENGTH_SHORT).show();
				}
				
				break;
			case 3: //查看评论成功
				
				// Submit sends getProgress and this sets progress, so both sides use the same
				// scale.
				ratingBar.setProgress(comment_StarLevel);
				
				edit_comment.setText(comment_AssessmentContent);
				
				Log.v("comment_A=", "" + comment_AssessmentContent);
				
				// Clears any hint so an empty review shows a blank field.
				if (comment_AssessmentContent.equals("")) {
					edit_comment.setHint("");
				}
				
				if(comment_LabelName.trim().length() > 0){ // 有标签才显示
					// Empty parts are skipped below, so "a,,b" gives two tags; "," splits to
					// nothing, and the size check then hides the tag layout.
					String[] result = comment_LabelName.split(",");
					for (int k = 0; k < result.length; k++) {
						Log.v("tab", "" + result[k]);
					}
					
					comment_tab_data.clear();
					for (int i = 0; i < result.length; i++) {
						if(!"".equals(result[i])){ // 去掉空字符
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("tab_name", result[i]);
							comment_tab_data.add(map);
						}
					}
					
				}else {
					list_lay.setVisibility(View.GONE);
				}
				
				if(comment_tab_data.size() <= 0){ // 如果没有标签，就隐藏显示标签的布局
					list_lay.setVisibility(View.GONE);
				}else { // 有标签才刷新适配器
					ctAdapter.notifyDataSetChanged();
				}
				
				// Shows the server message even on success.
				Toast.makeText(OrderCommentAct.this, search_comment_msg, Toast.LENGTH_SHORT).show();
				
				break;
			case 4: // 查看评论失败
				if (search_comment_msg.equals("") || search_comment_msg.equals("null")) {
					Toast.makeText(OrderCommentAct.this, "查看评价失败", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(OrderCommentAct.this, search_comment_msg, Toast.LENGTH_SHORT).show();
				}
				
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 提交评论
	 */
	private void CommentCommit() {
		// Reset each time so repeated taps on submit don't keep appending names.
		LabelName = "";
		if(list.size() == 0){
			LabelName = "";
		}else {
			for (int i = 0; i < list.size(); i++) {
				if(LabelName.equals("")){
					LabelName = LabelName + tab_name[list.get(i)];
				}else {
					LabelName = LabelName +","+tab_name[list.get(i)];
				}
				
			}
		}
		AssessmentContent = edit_comment.getText().toString(); // 输入的评语
		StarLevel = ratingBar.getProgress(); // 获取评论等级
		
		// A zero rating only shows a toast; nothing is sent.
		if (StarLevel == 0) {
			Toast.makeText(OrderCommentAct.this, "请给出评分", Toast.LENGTH_SHORT).show();
		}else {
			Log.v("LabelName=", "" + LabelName);
			Log.v("StarLevel=", "" + StarLevel);
			Log.v("start", "start");
			
			HttpUtils http = new HttpUtils();
			// The five body fields are added on top of the parameters MyApplication supplies.
			RequestParams params = MyApplication.getRequestParams();
			String my_url = URLS.ORDER_COMMENT;
			params.addBodyParameter("OrderId", OrderId);
			params.addBodyParameter("OrderType", OrderType);
			params.addBodyParameter("LabelName", LabelName);
			params.addBodyParameter("AssessmentContent", AssessmentContent);
			params.addBodyParameter("StarLevel", "" + StarLevel);
			
			Log.v("create_url", "" + my_url);
			
			http.send(HttpRequest.HttpMethod.POST, my_url, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								// Any exception from parsing or reading the result lands in the
								// catch, which sends failure code 2.
								MessageResult result = MessageResult.parse(responseInfo.result);
								
								MyLog.d("api_onSuccess11=" + responseInfo.result.toString());
								comment_code = result.getCode();
								comment_msg = result.getMsg();
								comment_data = result.getData();

								if (result != null) {
									
									// A code of 0 means success; any other code shows the server
									// message via handler.
									if (comment_code == 0) {
										
										String info = result.getData();
										
										Log.v("result+post=", "" + info);
										
										Message mmsg = new Message();
										mmsg.what = 1;
										handler.sendMessage(mmsg);
										
									}else {
										Message mmsg = new Message();
										mmsg.what = 2;
										handler.sendMessage(mmsg);
									}
								}
							} catch (Exception e) {
								Message mmsg = new Message();
								mmsg.what = 2;
								handler.sendMessage(mmsg);
							}
						}

						// Transport failures send no message, so handler shows nothing for them.
						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
		}
	}
	
	/**
	 * 查看评论
	 */
	private void CommentSearch() {
		Log.v("start", "start");
		
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		String my_url = URLS.COMMENT_SEARCH;
		// Only the order id is sent; the reply carries the whole stored review.
		params.addBodyParameter("OrderId", search_OrderId);
		
		Log.v("create_url", "" + my_url);
		
		http.send(HttpRequest.HttpMethod.POST, my_url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							MessageResult result = MessageResult.parse(responseInfo.result);
							
							MyLog.d("api_onSuccess11=" + responseInfo.result.toString());
							search_comment_code = result.getCode();
							search_comment_msg = result.getMsg();
							search_comment_data = result.getData();

							if (result != null) {
								
								if (search_comment_code == 0) {
									
									String info = result.getData();
									
									Log.v("result+post=", "" + info);
									
									// The data field must be a JSON object string; any missing key
									// below throws into the catch and sends code 4, except
									// LabelName, which falls back to "".
									JSONObject data_jo = new JSONObject(info);
									
									comment_AssessmentId= data_jo.getString("AssessmentId");
									comment_OrderId= data_jo.getString("OrderId");
									comment_OrderType= data_jo.getString("OrderType");
									comment_UserId= data_jo.getString("UserId");
									comment_CourierId= data_jo.getString("CourierId");
									try {
										comment_LabelName= data_jo.getString("LabelName");
									} catch (Exception e) {
										comment_LabelName= "";
									}
									
									comment_AssessmentContent= data_jo.getString("AssessmentContent");
									// Read as a string and parsed, so a non-numeric value also
									// ends in code 4.
									comment_StarLevel= Integer.valueOf(data_jo.getString("StarLevel"));
									comment_RecordStatus= data_jo.getString("RecordStatus");
									comment_CreateTime= data_jo.getString("CreateTime");
									comment_LastModifyTime= data_jo.getString("LastModifyTime");
									
									Log.v("comment_LabelName", "" + comment_LabelName);
									
									Message mmsg = new Message();
									mmsg.what = 3;
									handler.sendMessage(mmsg);
									
								}else {
									Message mmsg = new Message();
									mmsg.what = 4;
									handler.sendMessage(mmsg);
								}
							}
						} catch (Exception e) {
							Message mmsg = new Message();
							mmsg.what = 4;
							handler.sendMessage(mmsg);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
		
	}
	
	
	
	/**
	 * Shared by the grid click listener and initDate through this static accessor.
	 */
	public static HashMap<Integer, Boolean> getGridIsselected() {
		return isselectedGrid;
	}

	public static void setGridIsselected(HashMap<Integer, Boolean> _isselected) {
		isselectedGrid = _isselected;
	}

	/**
	 * Sets positions 0 to len-1 to false, overwriting existing keys and leaving any key at len or
	 * above untouched.
	 */
	public static void initDate(int len) {
		for (int i = 0; i < len; i++) { // len是标签的数量
			getGridIsselected().put(i, false);
		}
	}

}

/*
 * Lets the user browse goods by category and send the stored picks back to the express order
 * screen. On create it reads the ids of goods already saved in the local SQLite log, then requests
 * the category list. When that list parses, message 1 builds the horizontal tab menu from the
 * category names. Each tab change reloads the saved ids, empties the shared goods list and
 * requests that category's goods; their rows arrive as maps and are shown through message 3. The
 * confirm bar copies every stored log entry into ToadayExpressActivity's list, resizes that
 * screen's list view and closes this one.
 */
package com.torlavex.customer.goodslist;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.callexpressman.ToadayExpressActivity;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.horizontaltab.BaseAdapter;
import com.torlavex.customer.horizontaltab.HorizontalScrollMenu;
import com.torlavex.customer.sqlite.GoodsLogClass;
import com.torlavex.customer.sqlite.UseSQLite;
import com.torlavex.customer.utils.MyLog;
import com.torlavex.customer.wholevar.WholeMethod;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsListShowAct extends Activity {
	private HorizontalScrollMenu hsm_container;
	private LinearLayout loading, goods_commit;
	private RelativeLayout goods_show_back;
	public static EditText input_num;
	public static Button input_confirm, input_cancle;
	private LazyAdapter gAdapter = null;
	private ListView list_content;
	/**
	 * Category names in server order, used as tab titles; index m here matches index m in
	 * category_data, which is how a tab position finds its category id.
	 */
	private String[] names;
	/**
	 * Goods rows of the category on display, and the same list object that LazyAdapter is given;
	 * it is cleared on each tab change and refilled by goodsListMsgGet.
	 */
	public static List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * One map per category, added in the same loop and order as names, so the two stay aligned by
	 * position.
	 */
	private List<Map<String, Object>> category_data = new ArrayList<Map<String, Object>>();
	/**
	 * type_code and goods_code keep the last server codes of the two requests; haveProduct is sent
	 * with the category request and is always 1 here.
	 */
	private int type_code, goods_code, haveProduct = 1;
	/** Counts the goods requests; a reply to any but the latest is dropped. */
	private int goodsRequest;
	/**
	 * Scratch fields that hold each parsed value before it is copied into a map; after a loop they
	 * keep the last item's values. productCategoryId picks the category that the goods request
	 * asks for.
	 */
	private String type_msg = "", type_data = "", type_list = "",
			type_ProductCategoryId = "", type_CategoryCode = "",
			type_CategoryName = "", type_SortIndex = "", type_CreateTime = "",
			type_LastModifyTime = "", goods_msg = "", goods_data = "",
			goods_list = "", goods_ProductId = "", goods_ProductName = "",
			goods_ProductCategoryId = "", goods_ProductNum = "",
			goods_ProductPrice = "", goods_ProductSlogan = "",
			goods_ProductDesc = "", goods_CreateTime = "",
			goods_LastModifyTime = "", goods_images = "", goods_ImageId = "",
			goods_ImageName = "", goods_ImagePath = "", goods_RelevanceId = "",
			productCategoryId = "";
	// 数字键盘定义
	public static TextView tv_one, tv_two, tv_three, tv_four, tv_five,
			tv_six, tv_seven, tv_eight, tv_nine, tv_zero, tv_reset;
	public static LinearLayout lay_input;
	public static UseSQLite us = null;
	public static List<String> goods_log_list = new ArrayList<String>();// 存放已选取物品id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_list_lay);
		us = new UseSQLite(this);
		// The static list outlives any one activity, so it is cleared before it is rebuilt from
		// the database; without this, ids from an earlier visit would be added twice.
		goods_log_list.clear();
		List<GoodsLogClass> gglist = us.getAllLog();
		if (gglist.size() > 0) {
			for (int m = 0; m < gglist.size(); m++) {
				goods_log_list.add(gglist.get(m).get_GoodsId().toString());
			}
		}
		input_num = (EditText) findViewById(R.id.input_num);
		input_confirm = (Button) findViewById(R.id.input_confirm);
		input_cancle = (Button) findViewById(R.id.input_cancle);
		lay_input = (LinearLayout) findViewById(R.id.lay_input);
		tv_one = (TextView) findViewById(R.id.tv_one);
		tv_two = (TextView) findViewById(R.id.tv_two);
		tv_three = (TextView) findViewById(R.id.tv_three);
		tv_four = (TextView) findViewById(R.id.tv_four);
		tv_five = (TextView) findViewById(R.id.tv_five);
		tv_six = (TextView) findViewById(R.id.tv_six);
		tv_seven = (TextView) findViewById(R.id.tv_seven);
		tv_eight = (TextView) findViewById(R.id.tv_eight);
		tv_nine = (TextView) findViewById(R.id.tv_nine);
		tv_zero = (TextView) findViewById(R.id.tv_zero);
		tv_reset = (TextView) findViewById(R.id.tv_reset);
		goods_show_back = (RelativeLayout) findViewById(R.id.goods_show_back);
		goods_show_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The adapter wraps the static data list itself, so later adds to and clears of data
		// appear after notifyDataSetChanged with no new adapter.
		gAdapter = new LazyAdapter(this, data);
		// Starts the category request; the tab menu is only built once its reply posts message 1,
		// so hsm_container is unset until then.
		categoryListMsgGet();
		goods_commit = (LinearLayout) findViewById(R.id.goods_commit);
		goods_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The log is read again at click time, so the order screen gets the counts now in
				// the database rather than the ids cached in goods_log_list.
				List<GoodsLogClass> data_list = us.getAllLog();
				ToadayExpressActivity.goods_list_data.clear();
				for (int i = 0; i < data_list.size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("goods_id", data_list.get(i).get_GoodsId());
					map.put("goods_count", data_list.get(i).get_GoodsCount());
					map.put("goods_name", data_list.get(i).get_GoodsName());
					map.put("goods_show", data_list.get(i).get_GoodsShow());
					Log.v("goods_show=", "" + data_list.get(i).get_GoodsShow());
					map.put("goods_img", data_list.get(i).get_GoodsImg());
					map.put("goods_price", data_list.get(i).get_GoodsPrice());
					ToadayExpressActivity.goods_list_data.add(map);
				}
				ToadayExpressActivity.glAdapter.notifyDataSetChanged();
				// The size spec takes the order screen list's current width with AT_MOST, for
				// WholeMethod.setListViewHeightBasedOnChildren; notifyDataSetChanged runs first so
				// the new rows are already in its adapter.
				int desiredWidth = View.MeasureSpec.makeMeasureSpec(
						ToadayExpressActivity.goods_list.getWidth(),
						View.MeasureSpec.AT_MOST);
				WholeMethod.setListViewHeightBasedOnChildren(
						ToadayExpressActivity.goods_list, desiredWidth);
				finish();
			}
		});
		loading = (LinearLayout) findViewById(R.id.loading);
	}

	/**
	 * Runs on message 1, once names and category_data are filled, and gives the tab menu an
	 * adapter built from them.
	 */
	public void initView() {
		hsm_container = (HorizontalScrollMenu) findViewById(R.id.hsm_container);
		hsm_container.setSwiped(false);
		hsm_container.setAdapter(new MenuAdapter());
	}

	/**
	 * Supplies the tab menu: titles come from names, and a single content page holds the ListView
	 * that every tab shares, since only the rows behind gAdapter change between tabs.
	 */
	class MenuAdapter extends BaseAdapter {
		@Override
		public List<String> getMenuItems() {
			return Arrays.<String> asList(names);
		}

		@Override
		public List<View> getContentViews() {
			View v;
			List<View> views = new ArrayList<View>();
			// The loop runs once, so one page and one list_content are built whatever the number
			// of tabs.
			for (int i = 0; i < 1; i++) {
				v = LayoutInflater.from(GoodsListShowAct.this).inflate(
						R.layout.content_view, null);
				list_content = (ListView) v.findViewById(R.id.list_content);
				list_content.setAdapter(gAdapter);
				views.add(v);
			}
			return views;
		}

		@Override
		public void onPageChanged(int position, boolean visitStatus) {
			// Ids are reloaded from the database so that rows drawn for the new tab reflect picks
			// made while on earlier tabs.
			goods_log_list.clear();
			List<GoodsLogClass> gglist = us.getAllLog();
			if (gglist.size() > 0) {
				for (int m = 0; m < gglist.size(); m++) {
					goods_log_list
							.add(gglist.get(m).get_GoodsId().toString());
				}
			}
			// The list is emptied and the adapter told at once, so the old tab's goods vanish
			// while the loading view shows and the new request runs.
			data.clear();
			gAdapter.notifyDataSetChanged();
			productCategoryId = category_data.get(position)
					.get("type_ProductCategoryId").toString();
			loading.setVisibility(View.VISIBLE);
			goodsListMsgGet();
		}
	}

	// 获取商品分类信息
	public void categoryListMsgGet() {
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		String goods_type_url = "http://api.shop.example:8080/common/product/findCategorys";
		params.addBodyParameter("haveProduct", "" + haveProduct);
		Log.v("goods_type_url=", "" + goods_type_url);
		http.send(HttpRequest.HttpMethod.GET, goods_type_url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							MessageResult result = MessageResult
									.parse(responseInfo.result);
							MyLog.d("api_onSuccess="
									+ responseInfo.result.toString());
							type_code = result.getCode();
							type_msg = result.getMsg();
							type_data = result.getData();
							if (result == null) {
							} else {
								// Code 0 means success. Any other code, any parse exception or a
								// failed request posts message 2, which shows a failure toast.
								if (type_code == 0) {
									String info = result.getData();
									Log.v("result=", "" + info);
									// The data field is a JSON object whose list field getString
									// returns as text, which JSONArray then parses a second time.
									JSONObject data_jo = new JSONObject(info);
									type_list = data_jo.getString("list");
									JSONArray list_ja = new JSONArray(type_list);
									String[] item_name = new String[list_ja
											.length()];
									// Every item must carry all six fields: a missing one makes
									// getString throw, and the outer catch posts message 2.
									// CategoryName goes into names only, not into the map.
									for (int m = 0; m < list_ja.length(); m++) {
										JSONObject item_jo = (JSONObject) list_ja
												.get(m);
										type_ProductCategoryId = item_jo
												.getString("ProductCategoryId");
										type_CategoryCode = item_jo
												.getString("CategoryCode");
										type_CategoryName = item_jo
												.getString("CategoryName");
										type_SortIndex = item_jo
												.getString("SortIndex");
										type_CreateTime = item_jo
												.getString("CreateTime");
										type_LastModifyTime = item_jo
												.getString("LastModifyTime");
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("type_ProductCategoryId",
												type_ProductCategoryId);
										map.put("type_CategoryCode",
												type_CategoryCode);
										map.put("type_SortIndex",
												type_SortIndex);
										map.put("type_CreateTime",
												type_CreateTime);
										map.put("type_LastModifyTime",
												type_LastModifyTime);
										item_name[m] = type_CategoryName;
										category_data.add(map);
									}
									// names is set before message 1 is sent, so initView sees the
									// full array.
									names = item_name;
									Message mmsg = new Message();
									mmsg.what = 1;
									handler.sendMessage(mmsg);
								} else {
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

					@Override
					public void onFailure(HttpException error, String msg) {
						Message mmsg = new Message();
						mmsg.what = 2;
						handler.sendMessage(mmsg);
					}
				});
	}

	private void goodsListMsgGet() {
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		String goods_type_url = "http://api.shop.example:8080/common/product/findProducts?productCategoryId="
				+ productCategoryId;
		Log.v("goods_type_url=", "" + goods_type_url);
		Log.v("productCategoryId=", "" + productCategoryId);
		// Each call takes a new number and the callbacks compare it with goodsRequest. Example:
		// tab A's call gets 1, tab B's gets 2; when A's reply comes, 1 != 2, so it returns and
		// only B's rows are added.
		final int request = ++goodsRequest;
		http.send(HttpRequest.HttpMethod.GET, goods_type_url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A reply to an earlier tab's request is dropped, so its goods never
						// join the current tab's list.
						if (request != goodsRequest) {
							return;
						}
						try {
							MessageResult result = MessageResult
									.parse(responseInfo.result);
							MyLog.d("api_onSuccess="
									+ responseInfo.result.toString());
							goods_code = result.getCode();
							goods_msg = result.getMsg();
							goods_data = result.getData();
							if (result == null) {
							} else {
								// Code 0 means success. Other codes, exceptions and a failed
								// request post message 4, which hides the loading view and shows
								// goods_msg or a default text.
								if (goods_code == 0) {
									String info = result.getData();
									Log.v("result=", "" + info);
									JSONObject data_jo = new JSONObject(info);
									goods_list = data_jo.getString("list");
									JSONArray list_ja = new JSONArray(
											goods_list);
									// Unlike the category parse, each field is read in its own
									// try, so a missing field becomes an empty string and the rest
									// of the item is still used.
									for (int m = 0; m < list_ja.length(); m++) {
										JSONObject item_jo = (JSONObject) list_ja
												.get(m);
										try {
											goods_ProductId = item_jo
													.getString("ProductId");
										} catch (Exception e) {
											goods_ProductId = "";
										}
										Log.v("goods_ProductId=", ""
												+ goods_ProductId);
										try {
											goods_ProductName = item_jo
													.getString("ProductName");
										} catch (Exception e) {
											goods_ProductName = "";
										}
										try {
											goods_ProductCategoryId = item_jo
													.getString("ProductCategoryId");
										} catch (Exception e) {
											goods_ProductCategoryId = "";
										}
										try {
											goods_ProductNum = item_jo
													.getString("ProductNum");
										} catch (Exception e) {
											goods_ProductNum = "";
										}
										try {
											goods_ProductPrice = item_jo
													.getString("ProductPrice");
										} catch (Exception e) {
											goods_ProductPrice = "";
										}
										try {
											goods_ProductSlogan = item_jo
													.getString("ProductSlogan");
										} catch (Exception e) {
											goods_ProductSlogan = "";
										}
										try {
											goods_ProductDesc = item_jo
													.getString("ProductDesc");
										} catch (Exception e) {
											goods_ProductDesc = "";
										}
										try {
											goods_CreateTime = item_jo
													.getString("CreateTime");
										} catch (Exception e) {
											goods_CreateTime = "";
										}
										try {
											goods_LastModifyTime = item_jo
													.getString("LastModifyTime");
										} catch (Exception e) {
											goods_LastModifyTime = "";
										}
										try {
											goods_images = item_jo
													.getString("images");
										} catch (Exception e) {
											goods_images = "";
										}
										Log.v("XXXXX", "XXXX");
										// Only the first entry of images is used. If images is
										// empty, absent or not an array, img_jo stays null, each
										// getString below throws, and all four image fields become
										// empty strings.
										JSONObject img_jo = null;
										try {
											img_jo = (JSONObject) new JSONArray(
													goods_images).get(0);
										} catch (Exception e) {
										}
										Log.v("ZZZZ", "ZZZZ");
										try {
											goods_ImageId = img_jo
													.getString("ImageId");
										} catch (Exception e) {
											goods_ImageId = "";
										}
										try {
											goods_ImageName = img_jo
													.getString("ImageName");
										} catch (Exception e) {
											goods_ImageName = "";
										}
										try {
											goods_ImagePath = img_jo
													.getString("ImagePath");
										} catch (Exception e) {
											goods_ImagePath = "";
										}
										try {
											goods_RelevanceId = img_jo
													.getString("RelevanceId");
										} catch (Exception e) {
											goods_RelevanceId = "";
										}
										Log.v("SSSSS", "SSSS");
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("goods_ProductId",
												goods_ProductId);
										map.put("goods_ProductName",
												goods_ProductName);
										Log.v("goods_ProductName",
												goods_ProductName);
										map.put("goods_ProductCategoryId",
												goods_ProductCategoryId);
										map.put("goods_ProductNum",
												goods_ProductNum);
										map.put("goods_ProductPrice",
												goods_ProductPrice);
										map.put("goods_ProductSlogan",
												goods_ProductSlogan);
										map.put("goods_ProductDesc",
												goods_ProductDesc);
										map.put("goods_CreateTime",
												goods_CreateTime);
										map.put("goods_LastModifyTime",
												goods_LastModifyTime);
										map.put("goods_ImageId", goods_ImageId);
										map.put("goods_ImageName",
												goods_ImageName);
										// ImagePath is appended to the server's base address, so
										// an item with no image stores the base address alone.
										map.put("goods_ImagePath",
												"http://api.shop.example:8080"
														+ goods_ImagePath);
										map.put("goods_RelevanceId",
												goods_RelevanceId);
										// Rows are appended to the shared static list off the
										// handler; the adapter is only notified when message 3 is
										// handled. Only the latest request's reply gets here.
										data.add(map);
									}
									Message mmsg = new Message();
									mmsg.what = 3;
									handler.sendMessage(mmsg);
								} else {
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
						if (request != goodsRequest) {
							return;
						}
						// goods_msg is emptied so that message 4 shows the default failure text
						// rather than a server message left by an earlier reply.
						goods_msg = "";
						Message mmsg = new Message();
						mmsg.what = 4;
						handler.sendMessage(mmsg);
					}
				});
	}

	/**
	 * Built on the thread that creates the activity, so this code runs there. Message 1 builds the
	 * tabs, 2 reports a category failure, 3 shows the filled list and hides loading, 4 hides
	 * loading and reports a goods failure.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取商品分类信息
			case 1:
				initView();
				break;
			case 2:
				Toast.makeText(GoodsListShowAct.this, "获取商品分类失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Log.v("data_size", "" + data.size());
				// The rows were already added to data by the callback; this call makes the shared
				// ListView redraw them.
				gAdapter.notifyDataSetChanged();
				loading.setVisibility(View.GONE);
				break;
			// 获取分类下商品信息失败
			case 4:
				loading.setVisibility(View.GONE);
				// A server message left by a non-zero code is shown when present; otherwise the
				// fixed text is used.
				if (goods_msg == null || goods_msg.equals(""))
					Toast.makeText(GoodsListShowAct.this, "获取商品信息失败",
							Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(GoodsListShowAct.this, goods_msg,
							Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onStop() {
		super.onStop();
	}

}

/*
 * Shows account transaction records in a paged list that supports pull-to-refresh and load-more.
 * getData requests one page, parses its account log rows, and either replaces the held rows (when
 * the list is in refresh state 2) or appends to them. changeListView then stops the loading
 * indicator, marks the list full on a short or final page, and redraws through the adapter. The
 * list's state value decides which stop call runs and whether rows are replaced. pageIndex is
 * shared by onResume, the list listener and getData, so each caller sets it before requesting.
 */
package com.torlavex.customer.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.Constant;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.AccountLog;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.domain.UserAccountList;
import com.torlavex.customer.utils.DateUtil;
import com.torlavex.customer.utils.NumberFormatUtil;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * 交易明细
 */
public class PaymentDetailsActivity extends BaseActivity {
	private static final String LOGGER = PaymentDetailsActivity.class.getSimpleName();
    /**
     * Shown when a returned page is empty, and hidden when a page has rows or a new load starts.
     */
    @ViewInject(R.id.transaction_detail_no_imformation_tv)
    TextView transaction_detail_no_imformation_tv;
	/**
	 * Rows gathered over every page loaded since the last refresh. The adapter reads this list
	 * directly, so each change must be followed by notifyDataSetChanged.
	 */
	private List<AccountLog> accountLogslist;
	private UserAccountList userAccount; // 交易信息
	private XListView search_result_lv; // 交易记录列表
	private PaymentDetailsAdapter adapter; // 交易信息的适配器

	@Override
	public void initData() {
	    // Created here so getData can add to it and the adapter can count it before any response
	    // arrives.
	    accountLogslist= new ArrayList<AccountLog>();
	}
	/**
	 * Requests page pageIndex with Constant.PAGE_SIZE (8) rows per page. changeListView checks
	 * the returned size against the same constant, so a short page ends paging.
	 */
	protected void getData () {
        HttpUtils http = new HttpUtils();
        RequestParams params = MyApplication.getRequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageNow", pageIndex);
        map.put("pageSize", Constant.PAGE_SIZE);
        // Cache expiry 0 keeps repeated GETs for the same page from being answered out of the
        // xUtils cache, so a refresh sees current records.
        http.configDefaultHttpCacheExpiry(0);
        // Paging values go into a query string built by Util.mapToString and appended to the
        // endpoint.
        String orderList = URLS.USER_ACCOUNT + Util.mapToString(map);
        http.send(HttpRequest.HttpMethod.GET, orderList, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MessageResult result = MessageResult.parse(responseInfo.result);
                if (result != null) {
                    if (result.getCode() == 0) {
                        String info = result.getData();
                        userAccount = UserAccountList.parse(info);
                        // The account log arrives as a JSON array string inside the data object,
                        // and it is parsed a second time into AccountLog rows.
                        String accountLog = userAccount.getAccountLog();
                        List<AccountLog> list = JSONObject.parseArray(accountLog, AccountLog.class);
                        int accountlogsize = list.size();
                        if (accountlogsize == 0) {
                            transaction_detail_no_imformation_tv
                                    .setVisibility(View.VISIBLE);
                            search_result_lv.setBackgroundColor(getResources()
                                    .getColor(R.color.app_bg));
                        } else {
                            transaction_detail_no_imformation_tv.setVisibility(View.INVISIBLE);
                        }
                        // In refresh state the old rows are dropped before adding, so a refresh or
                        // onResume shows page 1 alone. In other states the new page is appended
                        // after the earlier ones.
                        if (search_result_lv.getState() == 2) {
                            accountLogslist.clear();
                        }
                        accountLogslist.addAll(list);
                        // localRecord counts all rows held, and changeListView compares it with
                        // totalRecord to detect the last page.
                        localRecord = accountLogslist.size();
                        // The size of this page, not the total, is passed so a short page ends
                        // paging. For example, 5 rows returned against a page size of 8 triggers
                        // loadFull.
                        changeListView(accountlogsize);
                    }else if (result.getCode() == Constant.LOGIN_CONFLICT) {
                        // A login-conflict code opens LoginConflict and leaves the list untouched.
                        UIHelper.startActivity(mContext, LoginConflict.class);
                    } else {
                        // Any other code is handled as an error. Passing 0 makes changeListView
                        // mark the list full, and onError shows the message and stops loading.
                        changeListView(0);
                        UIHelper.ToastMessage(mContext, result.getMsg());
                        onError(result.getMsg());
                        changeListView(0);
                    }
                }
            }
            
            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure also passes 0, so the list is marked full, and then the
                // network error text is shown.
                changeListView(0);
                onError(getResources().getString(R.string.net_work_error));
            }
        });
    }

	/**
	 * 刷新列表数据
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void changeListView(int size) {
        // Stops whichever indicator the current state is running before deciding whether more
        // pages exist.
        stopLoad();
        // Paging ends when the page was short or every record is already held. For example, with
        // 16 of 16 records held, even a full page of 8 ends it.
        if (size < Constant.PAGE_SIZE || localRecord == totalRecord) {
            search_result_lv.loadFull();// 数据不满一页或已全部加载
        }

        stopLoad();
        // 初始状态时列表回到顶部
        if (search_result_lv.getState() == 0) {
            search_result_lv.setSelectionFromTop(0, 0);
        }
        // Needs the adapter created in fillView. It redraws the list after each page that arrives.
        adapter.notifyDataSetChanged();
    }

	/**
     * 获取数据失败
     */
    protected void onError(String prompt) {
        UIHelper.ToastMessage(mContext, prompt);
        stopLoad();
        // Puts the list into its error display once the running indicator has been stopped.
        search_result_lv.onError();
    }

    protected void stopLoad() {
        // Each list state has its own stop call: 0 ends the initial load, 1 a load-more and 2 a
        // pull refresh. Any other value does nothing.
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

        default:
            break;
        }
    }
	@Override
	public void initView() {
		setContentView(R.layout.activity_payment_details);
		search_result_lv = (XListView) findViewById(R.id.search_result_lv);
		// A divider height of 0 removes the list's own dividers between rows.
		search_result_lv.setDividerHeight(0);
		// Looked up directly so that getData and the list callbacks can change its visibility.
		transaction_detail_no_imformation_tv=(TextView)findViewById(R.id.transaction_detail_no_imformation_tv);
        
	}

	@Override
	public void setListener() {
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Skips the request while a pull is running so the same load is not sent twice. Setting
        // state 2 makes the result replace the list, so it starts again at the first page. This
        // needs initView and fillView to have set the list and adapter first.
        if (!search_result_lv.isPullLoading()) {
            search_result_lv.setState(2);
            pageIndex = 1;
            getData();
        }
    }

	@Override
	public void fillView() {
		head_title_tv.setText("交易明细");//设置标题
		// The adapter reads accountLogslist, so it shows rows as soon as getData adds them and
		// calls changeListView.
		adapter = new PaymentDetailsAdapter();
		search_result_lv.setPullLoadEnable(true);
        search_result_lv.setPullRefreshEnable(true);
        // Refresh restarts at page 1, load-more requests the next page, and init loads the current
        // pageIndex. Each one hides the no-records text while the request is pending, and the
        // response decides whether it shows again.
        search_result_lv.setXListViewListener(new XListView.IXListViewListener() {

            public void onRefresh() {
                pageIndex = 1;
                getData();
                transaction_detail_no_imformation_tv.setVisibility(View.INVISIBLE);
                
            }

            public void onLoadMore() {
                pageIndex++;
                getData();
                transaction_detail_no_imformation_tv.setVisibility(View.INVISIBLE);
            }

            public void onInit() {
                transaction_detail_no_imformation_tv.setVisibility(View.INVISIBLE);
                getData();
            }
        });
        search_result_lv.setAdapter(adapter);

	}

	/**
	 * 交易明细的adapter
	 */
	class PaymentDetailsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 when the list is null.
			return accountLogslist != null ? accountLogslist.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// getView reads rows straight from accountLogslist, so no item object is returned
			// here.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row view is inflated only when none is recycled. Its child views are found once
			// and kept in a ViewHolder tag for reuse.
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.view_payment_details_item, null);
				holder = new ViewHolder();
				holder.payment_item_transaction_account_tv = (TextView) convertView
						.findViewById(R.id.payment_item_transaction_account_tv);
				holder.payment_item_transaction_type_tv = (TextView) convertView
						.findViewById(R.id.payment_item_transaction_type_tv);
				holder.payment_item_transaction_createtime_tv = (TextView) convertView
						.findViewById(R.id.payment_item_transaction_createtime_tv);
				holder.view_payment_details_item_iv1 = (ImageView) convertView
						.findViewById(R.id.view_payment_details_item_iv1);
				holder.view_payment_details_item_iv = (ImageView) convertView
						.findViewById(R.id.view_payment_details_item_iv);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			holder.setPosition(position);

			String tranType = accountLogslist.get(position).getTranType();
			// Both branches set the text and the colour, because a recycled row would otherwise
			// keep the sign colour of the row it last showed.
			if (tranType.equals("10001")) {
				// 类型10001显示为负数金额
			    holder.payment_item_transaction_account_tv.setTextColor(getResources().getColor(R.color.text_color_black));
			    holder.payment_item_transaction_account_tv.setText("-"+ NumberFormatUtil.DecimalFormat(accountLogslist.get(position).getTranAmount()));
			} else {
				// 其他类型显示为正数金额
				holder.payment_item_transaction_account_tv.setText("+"+ NumberFormatUtil.DecimalFormat(accountLogslist.get(position).getTranAmount()));
				holder.payment_item_transaction_account_tv.setTextColor(getResources().getColor(R.color.app_title_bg));
			}

			holder.payment_item_transaction_type_tv.setText(accountLogslist
					.get(position).getTranTypeDesc());
			holder.payment_item_transaction_createtime_tv
					.setText(DateUtil.getLocalDateNoSecond(accountLogslist.get(
							position).getCreateTime()));

			// Both images get a visibility in each branch, since a recycled row may have last been
			// used at the final position.
			int lastposition = accountLogslist.size() - 1;
			// 最后一项显示 view_payment_details_item_iv，其余显示 view_payment_details_item_iv1
			if (position == lastposition) {
				holder.view_payment_details_item_iv1.setVisibility(View.GONE);
				holder.view_payment_details_item_iv.setVisibility(View.VISIBLE);
			} else {
				holder.view_payment_details_item_iv1
						.setVisibility(View.VISIBLE);
				holder.view_payment_details_item_iv.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Holds a row's child views so getView skips findViewById on recycled rows. The position is
	 * stored on each bind.
	 */
	static class ViewHolder {
		TextView payment_item_transaction_account_tv;
		TextView payment_item_transaction_type_tv;
		TextView payment_item_transaction_createtime_tv;
		ImageView view_payment_details_item_iv1;
		ImageView view_payment_details_item_iv;

		private int position;

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

	}
}

/*
 * Shows the coupons usable on one express order in a pull-to-refresh list and returns the tapped
 * coupon to the calling screen. initData reads the order id and the currently chosen coupon id
 * from the launching intent. fillView builds the adapter and wires the list's refresh, load-more
 * and init callbacks to getData, and onResume also starts a refresh. getData posts the order id
 * and fills the shared mList, then changeListView and stopLoad end whichever loading animation the
 * list's state names. The adapter draws each row from mList and marks the row whose id equals
 * selectCouponId, which a tap updates before the result is set.
 */
package com.torlavex.customer.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.Constant;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.CouponInfo;
import com.torlavex.customer.domain.CouponList;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.utils.DateUtil;
import com.torlavex.customer.utils.UIHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * Lists the coupons usable on one express order and hands the chosen one back to the caller.
 * RESULT_OK carries the coupon under "couponSelected"; -2 means no coupon.
 */
public class SelectTicketActivity extends BaseActivity {

    /**
     * Pull-to-refresh list whose getState value (0 init, 1 load more, 2 refresh, as stopLoad maps
     * them) decides whether new data replaces mList or extends it.
     */
    private XListView search_result_lv;
    /**
     * Coupons shown by the adapter: getData clears it only in the refresh state and otherwise
     * appends, and item taps index into it.
     */
    private List<CouponInfo> mList;
    private SelectCouponAdapter adapter;
    /**
     * Order id sent as ExpressOrderId on every fetch, taken from the launching intent.
     */
    private String mexpressOrderId;
    /**
     * Id of the coupon drawn with the select marker; it starts as the caller's couponId extra and
     * changes to whichever coupon is tapped.
     */
    private String selectCouponId;

    @Override
    public void initData() {
        mList = new ArrayList<>();
        // Both extras are read through getExtras(), so the launching intent must carry a bundle.
        mexpressOrderId = getIntent().getExtras().getString("ExpressOrderId");
        selectCouponId = getIntent().getExtras().getString("couponId");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_select_ticket);
        search_result_lv = (XListView) findViewById(R.id.search_result_lv);
    }

    @Override
    public void setListener() {
        search_result_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    // List positions run one ahead of mList indexes (position 1 is mList index 0),
                    // because the list places a header row before the items.
                    CouponInfo coupon = mList.get(position - 1);
                    // Updating selectCouponId before notifying the adapter moves the check mark to
                    // the tapped row.
                    selectCouponId = coupon.getCouponId();
                    adapter.notifyDataSetChanged();

                    Intent data = new Intent();

                    data.putExtra("couponSelected", coupon);
                    UIHelper.setResult(mContext, Activity.RESULT_OK, data);

                } catch (Exception e) {

                }
            }
        });
    }

    public void onClick(View v) {
        int id = v.getId();
        Bundle bundle = new Bundle();
        switch (id) {
            case R.id.head_left_tv:
                Intent data = new Intent();
                // -2 lets the caller tell "use no coupon" apart from a selection, which returns
                // RESULT_OK.
                UIHelper.setResult(mContext, -2, data);
                break;
            case R.id.head_right_problem_tv:
                UIHelper.startActivity(mContext, CouponInstructionsActivity.class);
                break;
        }
    }

    @Override
    public void fillView() {
        head_title_tv.setText("快递券");
        head_left_tv.setText("不用券");
        // Enabling both pulls lets onRefresh and onLoadMore below each call getData.
        search_result_lv.setPullLoadEnable(true);
        search_result_lv.setPullRefreshEnable(true);
        search_result_lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging at 1, while onLoadMore advances the page by one before
                // fetching.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                getData();
            }

            @Override
            public void onInit() {
                getData();
            }
        });
        // The adapter must exist before any response arrives, because changeListView and the item
        // click both call notifyDataSetChanged on it.
        adapter = new SelectCouponAdapter();
        search_result_lv.setAdapter(adapter);
        head_right_problem_tv.setVisibility(View.GONE);
        head_left_tv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume is skipped while a load-more is running, so it does not replace the list that
        // load is extending.
        if (!search_result_lv.isPullLoading()) {
            // State 2 is the refresh state: getData's success then clears mList before adding, and
            // stopLoad calls stopRefresh.
            search_result_lv.setState(2);
            getData();
        }

    }

    private void getData() {
        HttpUtils http = new HttpUtils();
        RequestParams params = MyApplication.getRequestParams();
        // A default cache expiry of 0 keeps xUtils from reusing a cached response, so each call
        // asks the server again.
        http.configDefaultHttpCacheExpiry(0);
        String url = URLS.GET_USABLE_COUPON;
        params.addBodyParameter("ExpressOrderId", mexpressOrderId);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    MessageResult result = MessageResult.parse(responseInfo.result);
                    // An unparseable body only stops the loading animation; the list and its full
                    // state stay as they were.
                    if (result == null) {
                        stopLoad();
                        return;
                    }

                    if (result.getCode() == 0) {
                        String info = result.getData();
                        CouponList couponList = CouponList.parse(info);
                        // The response is handled as one batch, and its size is the count that
                        // changeListView later compares with Constant.PAGE_SIZE.
                        List<CouponInfo> list = couponList.getList();

                        int size = list.size();

                        // With totalRecord set to 0, the full-list check in changeListView also
                        // fires whenever localRecord is 0.
                        totalRecord = 0;

                        // Only a refresh replaces the contents; in the init or load-more state the
                        // new coupons are appended.
                        if (search_result_lv.getState() == 2) {
                            mList.clear();
                        }
                        mList.addAll(list);
                        changeListView(size);
                    } else if (result.getCode() == Constant.LOGIN_CONFLICT) {
                        // LOGIN_CONFLICT opens LoginConflict instead of showing a message.
                        UIHelper.startActivity(mContext, LoginConflict.class);
                    } else {
                        // Any other code ends loading with size 0, which marks the list full, and
                        // shows the server's message.
                        changeListView(0);
                        UIHelper.ToastMessage(mContext, result.getMsg());
                    }
                } catch (Exception e) {
                    // A parsing error is treated like an empty page, so the loading indicator is
                    // still stopped.
                    changeListView(0);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure also ends loading as an empty page and shows the generic
                // network error.
                changeListView(0);
                UIHelper.ToastMessage(mContext, R.string.net_work_error);
            }
        });
    }

    /**
     * Ends the current load, marks the list full when no further page can be expected, and
     * redraws. Example: a response of 3 coupons while Constant.PAGE_SIZE is larger makes size <
     * PAGE_SIZE true, so loadFull runs; every error path passes 0 and takes the same branch.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void changeListView(int size) {
        stopLoad();
        if (size < Constant.PAGE_SIZE || localRecord == totalRecord) {
            search_result_lv.loadFull();
        }
        // After the initial load (state 0) the list scrolls back to the first row.
        if (search_result_lv.getState() == 0) {
            search_result_lv.setSelectionFromTop(0, 0);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps the list's current state to the matching stop call: 0 to stopInit, 1 to stopLoadMore, 2
     * to stopRefresh; any other state does nothing.
     */
    protected void stopLoad() {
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

    /**
     * Binds mList to coupon rows; the check mark follows the activity's selectCouponId rather than
     * this adapter's selection field.
     */
    class SelectCouponAdapter extends BaseAdapter {

        /**
         * -1 means no row is selected. setSelection redraws the list, but getView does not read
         * this value.
         */
        int selection = -1;

        public int getSelection() {
            return selection;
        }

        public void setSelection(int selection) {
            this.selection = selection;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Child views are inflated and looked up only for a new row; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.view_select_coupon_item, null);
                holder = new ViewHolder();
                holder.setPosition(position);
                holder.coupon_bg_rll = (RelativeLayout) convertView.findViewById(R.id.coupon_bg_rll);
                holder.coupon_bg_iv = (ImageView) convertView.findViewById(R.id.coupon_bg_iv);
                holder.coupon_face_value_tv = (TextView) convertView.findViewById(R.id.coupon_face_value_tv);
                holder.coupon_value_unit_tv = (TextView) convertView.findViewById(R.id.coupon_value_unit_tv);
                holder.coupon_name_tv = (TextView) convertView.findViewById(R.id.coupon_name_tv);
                holder.coupon_show_division_iv = (ImageView) convertView.findViewById(R.id.coupon_show_division_iv);
                holder.coupon_validity_data_tv = (TextView) convertView.findViewById(R.id.coupon_validity_data_tv);
                holder.coupon_select_marking = (ImageView) convertView.findViewById(R.id.coupon_select_marking);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // A recycled holder gets its position refreshed so it names the row now being
                // drawn.
                holder.setPosition(position);
            }
            CouponInfo couponinfo = mList.get(position);
            int value = couponinfo.getCouponDenomination();
            // Colors are set for every row, recycled ones included, so a row never keeps the style
            // of the coupon it showed before.
            initItemView(holder, value);
            holder.coupon_face_value_tv.setText(value + "");
            holder.coupon_validity_data_tv.setText(DateUtil.getLocalDate_data(couponinfo.getValidEndTime()));

            // selectCouponId is the receiver of equals, so it must be non-null whenever rows are
            // drawn.
            if (selectCouponId.equals(couponinfo.getCouponId())) {
                holder.coupon_select_marking.setVisibility(View.VISIBLE);
            } else {
                holder.coupon_select_marking.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Styles a row by denomination: 5 is red, 3 blue and 2 orange. Any other value, such as
         * 10, keeps the red defaults set before the switch.
         */
        public void initItemView(ViewHolder holder, int value) {
            int res_coupon_rll = R.drawable.bg_coupon_item_shape_red;
            int colo_coupon_tv = R.color.coupon_5_color;
            int res_coupon_division_iv = R.drawable.icon_coupon_division_red;

            switch (value) {
                case 5:
                    res_coupon_rll = R.drawable.bg_coupon_item_shape_red;
                    colo_coupon_tv = R.color.coupon_5_color;
                    res_coupon_division_iv = R.drawable.icon_coupon_division_red;
                    break;
                case 3:
                    res_coupon_rll = R.drawable.bg_coupon_item_shape_blue;
                    colo_coupon_tv = R.color.coupon_3_color;
                    res_coupon_division_iv = R.drawable.icon_coupon_division_blue;
                    break;
                case 2:
                    res_coupon_rll = R.drawable.bg_coupon_item_shape_orange;
                    colo_coupon_tv = R.color.coupon_2_color;
                    res_coupon_division_iv = R.drawable.icon_coupon_division_orange;
                    break;
                default:
                    break;
            }

            holder.coupon_bg_rll.setBackgroundResource(res_coupon_rll);
            // The same color resource goes to the value, unit and name texts so they match the
            // chosen background.
            holder.coupon_face_value_tv.setTextColor(getResources().getColor(colo_coupon_tv));
            holder.coupon_value_unit_tv.setTextColor(getResources().getColor(colo_coupon_tv));
            holder.coupon_name_tv.setTextColor(getResources().getColor(colo_coupon_tv));
            holder.coupon_show_division_iv.setImageResource(res_coupon_division_iv);
        }


    }

    /**
     * Caches a row's child views in the convertView tag, so findViewById runs once per inflated
     * row.
     */
    static class ViewHolder {
        RelativeLayout coupon_bg_rll;
        ImageView coupon_bg_iv;
        TextView coupon_face_value_tv;
        TextView coupon_value_unit_tv;
        TextView coupon_name_tv;
        ImageView coupon_show_division_iv;
        TextView coupon_validity_data_tv;
        ImageView coupon_select_marking;
        /**
         * Row index that getView last bound to this holder.
         */
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}

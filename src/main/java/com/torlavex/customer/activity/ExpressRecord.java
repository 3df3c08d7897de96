/*
 * Shows the user's express order history as a paged, pull-to-refresh list. The list view's
 * listener calls getData() for the first load, for a refresh (pageIndex back to 1) or for the next
 * page (pageIndex plus one). The HTTP callback parses the reply into mList, updates totalRecord
 * and localRecord, and passes the page's size to changeListView(), which stops the loading
 * indicator, ends paging when it should and redraws the rows. mList is shared by the callback, the
 * adapter and both click handlers, so initData() must create it and fillView() must create the
 * adapter before any reply arrives. Rows show details that depend on order status, and tapping a
 * row opens a follow-up screen chosen by that status.
 */
package com.torlavex.customer.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.Constant;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.ExpressOrderHistory;
import com.torlavex.customer.domain.ExpressOrderInfo;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.utils.BtnUtils;
import com.torlavex.customer.utils.DateUtil;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.utils.Util;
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

import me.maxwin.view.XListView;

/**
 * 快递记录
 */
public class ExpressRecord extends BaseActivity {
    /**
     * Tag for the debug log of raw server replies.
     */
    private static final String LOG = ExpressRecord.class.getSimpleName();
    private XListView search_result_lv;
    private ExpressRecordAdapter adapter;
    private ExpressOrderHistory mExpressOrderHistory;
    /**
     * Orders loaded so far across all pages, in server order; a refresh clears it before the new
     * first page is added, while load-more appends to it.
     */
    private List<ExpressOrderInfo> mList;

    @Override
    public void initData() {
        mList = new ArrayList<ExpressOrderInfo>();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Requests page pageIndex of the order history. The page number and size go into the query
     * string built by Util.mapToString, while params carries the shared request parameters from
     * MyApplication.
     */
    private void getData() {
        HttpUtils http = new HttpUtils();


        RequestParams params = MyApplication.getRequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageNow", pageIndex);
        // The same page size ends paging in changeListView() when a page comes back short.
        map.put("pageSize", Constant.PAGE_SIZE);
        // An expiry of zero keeps HttpUtils from answering this GET from its cache, so a refresh
        // sees new orders.
        http.configDefaultHttpCacheExpiry(0);
        String url = URLS.USER_GET_HISTORY_ORDER + Util.mapToString(map);

        http.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        try {
                            MessageResult result = MessageResult.parse(responseInfo.result);
                            if (result != null) {
                                Log.d(LOG, "responseInfo.result=" + responseInfo.result);
                                // Code 0 means success, and data holds the history JSON with this
                                // page's list and the overall total.
                                if (result.getCode() == 0) {
                                    String info = result.getData();

                                    //解析并填充数据
                                    ExpressOrderHistory expressOrderHistory = ExpressOrderHistory.parse(info);
                                    List<ExpressOrderInfo> list = expressOrderHistory.getList();
                                    int size = list.size();
                                    totalRecord = expressOrderHistory.getTotal();

                                    // state 2: refreshing
                                    if (search_result_lv.getState() == 2) {
                                        mList.clear();
                                    }

                                    // Because the clear happens only on refresh, the init and
                                    // load-more states append. With pages of 8, the second page
                                    // lands at indexes 8 to 15.
                                    mList.addAll(list);
                                    // localRecord counts everything held, not just this page, so
                                    // changeListView() can compare it with the server total.
                                    localRecord = mList.size();
                                    // size is this page's count, not the list's, so a short page
                                    // is still detected after several appends.
                                    changeListView(size);
                                } else {
                                    // login conflict
                                    if (result.getCode() == Constant.LOGIN_CONFLICT) {
                                        // A login conflict opens the LoginConflict screen instead
                                        // of updating the list.
                                        UIHelper.startActivity(mContext, LoginConflict.class);
                                    } else {
                                        // Passing 0 counts as a short page, so the list is marked
                                        // fully loaded and the server's message is shown.
                                        changeListView(0);
                                        UIHelper.ToastMessage(mContext, result.getMsg());

                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A parse or data error is handled like an empty page: loading stops
                            // and paging ends.
                            changeListView(0);

                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure also ends paging; pulling to refresh resets pageIndex
                        // to 1 and requests again.
                        changeListView(0);
                        UIHelper.ToastMessage(mContext, R.string.net_work_error);
                    }
                });
    }

    /**
     * Finishes one load round. It stops the indicator that matches the list's current state, marks
     * the list full when paging should end, scrolls to the top only after a first load, and
     * redraws the rows from mList.
     */
    protected void changeListView(int size) {
        stopLoad();
        // Stops further paging when a page comes back short or everything is loaded. With 20
        // records, pages of 8, 8 and 4 end on the short third page; with 16, the second page
        // brings localRecord to 16 == totalRecord, so no empty third request is made.
        if (size < Constant.PAGE_SIZE || localRecord == totalRecord) {
            search_result_lv.loadFull();
        }
        // state 0: initial load
        if (search_result_lv.getState() == 0) {
            // Only the first load jumps to the top; after load-more and refresh the scroll
            // position is left to the list.
            search_result_lv.setSelectionFromTop(0, 0);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Calls the stop method for whichever operation the list reports; any other state value leaves
     * the indicator as it is.
     */
    protected void stopLoad() {
        // 0: init, 1: load more, 2: refreshing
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
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_express_record);
        // The list must be found here, because fillView() and every load callback use it.
        search_result_lv = (XListView) this.findViewById(R.id.search_result_lv);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void fillView() {
        head_title_tv.setText(this.getResources().getString(R.string.express_record));

        // Both pull directions are enabled, and the listener below decides which page each one
        // fetches.
        search_result_lv.setPullLoadEnable(true);
        search_result_lv.setPullRefreshEnable(true);
        search_result_lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1; getData() then clears mList because the list is in
                // the refreshing state.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The page number is advanced before the request, and the reply is appended to
                // mList.
                pageIndex++;
                getData();
            }

            @Override
            public void onInit() {
                // The first load uses pageIndex as it stands, without resetting it.
                getData();
            }
        });

        // The adapter reads mList directly, so notifyDataSetChanged() in changeListView() is all
        // it needs to show new pages.
        adapter = new ExpressRecordAdapter();
        search_result_lv.setAdapter(adapter);

        search_result_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Ignores a second tap that comes too quickly, so one tap opens one screen.
                if (BtnUtils.getInstance().isNotFastDoubleClick()) {
                    Bundle bundle = new Bundle();
                    try {
                        // The clicked position is one ahead of the mList index, hence position -
                        // 1. Status 3 opens ExpressSingleChosenActivity with the order id and
                        // state 3, status 4 opens CancelDetailActivity with the order id, and
                        // other statuses do nothing; any exception leaves the tap with no effect.
                        if (mList.get(position - 1).getOrderStatus()
                                .toString().trim().equals("3")) {
                            bundle.putString("ExpressOrderId", mList.get(position - 1).getExpressOrderId());
                            bundle.putInt("state", 3);
                            UIHelper.startActivity(mContext,
                                    ExpressSingleChosenActivity.class, bundle);

                        } else if (mList.get(position - 1).getOrderStatus()
                                .toString().trim().equals("4")) {
                            bundle.putString("ExpressOrderId",
                                    mList.get(position - 1).getExpressOrderId());
                            UIHelper.startActivity(mContext,
                                    CancelDetailActivity.class, bundle);

                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }


    /*重用*/
    static class ViewHolder {
        /**
         * Views of one row, looked up once when the row is inflated and reused whenever that row
         * view is recycled.
         */
        TextView express_time_tv;

        TextView bill_date_tv;
        TextView bill_time_tv;
        TextView name_tv;
        TextView company_tv;
        TextView start_area_detail_tv, start_area_tv;
        TextView end_area_tv;
        TextView bill_amount_tv, bill_weight_tv;
        TextView express_status_tv;
        ImageView call_iv;

        /**
         * Row index the holder currently shows. getView() rewrites it on every bind, so click
         * handlers read the current row and not the one the view was created for.
         */
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

    }

    /*按钮组件的监听器*/
    class OnItemViewClickListener implements View.OnClickListener {
        /**
         * Holder of the row this listener serves; its position is read only when a click happens.
         */
        ViewHolder holder;

        public ViewHolder getHolder() {
            return holder;
        }

        public void setHolder(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle;


            // The call icon dials the order's mobile number, and the name opens the courier detail
            // screen with the courier id.
            switch (v.getId()) {
                case R.id.call_iv:
                    UIHelper.showTel(mContext, mList.get(holder.getPosition()).getMobile());
                    break;
                case R.id.name_tv:
                    bundle = new Bundle();
                    bundle.putString("courierID", mList.get(holder.getPosition()).getCourierId());
                    UIHelper.startActivity(mContext, CourierDetailActivity.class, bundle);

                    break;

                default:
                    break;
            }
        }

    }


    /**
     * Binds mList entries to row views; the count and items come straight from mList, and a null
     * list reads as empty.
     */
    class ExpressRecordAdapter extends BaseAdapter {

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
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view is inflated only when none is offered for recycling; otherwise the
            // holder stored in its tag is reused.
            if (convertView == null) {
                convertView = View.inflate(mContext,
                        R.layout.view_express_record_items, null);
                holder = new ViewHolder();
                holder.setPosition(position);
                holder.express_time_tv = (TextView) convertView.findViewById(R.id.express_time_tv);
                holder.start_area_detail_tv = (TextView) convertView.findViewById(R.id.start_area_detail_tv);
                holder.end_area_tv = (TextView) convertView.findViewById(R.id.end_area_tv);

                holder.bill_amount_tv = (TextView) convertView.findViewById(R.id.bill_amount_tv);
                holder.bill_weight_tv = (TextView) convertView.findViewById(R.id.bill_weight_tv);
                holder.bill_date_tv = (TextView) convertView.findViewById(R.id.express_record_bill_date_tv);
                holder.bill_time_tv = (TextView) convertView.findViewById(R.id.express_record_bill_time_tv);
                holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                holder.company_tv = (TextView) convertView.findViewById(R.id.company_tv);
                holder.express_status_tv = (TextView) convertView.findViewById(R.id.express_status_tv);
                holder.call_iv = (ImageView) convertView.findViewById(R.id.call_iv);

                holder.start_area_tv = (TextView) convertView.findViewById(R.id.start_area_detail_two_tv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                Log.d("position", "position=" + position);
                holder.setPosition(position);
            }

            // A fresh listener is bound on every call, so clicks follow this holder, whose
            // position was just updated.
            OnItemViewClickListener listener = new OnItemViewClickListener();
            listener.setHolder(holder);
            holder.name_tv.setOnClickListener(listener);
            holder.call_iv.setOnClickListener(listener);

            final ExpressOrderInfo expressOrderInfo = mList
                    .get(position);
            // The call icon shows only when a mobile number is present and the order is not
            // cancelled (status 4).
            if(expressOrderInfo.getMobile().length()>0&&!expressOrderInfo.getOrderStatus().equals("4")){
                holder.call_iv.setVisibility(View.VISIBLE);
            }else{
                holder.call_iv.setVisibility(View.GONE);
            }
            holder.express_time_tv.setText(DateUtil
                    .getShortDateNoTime(expressOrderInfo.getCreateTime()));
            holder.bill_date_tv.setText("");
            holder.name_tv.setText(expressOrderInfo.getUserName());
            holder.company_tv.setText(expressOrderInfo.getCompanyShortName());

            final String order_status = expressOrderInfo
                    .getOrderStatus().trim();
            String startAreaShow = expressOrderInfo
                    .getStartAreaDetail();
            // Long start addresses are split over two lines: the first 7 characters go in one view
            // and the rest in the second. A 10-character address shows as 7 and 3, while one of 7
            // characters stays on a single line and the second view is hidden.
            if (startAreaShow.length() >= 8) {
                String startArea_one = startAreaShow.substring(0, 7);
                String startArea_two = startAreaShow.substring(7);
                holder.start_area_detail_tv.setText(startArea_one);
                holder.start_area_tv.setText(startArea_two);
                holder.start_area_tv.setVisibility(View.VISIBLE);
            } else {
                holder.start_area_detail_tv.setText(startAreaShow);
                holder.start_area_tv.setVisibility(View.GONE);
            }

            // For orders within one area, the last two slash-separated parts of the end area name
            // are dropped. From "A/B/C/D", endArea becomes "A/B/C" and endArea1 becomes "A/B".
            if (expressOrderInfo.getStartAreaId().equals(
                    expressOrderInfo.getEndAreaId())) {
                String endAreaFullName = expressOrderInfo.getEndAreaFullName().trim();
                // With fewer than two slashes, a lastIndexOf returns -1 and substring throws, so
                // the catch shows the full name; "A/B" falls back this way.
                try {
                    String endArea = endAreaFullName.substring(0,
                            endAreaFullName.lastIndexOf("/"));
                    String endArea1 = endAreaFullName.substring(0,
                            endArea.lastIndexOf("/"));

                    endArea = endArea.replace("/", "");
                    holder.end_area_tv.setText(endArea1);
                } catch (Exception e) {
                    holder.end_area_tv.setText(expressOrderInfo
                            .getEndAreaFullName());
                }
            } else {
                holder.end_area_tv.setText(expressOrderInfo
                        .getEndAreaFullName());
            }

            // Completed orders (status 3) hide the count and weight and show when the parcel was
            // actually picked up.
            if (order_status.equals("3")) {
                holder.express_status_tv.setText("已完成");
                holder.bill_amount_tv.setVisibility(View.GONE);
                holder.bill_weight_tv.setVisibility(View.GONE);
                holder.bill_time_tv.setText(DateUtil.getShortDate(expressOrderInfo
                        .getRealTakeDateTime())+" 已取件");

                Drawable drawableRight;
                // Pick type 2 adds the urgent icon and pick type 3 the night icon to the right of
                // the time text. setBounds is needed because setCompoundDrawables draws with the
                // drawable's own bounds.
                switch (expressOrderInfo.getPickType()) {
                    case 2:
                        drawableRight = getResources().getDrawable(R.drawable.icon_urgent_take);
                        drawableRight.setBounds(0, 0,
                                drawableRight.getMinimumWidth(),
                                drawableRight.getMinimumHeight());
                        holder.bill_time_tv.setCompoundDrawables(null,
                                null, drawableRight, null);
                        break;
                    case 3:
                        drawableRight = getResources().getDrawable(R.drawable.icon_night_take);
                        drawableRight.setBounds(0, 0,
                                drawableRight.getMinimumWidth(),
                                drawableRight.getMinimumHeight());
                        holder.bill_time_tv.setCompoundDrawables(null,
                                null, drawableRight, null);
                        break;
                }
            } else if (order_status.equals("4")) {
                // Cancelled orders (status 4) show the parcel count and the weight range.
                holder.express_status_tv.setText("已取消");
                holder.bill_amount_tv.setVisibility(View.VISIBLE);
                holder.bill_weight_tv.setVisibility(View.VISIBLE);
                holder.bill_amount_tv.setText(String
                        .valueOf(expressOrderInfo.getCount()) + "单");
                // weightScope is parsed as an integer before Util.toWeightScope turns it into
                // display text.
                holder.bill_weight_tv.setText(Util.toWeightScope(Integer
                        .valueOf(expressOrderInfo.getWeightScope())));

                // Pick type 1 shows the creation date with a fixed daytime window; other pick
                // types show the deadline from takeExpressTime.
                if (expressOrderInfo.getPickType() == 1) {
                    holder.bill_time_tv.setText(DateUtil
                            .getShortDateNoTime(expressOrderInfo.getCreateTime())+ " 9:00-18:00  取件");
                } else {
                    holder.bill_time_tv.setText(DateUtil.getShortDate(expressOrderInfo
                            .getTakeExpressTime())+" 前取件");
                }
                Drawable drawableRight;
                // Picks the same icons as for completed orders.
                switch (expressOrderInfo.getPickType()) {
                    case 2:
                        drawableRight = getResources().getDrawable(R.drawable.icon_urgent_take);
                        drawableRight.setBounds(0, 0,
                                drawableRight.getMinimumWidth(),
                                drawableRight.getMinimumHeight());
                        holder.bill_time_tv.setCompoundDrawables(null,
                                null, drawableRight, null);
                        break;
                    case 3:
                        drawableRight = getResources().getDrawable(R.drawable.icon_night_take);
                        drawableRight.setBounds(0, 0,
                                drawableRight.getMinimumWidth(),
                                drawableRight.getMinimumHeight());
                        holder.bill_time_tv.setCompoundDrawables(null,
                                null, drawableRight, null);
                        break;
                }
            }

            return convertView;
        }
    }
}

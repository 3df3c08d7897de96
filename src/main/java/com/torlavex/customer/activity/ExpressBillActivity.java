/*
 * Lists the waybills of one express order and opens tracking for the chosen one. The order id
 * comes from the ExpressOrderId intent extra. Every onResume calls loadData, which GETs the bills,
 * stores them in listBill and only then attaches the adapter; the adapter's count and rows and the
 * item click handler all read that shared list. Each row shows the company, barcode, destination,
 * weight and a fee with two decimals. Tapping a row passes its barcode, company query code and
 * short name to ExpressResultActivity.
 */
package com.torlavex.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.ExpressBill;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.utils.GetCityUtil;
import com.torlavex.customer.utils.MyLog;
import com.torlavex.customer.utils.UIHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.List;

public class ExpressBillActivity extends BaseActivity {
    private String expressOrderId;
    private ExpressBillAdapter adapter;
    private List<ExpressBill> listBill;
    private ListView lv_express_bill;
    /**
     * Fee pattern with at least one integer digit and always two decimals: 12.5 becomes "12.50"
     * and 0 becomes "0.00".
     */
    private DecimalFormat format = new DecimalFormat("#0.00");

    @Override
    public void initData() {
        expressOrderId = getIntent().getStringExtra("ExpressOrderId");
        adapter = new ExpressBillAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bills are fetched again each time the screen resumes, including after returning from
        // the tracking screen.
        loadData();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_express_bill);
        lv_express_bill = (ListView) findViewById(R.id.tv_express_bill);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void fillView() {
        head_title_tv.setText("快递单");
        lv_express_bill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("BillCode", listBill.get(position).getBarCode());
                bundle.putString("CompanyCode", listBill.get(position).getCompanyExpressQueryCode());
                bundle.putString("ExpressCompanyName", listBill.get(position).getCompanyShortName());
                MyLog.d("api_listbill=" + listBill.get(position).toString());
                UIHelper.startActivity(mContext, ExpressResultActivity.class, bundle);
            }
        });
    }

    private void loadData() {
        HttpUtils http = new HttpUtils();
        RequestParams params = MyApplication.getRequestParams();
        // MessageFormat inserts the order id as given into the query string, with no URL encoding.
        String url = MessageFormat.format("{0}?ExpressOrderId={1}", URLS.USER_GET_EXPRESS_BILL, expressOrderId);
        MyLog.d("api_url=" + url.toString());
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    MessageResult result = MessageResult.parse(responseInfo.result);
                    MyLog.d("api_onSuccess=" + responseInfo.result.toString());
                    // A null parse result ends silently and leaves any earlier list on screen.
                    if (result != null) {
                        if (result.getCode() == 0) {
                            String data = result.getData();
                            // The bills sit under a "list" key inside the data object, and
                            // fastjson maps each element to ExpressBill.
                            String list = JSONObject.parseObject(data).getString("list");
                            listBill = JSONObject.parseArray(list, ExpressBill.class);
                            // The adapter is attached only after listBill is set, because getCount
                            // calls listBill.size(). Attaching it again on later loads makes the
                            // list re-read the new data.
                            lv_express_bill.setAdapter(adapter);
                        } else {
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
            }
        });
    }

    /**
     * Reads the activity's listBill directly rather than its own copy; getItem returns null and
     * getItemId returns 0, so callers index listBill themselves.
     */
    class ExpressBillAdapter extends BaseAdapter {

        int selection = -1;

        public int getSelection() {
            return selection;
        }

        /**
         * Stores the index and calls notifyDataSetChanged so the visible rows are bound again.
         */
        public void setSelection(int selection) {
            this.selection = selection;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return listBill.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered. The injected holder is
            // cached in the view's tag so that reused rows skip the lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.view_express_bill_item, null);
                holder = new ViewHolder();
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.setPosition(position);

            ExpressBill bill = listBill.get(position);
            holder.tv_express_bill_companyname.setText(bill.getCompanyShortName());
            holder.tv_express_bill_barcode.setText(bill.getBarCode());
            String areaFullName = bill.getAreaFullName();
            double weight = bill.getWeight();
            // The destination passes through GetCityUtil.GetCityWide. The weight uses
            // MessageFormat's default number format, not the two-decimal one, so 2.0 prints as "2"
            // and 1.25 as "1.25".
            areaFullName = GetCityUtil.GetCityWide(areaFullName);
            String billExtend = MessageFormat.format("寄往 {0} {1}KG", areaFullName, weight);
            holder.tv_express_bill_extend.setText(billExtend);

            double free = bill.getFree();
            String strFree = MessageFormat.format("¥{0}", format.format(free));
            holder.tv_express_bill_money.setText(strFree);

            // The divider is hidden for the last row
            holder.iv_express_bill_split.setVisibility(View.VISIBLE);
            // Rows are recycled, so the divider is reset to visible just above before this check;
            // otherwise a view reused from an earlier last row would keep it hidden.
            if (position == listBill.size() - 1) {
                holder.iv_express_bill_split.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    class ViewHolder {
        @ViewInject(R.id.tv_express_bill_companyname)
        TextView tv_express_bill_companyname;

        @ViewInject(R.id.tv_express_bill_barcode)
        TextView tv_express_bill_barcode;

        @ViewInject(R.id.tv_express_bill_extend)
        TextView tv_express_bill_extend;

        @ViewInject(R.id.tv_express_bill_money)
        TextView tv_express_bill_money;

        @ViewInject(R.id.iv_express_bill_split)
        ImageView iv_express_bill_split;

        @ViewInject(R.id.view_express_bill_iv)
        ImageView view_express_bill_iv;
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

    }

    /**
     * Looks up the bill through the stored holder's position, so setHolder must be called before a
     * click arrives.
     */
    class OnItemClickListener implements View.OnClickListener {
        ViewHolder holder;

        public ViewHolder getHolder() {
            return holder;
        }

        public void setHolder(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Builds the same three extras for ExpressResultActivity as the list's item click.
                case R.id.view_express_bill_iv:
                    Bundle bundle = new Bundle();
                    bundle.putString("BillCode", listBill.get(holder.getPosition()).getBarCode());
                    bundle.putString("CompanyCode", listBill.get(holder.getPosition()).getCompanyExpressQueryCode());
                    bundle.putString("ExpressCompanyName", listBill.get(holder.getPosition()).getCompanyShortName());
                    UIHelper.startActivity(mContext, ExpressResultActivity.class, bundle);

                default:
                    break;
            }

        }
    }

}

/*
 * Shows one courier's profile. The courier id arrives in the launching intent's extras, and
 * initData logs it and starts an asynchronous GET for the details. The success callback parses the
 * reply into the shared courier field, then upDateView copies it into the views found in initView.
 * A server code other than 0 shows the server's message, and a parse error or network failure
 * shows the generic network-error toast; in those cases the views keep whatever the layout gave
 * them.
 */
package com.torlavex.customer.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.CourierInfo;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.domain.PickUpAddr;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class CourierDetailActivity extends BaseActivity {
    private static final String LOG="CourierDetailActivity";
    /**
     * Set only by a successful response and read only by upDateView.
     */
    private CourierInfo courier;
    private String courierID;
    private TextView mCourier_name;
    private TextView mCourier_belongs_company;
    private RatingBar mCourier_rating;
    private TextView mCourier_server_count;
    private TextView mCourier_taking_rate;
    private TextView mCourier_table_company;
    private TextView mCourier_table_place;
    private TextView mCourier_table_server_time;
    private TextView mCourier_table_take_area;

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Goes through getExtras(), so the intent must carry an extras bundle holding a courierID
        // string.
        courierID=intent.getExtras().getString("courierID");
        Log.d(LOG, "courierID=  "+courierID);
        getDetail();
    }

    private void getDetail() {
        HttpUtils http = new HttpUtils();
        RequestParams params = MyApplication.getRequestParams();
        Map<String, Object> map=new HashMap<>();
        map.put("CourierId", courierID);
        // The id goes into the URL itself, built by Util.mapToString from the one-entry map, while
        // params carries the app-wide request parameters from MyApplication.
        String url= URLS.COURIER_DETAIL+ Util.mapToString(map);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Log.d(LOG,"responseInfo=  "+responseInfo.result);
                    MessageResult result=MessageResult.parse(responseInfo.result);
                    // A null parse result ends here silently, with no toast and no view update.
                    if(result!=null){
                        if (result.getCode()==0){
                            Log.d(LOG,"result=  "+result);
                            String info = result.getData();
                            // Data is a JSON string that fastjson maps onto CourierInfo; any
                            // exception here or in upDateView lands in the catch below and shows
                            // the network-error toast.
                            courier =JSONObject.parseObject(info, CourierInfo.class);
                            Log.d(LOG,"courier=  "+courier.getCompanyBranchName());
                            upDateView();
                        }
                        else {
                            UIHelper.ToastMessage(mContext, result.getMsg());
                        }
                    }
                }catch (Exception e){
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
     * Runs from the response callback and writes to the views assigned in initView, so those views
     * must exist by the time the reply arrives.
     */
    protected void upDateView() {
        mCourier_name.setText(courier.getUserName());
        mCourier_belongs_company.setText(courier.getCompanyShortName());
        mCourier_rating.setRating(courier.getStars());
        mCourier_server_count.setText(""+courier.getServices());
        // With zero or negative services the pick-up rate shows a dash instead of a percentage.
        if(courier.getServices()<=0){
            mCourier_taking_rate.setText("-");
        }else{
            // PickupRate is parsed as a float, scaled by 100 and truncated, e.g. "0.876" gives
            // 87.6, then 87, shown as "87%".
            mCourier_taking_rate.setText(String.valueOf((int)(Float.valueOf(courier.getPickupRate())*100))+"%");
        }
        mCourier_table_company.setText(courier.getCompanyName());
        mCourier_table_place.setText(courier.getCompanyBranchName());
        mCourier_table_server_time.setText(courier.getServiceTime());
        StringBuilder take_area=new StringBuilder();

        // Each pick-up address adds its road detail, start number, a dash, its end number and a
        // fixed suffix, then a label for SingleOrDouble 1 or 2; other values add no label.
        for (PickUpAddr pua : courier.getPickUpAddr()) {
            take_area.append(pua.getRoadDetail()).append(pua.getRoadStartNo()).append("-").append(pua.getRoadEndNo()).append("号");
            switch (pua.getSingleOrDouble()){
                case 1:
                    take_area.append("单号");
                    break;
                case 2:
                    take_area.append("双号");
                    break;
            }
            // A semicolon follows every entry whose UserAddressId differs from the last entry's,
            // so addresses A, B, C read "A;B;C". An earlier entry that shares the last one's id
            // also gets no separator.
            if(!pua.getUserAddressId().equals(courier.getPickUpAddr().get(courier.getPickUpAddr().size()-1).getUserAddressId())){
                take_area.append(";");
            }
        }
        mCourier_table_take_area.setText(take_area.toString());

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_courier_detail);
        mCourier_name= (TextView) findViewById(R.id.courier_detail_name_tv);
        mCourier_belongs_company= (TextView) findViewById(R.id.courier_detail_belongs_company_tv);
        mCourier_rating= (RatingBar) findViewById(R.id.courier_detail_rating_rb);
        mCourier_server_count= (TextView) findViewById(R.id.courier_server_count_tv);
        mCourier_taking_rate= (TextView) findViewById(R.id.courier_take_rate_tv);
        mCourier_table_company= (TextView) findViewById(R.id.courier_company_name_tv);
        mCourier_table_place= (TextView) findViewById(R.id.courier_place_branch_tv);
        mCourier_table_server_time= (TextView) findViewById(R.id.courier_server_time_tv);
        mCourier_table_take_area= (TextView) findViewById(R.id.courier_take_area_tv);

    }

    @Override
    public void setListener() {

    }

    @Override
    public void fillView() {
        // Hides the header title on this screen.
        head_title_tv.setVisibility(View.INVISIBLE);
    }
}

/*
 * Shows the details of one cancelled express order, fetched from the server by the order id that
 * the launching intent carries in its extras. initView binds the text views, fixes the status
 * label and hides the phone button. initData reads the id and shows the loading dialog. Every
 * onResume sends the GET again, so the page refreshes whenever the user returns to it. A
 * successful reply is parsed into mExpressOrderFinished, which upDataView spreads over the views
 * and which the courier-name click reads later. The title bar's right button opens a popup
 * offering common questions and a complaint call.
 */
package com.torlavex.customer.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.Constant;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.ExpressOrderFinished;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.utils.DateUtil;
import com.torlavex.customer.utils.GetCityUtil;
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

/**
 * Keeps the bound views and the last order loaded from the server for a single order id.
 */
public class CancelDetailActivity extends BaseActivity {

    private TextView express_orderID_tv;
    private TextView express_order_date_tv;
    private TextView express_province_tv;
    private TextView express_street_tv;
    private TextView express_target_tv;
    private TextView express_order_count_tv;
    private TextView express_weight_tv;
    private TextView express_get_time_tv;
    private TextView courier_name_tv;
    private TextView courier_company_tv;
    private TextView order_call_phone_tv;
    private TextView payment_status_tv;
    /**
     * Set only by a successful getData reply; upDataView and the courier-name click both read it.
     */
    private ExpressOrderFinished mExpressOrderFinished;
    private TextView express_take_date_tv;
    private TextView cancle_reason_detail_tv;
    private String mexpressOrderId;
    private TextView cancle_reason_tv;
    private String courierID = "";

    /**
     * Dispatches clicks by view id; only the title bar's right button does anything, opening the
     * popup menu anchored to that button.
     */
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.head_right_new_tv:
                showPop(v);
                break;

            default:
                break;
        }
    }

    @Override
    public void initData() {

        // The intent must carry extras with an ExpressOrderId string; getData appends it to the
        // request URL.
        mexpressOrderId = getIntent().getExtras().getString("ExpressOrderId");
        // Shows the loading dialog, which getData's callbacks dismiss.
        loadIng("加载中", false);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_cancel_detail);
        express_orderID_tv = (TextView) this.findViewById(R.id.express_orderID_tv);
        express_order_date_tv = (TextView) this.findViewById(R.id.express_order_date_tv);
        express_province_tv = (TextView) this.findViewById(R.id.express_province_tv);
        express_street_tv = (TextView) this.findViewById(R.id.express_street_tv);
        express_target_tv = (TextView) this.findViewById(R.id.express_target_tv);
        express_order_count_tv = (TextView) this.findViewById(R.id.express_order_count_tv);
        express_weight_tv = (TextView) this.findViewById(R.id.express_weight_tv);
        // Bound to the take-time view; upDataView writes the pickup window or the deadline time
        // here.
        express_get_time_tv = (TextView) this.findViewById(R.id.express_take_time_tv);
        courier_name_tv = (TextView) this.findViewById(R.id.courier_name_tv);
        courier_company_tv = (TextView) this.findViewById(R.id.courier_company_tv);
        order_call_phone_tv = (TextView) this.findViewById(R.id.order_call_phone_tv);
        payment_status_tv = (TextView) this.findViewById(R.id.payment_status_tv);
        express_take_date_tv = (TextView) this.findViewById(R.id.express_take_date_tv);
        // The status text is fixed, because this screen only shows cancelled orders, and the call
        // button is hidden.
        payment_status_tv.setText("已取消");
        order_call_phone_tv.setVisibility(View.GONE);
        cancle_reason_detail_tv = (TextView) this.findViewById(R.id.cancle_reason_detail_tv);
        cancle_reason_tv = (TextView) this.findViewById(R.id.cancle_reason_tv);

    }

    @Override
    public void setListener() {

        // Opens the courier detail page with the courier id taken from the loaded order.
        courier_name_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("courierID", mExpressOrderFinished.getCourierId());
                UIHelper.startActivity(mContext, CourierDetailActivity.class, bundle);
            }
        });

    }

    @Override
    public void fillView() {
        head_title_tv.setText("订单详情");
        // Makes the right title button visible; onClick opens the popup from it.
        head_right_tv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than once at creation reloads the order each time the screen comes
        // back to the front.
        getData();
    }

    private void getData() {

        HttpUtils http = new HttpUtils();
        // Uses the application's shared request params; the order id goes only into the URL, not
        // into these params.
        RequestParams params = MyApplication.getRequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ExpressOrderId", mexpressOrderId);
        // The id is appended straight onto the endpoint, so the id "123" gives
        // USER_GET_CANCELED_ORDER followed by "123".
        String url = URLS.USER_GET_CANCELED_ORDER + this.mexpressOrderId;
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Code 0 means success and carries the order JSON in data. LOGIN_CONFLICT
                    // sends the user to the login-conflict screen. Any other code shows the
                    // server's message.
                    MessageResult result = MessageResult.parse(responseInfo.result);
                    Log.d("result", responseInfo.result);
                    // Every answer dismisses the loading dialog, as does onFailure.
                    dialog.dismiss();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            String info = result.getData();
                            // Parses the data string into the order and then redraws every view
                            // from it.
                            mExpressOrderFinished = ExpressOrderFinished.parse(info);
                            courierID = mExpressOrderFinished.getCourierId();
                            upDataView();
                        } else if (result.getCode() == Constant.LOGIN_CONFLICT) {// 如果登录过期或打开app时发现未登录，则需登录
                            UIHelper.startActivity(mContext, LoginConflict.class);
                        } else {
                            UIHelper.ToastMessage(mContext, result.getMsg());
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                UIHelper.ToastMessage(mContext, R.string.net_work_error);
            }
        });
    }

    protected void upDataView() {
        express_orderID_tv.setText("单号" + mExpressOrderFinished.getOrderNo());
        // The creation time is trimmed before being formatted as a short date.
        express_order_date_tv.setText(DateUtil.getShortDate(mExpressOrderFinished.getCreateTime().trim()));
        // 地址处理
        String startAreaShow = mExpressOrderFinished.getStartAreaDetail();

        // The destination line shows only the province that GetCityUtil derives from the full
        // end-area name.
        express_target_tv.setText(GetCityUtil.GetProvince((mExpressOrderFinished.getEndAreaFullName())));

        // Splits the start address over two lines. A 10-character address puts characters 0–6 on
        // the province line and the last 3 on the street line, and an 8-character one leaves 1 for
        // the street. Anything shorter goes whole on the province line and the street line is
        // hidden.
        if (startAreaShow.length() >= 8) {
            String startArea_one = startAreaShow.substring(0, 7);
            String startArea_two = startAreaShow.substring(7);
            express_province_tv.setText(startArea_one);
            express_street_tv.setText(startArea_two);
        } else {
            express_province_tv.setText(startAreaShow);
            express_street_tv.setVisibility(View.GONE);
        }



        express_order_count_tv.setText(mExpressOrderFinished.getCount() + "单");
        // The weight scope code is turned into display text by Util.toWeightScope.
        express_weight_tv.setText(Util.toWeightScope(mExpressOrderFinished.getWeightScope()));

        Drawable drawableRight = null;
        // Type 1 shows the creation date and a fixed 9:00–18:00 window. Types 2 and 3 add an icon
        // after the time and show the date and deadline from takeExpressTime. Other values leave
        // both views as they were.
        switch (mExpressOrderFinished.getPickType()) {
            case 1:// 普通预约
                String pickdate = DateUtil.getShortDateNoTime(mExpressOrderFinished.getCreateTime());
                express_take_date_tv.setText(pickdate);
                express_get_time_tv.setText("9:00-18:00取件");
                break;
            case 2:// 加急取件
                drawableRight = getResources().getDrawable(R.drawable.icon_urgent_time_type_white);
                // setCompoundDrawables draws with the drawable's own bounds, so without this call
                // the icon would have zero size.
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                express_get_time_tv.setCompoundDrawables(null, null, drawableRight, null);

                express_take_date_tv.setText(DateUtil.getShortDateNoTime(mExpressOrderFinished.getTakeExpressTime()));
                express_get_time_tv.setText(DateUtil.getShortTime(mExpressOrderFinished.getTakeExpressTime()) + "前取件");
                break;
            case 3:// 夜间取件
                drawableRight = getResources().getDrawable(R.drawable.icon_night_time_type_white);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                express_get_time_tv.setCompoundDrawables(null, null, drawableRight, null);

                express_take_date_tv.setText(DateUtil.getShortDateNoTime(mExpressOrderFinished.getTakeExpressTime()));
                express_get_time_tv.setText(DateUtil.getShortTime(mExpressOrderFinished.getTakeExpressTime()) + "前取件");
                break;
            default:
                break;
        }

        //取消类型
        switch (mExpressOrderFinished.getReasonType()) {
            // Reason types 0 to 5 each map to their own string resource; any other value leaves
            // the reason text unchanged.
            case 0:
                cancle_reason_tv.setText(getResources().getString(R.string.cancle_express_record_type0));
                break;
            case 1://已与快递员协商一致
                cancle_reason_tv.setText(getResources().getString(R.string.cancle_express_record_type1));
                break;
            case 2://快递员迟迟未拿件
                cancle_reason_tv.setText(getResources().getString(R.string.cancle_express_record_type2));
                break;
            case 3://有其他个人原因
                cancle_reason_tv.setText(getResources().getString(R.string.cancle_express_record_type3));
                break;
            case 4:
                cancle_reason_tv.setText(getResources().getString(R.string.cancle_express_record_type4));
                break;
            case 5:
                cancle_reason_tv.setText(getResources().getString(R.string.cancle_express_record_type5));
                break;
            default:
                break;
        }

        // The courier name view is also the click target that opens the courier page.
        courier_name_tv.setText(mExpressOrderFinished.getCourierName());
        courier_company_tv.setText(mExpressOrderFinished.getCompanyShortName());
        //取消原因
        cancle_reason_detail_tv.setText(mExpressOrderFinished.getReasonRemark());

    }

    /**
     * Each call inflates a new menu layout and stores a new PopupWindow in mPopup, which the item
     * listeners dismiss.
     */
    private void showPop(View titleBar) {
        View popLayout = LayoutInflater.from(this).inflate(R.layout.view_pop_show_for_detail, null);
        mPopup = new PopupWindow(popLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(true);
        mPopup.update();
        // Being focusable and outside-touchable with a background drawable set lets a tap outside
        // the popup dismiss it.
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        // Drops the popup below the anchor, shifted 60dp to the left and 20 pixels up.
        mPopup.showAsDropDown(titleBar, -UIHelper.Dp2Px(mContext, 60), -20);

        // 取消订单
        popLayout.findViewById(R.id.pop_cancel_order).setVisibility(View.GONE);
        // 常见问题
        popLayout.findViewById(R.id.pop_frequentl_questions).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses the popup first, so it isn't left open when the user comes back from
                // the opened screen.
                mPopup.dismiss();
                UIHelper.startActivity(mContext, CommonProblemActivity.class);
            }
        });
        // 投诉订单
        popLayout.findViewById(R.id.pop_complaint_order).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopup.dismiss();
                // Offers to call the service number stored in the string resources.
                UIHelper.showTel(mContext, mContext.getResources().getString(R.string.service_tel));
            }
        });
    }
}

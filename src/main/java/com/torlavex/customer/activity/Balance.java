/*
 * Shows the user's account balance, fetched once by getData with a GET request that bypasses the
 * HTTP cache. The request callback parses the reply into money and shows it formatted. fillView
 * and onResume redraw the value from the same field. Taps open the transaction details screen or
 * the pay password screen.
 */
package com.torlavex.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.domain.UserAccountList;
import com.torlavex.customer.utils.NumberFormatUtil;
import com.torlavex.customer.utils.UIHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的余额
 *
 */
public class Balance extends BaseActivity implements View.OnClickListener {
    private TextView account_balance_value_tv;//余额

    @ViewInject(R.id.head_right_new_tv)
    TextView head_right_new_tv;

    /**
     * Last balance returned by the server; it stays 0.0 until the first successful response.
     */
    private double money;

    @Override
    public void initData() {
        getData();
    }

    /**
     * 获取账户余额信息
     */
    protected void getData() {
        HttpUtils mHttpUtils = new HttpUtils();
        String orderList = URLS.USER_ACCOUNT;
        RequestParams params = MyApplication.getRequestParams();
        //设置缓存时间
        mHttpUtils.configDefaultHttpCacheExpiry(0);
        mHttpUtils.send(HttpRequest.HttpMethod.GET, orderList, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MessageResult jsonResponse = MessageResult.parse(responseInfo.result);
                String data="";
                if (jsonResponse !=null){
                    if (jsonResponse.getCode() == 0) {
                        data = jsonResponse.getData();
                        // Only code 0 replaces money and shows the label; any other code shows the
                        // server message, and a null parse result does nothing.
                        UserAccountList userAccountList= UserAccountList.parse(data);
                        money = userAccountList.getMoney();
                        account_balance_value_tv.setVisibility(View.VISIBLE);

                        // The callback writes to account_balance_value_tv, so initView must have
                        // bound that view before the response arrives.
                        account_balance_value_tv.setText(String.valueOf(NumberFormatUtil.DecimalFormat(money)));
                    }else{
                        onError(jsonResponse.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                onError(getResources().getString(R.string.net_work_error));
            }
        });
    }

    protected void onError(String msg) {
        UIHelper.ToastMessage(mContext, msg);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_balance);
        // The injection binds the @ViewInject field head_right_new_tv; it must follow
        // setContentView, or the view lookup fails and the next lines get null.
        ViewUtils.inject(mContext);
        account_balance_value_tv = (TextView) findViewById(R.id.account_balance_value_tv);
        // The balance stays invisible until a successful response makes it visible, so the initial
        // 0.0 is never shown as if it were real.
        account_balance_value_tv.setVisibility(View.INVISIBLE);
        head_right_new_tv.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        head_right_new_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                UIHelper.startActivity(mContext, CommonProblemActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Values below one cent are shown as "0.00", so 0.004 shows "0.00" and 12.5 goes through
        // the formatter.
        if (money<0.01) {
            account_balance_value_tv.setText("0.00");
        }else {
            account_balance_value_tv.setText(String.valueOf(NumberFormatUtil
                    .DecimalFormat(money)));
        }
    }

    @Override
    public void fillView() {
        head_title_tv.setVisibility(View.INVISIBLE);
        account_balance_value_tv.setText(String.valueOf(NumberFormatUtil.DecimalFormat(money)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_wallet_transaction_details_tv:// 交易明细
                UIHelper.startActivity(this, PaymentDetailsActivity.class);
                break;
            case R.id.my_wallet_pay_psd_tv:
                MyApplication application = new MyApplication();
                Bundle bundle = new Bundle();
                // setMode 2 is sent when the current user already has a pay password and 1 when
                // not, so SetPayPassword can choose between changing and creating one.
                if (application.getCurrentUser().isIsHavePayPassword()) {
                    bundle.putInt("setMode", 2);
                } else {
                    bundle.putInt("setMode", 1);
                }
                UIHelper.startActivity(mContext, SetPayPassword.class, bundle);
                break;
            default:
                break;
        }
    }
}

/*
 * Shows the cost breakdown of one order, taken from a CostDetail passed as the "costDetail" extra.
 * The total fee is split into an express part (fee minus service amount) and a service surcharge
 * labelled by pick type. A coupon line and the pay channel follow, and the amount actually paid is
 * fee minus coupon. If the extra is missing or cannot be read, the layout's default texts stay in
 * place.
 */
package com.torlavex.customer.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.R;
import com.torlavex.customer.domain.CostDetail;
import com.torlavex.customer.domain.SysEnums;

import java.text.DecimalFormat;
import java.text.MessageFormat;

/**
 * @Description: 费用明细
 */
public class CostDetailActivity extends BaseActivity {
    //支付金额
    private TextView payment_cost_detail_tv;
    //快递费用
    private TextView cost_detail_express_tv;
    //服务类型，如加急费
    private TextView cost_detail_server_type_tv;
    //服务费用
    private TextView cost_detail_server_tv;
    //优惠金额
    private TextView cost_detail_coupon_tv;
    //优惠金额
    private LinearLayout cost_detail_coupon_llt;
    //服务费
    private LinearLayout cost_detail_server_llt;
    //支付方式
    private TextView cost_detail_pay_type_tv;
    //实际支付
    private TextView cost_detail_pay_amount_tv;

    /**
     * Null when the extra is absent or cannot be cast. fillView checks this before calling
     * showDetail.
     */
    private CostDetail mCostDetail;
    private DecimalFormat df = new DecimalFormat("0.00");

    @Override
    public void initData() {
        try {
            // Any failure here, such as no extras or a wrong type, is swallowed and leaves
            // mCostDetail null.
            mCostDetail = (CostDetail) getIntent().getExtras().get("costDetail");
        } catch (Exception e) {
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_cost_detail);
        payment_cost_detail_tv = (TextView) findViewById(R.id.payment_cost_detail_tv);
        cost_detail_express_tv = (TextView) findViewById(R.id.cost_detail_express_tv);
        cost_detail_server_type_tv = (TextView) findViewById(R.id.cost_detail_server_type_tv);
        cost_detail_server_tv = (TextView) findViewById(R.id.cost_detail_server_tv);
        cost_detail_coupon_tv = (TextView) findViewById(R.id.cost_detail_coupon_tv);
        cost_detail_pay_type_tv = (TextView) findViewById(R.id.cost_detail_pay_type_tv);
        cost_detail_pay_amount_tv = (TextView) findViewById(R.id.cost_detail_pay_amount_tv);
        cost_detail_server_llt = (LinearLayout) findViewById(R.id.cost_detail_server_llt);
        cost_detail_coupon_llt = (LinearLayout) findViewById(R.id.cost_detail_coupon_llt);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void fillView() {
        head_title_tv.setText("查看明细");
        if (mCostDetail != null)
            showDetail();
    }

    private void showDetail() {
        // Fee and ServiceAmount are numeric strings. A non-numeric value throws
        // NumberFormatException, which is not caught here.
        double totalMoney = Double.parseDouble(mCostDetail.getFee());
        int pickType = mCostDetail.getPickType();
        double serviceAmount = Double.parseDouble(mCostDetail.getServiceAmount());
        String remark = MessageFormat.format("{0}元", df.format(serviceAmount));
        // The express part is fee minus service, for example fee 20 and service 5 give "15.00元",
        // and the service line shows "5.00元".
        String expressCost = MessageFormat.format("{0}元", df.format(totalMoney - serviceAmount));
        payment_cost_detail_tv.setText(df.format(totalMoney));
        // Type 1 makes the service row invisible while keeping its space. Types 2 and 3 set the
        // label, and other types keep the layout's own label.
        switch (pickType) {
            case 1:
                cost_detail_server_llt.setVisibility(View.INVISIBLE);
                break;
            case 2:
                cost_detail_server_type_tv.setText("加急费");
                break;
            case 3:
                cost_detail_server_type_tv.setText("夜间费");
                break;
        }
        cost_detail_express_tv.setText(expressCost);
        cost_detail_server_tv.setText(remark);

        double couponAmount = mCostDetail.getUsedCouponAmount();
        String couponShow = MessageFormat.format("{0}元", df.format(couponAmount));
        String payTypeShow = "";
        String payTypeCode = mCostDetail.getPayType();
        // Paid is fee minus coupon, for example 20 − 3 = "17.00元". The service amount is neither
        // added nor subtracted.
        String realPay = MessageFormat.format("{0}元", df.format(totalMoney - couponAmount));
        // A coupon of exactly zero hides the coupon row but keeps its space.
        if (mCostDetail.getUsedCouponAmount() == 0d)
            cost_detail_coupon_llt.setVisibility(View.INVISIBLE);
        else
            cost_detail_coupon_tv.setText(couponShow);

        // The channel code is matched against four SysEnums values. An unknown code shows an empty
        // label, and a null code throws.
        if (payTypeCode.equals(SysEnums.EnumPayChannel.CashPay.getValue())) {
            payTypeShow = "现金支付";
        } else if (payTypeCode.equals(SysEnums.EnumPayChannel.WxAppPay.getValue())) {
            payTypeShow = "微信支付";
        } else if (payTypeCode.equals(SysEnums.EnumPayChannel.AliPay.getValue())) {
            payTypeShow = "支付宝支付";
        } else if (payTypeCode.equals(SysEnums.EnumPayChannel.WalletPay.getValue())) {
            payTypeShow = "钱包支付";
        }
        cost_detail_pay_type_tv.setText(payTypeShow);
        cost_detail_pay_amount_tv.setText(realPay);
    }
}

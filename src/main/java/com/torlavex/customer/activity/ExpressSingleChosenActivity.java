/*
 * Shows the details of one express order. On each resume it fetches the order by the id and state
 * from the launching intent, parses the reply into a selected-order or finished-order object, and
 * fills the views by making the matching included layouts visible. For a finished order, the pay
 * status chooses between the paid layout, which also has a courier rating bar, and the unpaid
 * layout with its pay-mode views. Clicks go through onClick and a popup menu, which open the
 * cancel, payment, cost, bill, courier and phone screens with Bundles. Leaving a paid, unrated
 * order after the user drags the rating bar posts the rating instead of going back, and the screen
 * finishes when that request returns.
 */
package com.torlavex.customer.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.Constant;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.CostDetail;
import com.torlavex.customer.domain.ExpressOrderFinished;
import com.torlavex.customer.domain.ExpressOrderSelected;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.domain.SysEnums;
import com.torlavex.customer.utils.AppManager;
import com.torlavex.customer.utils.DateUtil;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ExpressSingleChosenActivity extends BaseActivity {


    // 派件中订单视图
    private RelativeLayout expree_state_waitting;
    // 待付款订单视图
    private LinearLayout expree_state_obligations;
    // 已完成订单视图
    private LinearLayout expree_state_finish;

    //专门在待取件界面显示的头部
    private LinearLayout express_for_take_head;
    /**
     * Header text views, each looked up once in initView. The date, route, count and weight views
     * are filled by both upDataView and upDataViewFinished, while the pay-suffixed views are
     * written only on the finished-order path.
     */
    private TextView express_orderID_tv, express_order_date_tv,
            express_orderID_for_pay_tv, express_get_time_pay_tv,
            express_get_time_tv, express_province_tv, express_street_tv,
            express_target_tv, express_order_count_tv, express_weight_tv,
            courier_name_tv, courier_company_tv, courier_company_pay_tv,
            courier_name_pay_tv, payment_status_pay_tv, express_expense_tv,
            order_call_phone_pay_tv;
    //具体价格详情
    private TextView express_single_price_detail_tv;
    //专门在待付款界面显示的头部
    private LinearLayout express_for_pay_head;

    //订单详情
    private TextView tv_express_createtime, tv_pickup_address,
            tv_express_bill_number,  tv_express_payment_fee,
            tv_express_payment_fee_des, tv_express_finish_bill_number,
            tv_reale_pickup_time,tv_express_payment_coupon_amount,tv_express_rebate;

    // 请求码
    private static final int REQUEST_CODE_cancel = 600;
    /**
     * Layout made visible only when a fetched finished-order record's status text, after trimming,
     * is not "已完成".
     */
    private RelativeLayout expree_state_cancel;
    /**
     * Parsed reply for state 2; it stays null until a state 2 request succeeds and parses.
     */
    private ExpressOrderSelected mExpressOrderSelected;
    /**
     * Courier id from the latest parsed order, passed to CourierDetailActivity; it stays empty
     * until a reply has been parsed.
     */
    private String courierID = "";

    //待付款界面点击的是哪种支付方式
    private String channelNo = "";
    //专门控制double类型的位数的-----保留两位小数
    private DecimalFormat df = new DecimalFormat("0.00");

    //订单状态
    private int state;
    /**
     * Order id from the intent, sent in both network requests and in the Bundles for the cancel,
     * bill, payment and cancel-detail screens.
     */
    private String mexpressOrderId;
    /**
     * Read in pushDo; when true, pushDo also calls AppManager's finishActivity after the base
     * work.
     */
    private boolean fromTake = false;
    private RatingBar finish_courier_rating_rb;
    /**
     * Parsed reply for state 3; getCostDetail, showPop, goBack and onBackPressed test it for null
     * before reading finished-order data.
     */
    private ExpressOrderFinished mExpressOrderFinished;
    private TextView evaluate_hint;
    /**
     * Set only by the rating bar listener to its fromUser flag. It decides whether paymentComplete
     * resets the bar to 0 and whether leaving the screen uploads a rating.
     */
    private boolean canEvaluate = false;
    /**
     * Pay status of the finished order as an int, set in upDataViewFinished; the value 3 selects
     * the paid branch.
     */
    private int payStatus;

    @Override
    public void initData() {
        setContentView(R.layout.activity_express_single_chosen);
        // Both extras come from getExtras(), which returns null when the intent carries no extras,
        // so the launcher must pass a Bundle. A missing state reads as 0, which matches none of
        // getData's branches.
        state = getIntent().getExtras().getInt("state");
        mexpressOrderId = getIntent().getExtras().getString("ExpressOrderId");
    }

    @Override
    protected void pushDo() {
        super.pushDo();
        // The try covers an intent without extras, where getExtras() is null; a missing key reads
        // as false.
        try {
            fromTake = getIntent().getExtras().getBoolean("fromTake");
        } catch (Exception e) {
            fromTake = false;
        }
        if (fromTake) {
            AppManager.getAppManager().finishActivity();
        }
    }

    private void getData() {
        HttpUtils http = new HttpUtils();
        RequestParams params = MyApplication.getRequestParams();
        Map<String, Object> map = new HashMap<>();
        map.put("ExpressOrderId", mexpressOrderId);
        String url = "";

        // The URL depends on the state. States 2 and 3 append the id map, passed through
        // Util.mapToString, to their URL constants. State 4 appends the bare id. Any other state
        // leaves the url empty.
        if (state == 2) {
            url = URLS.USER_GET_SELECTED_ORDER + Util.mapToString(map);
        } else if (state == 4) {
            url = URLS.USER_GET_CANCELED_ORDER + mexpressOrderId;
        } else if (state == 3) {
            url = URLS.USER_GET_FINISHED_ORDER + Util.mapToString(map);
        }
        // The callback runs when the response arrives, after the views were looked up in initView,
        // so the update methods can write to them directly.
        http.send(HttpRequest.HttpMethod.GET, url, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                MessageResult result = MessageResult.parse(
                                        responseInfo.result);
                                // A null parse result shows nothing. LOGIN_CONFLICT opens the login
                                // conflict screen, and any other non-zero code toasts the server
                                // message.
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        String info = result.getData();
                                        // Only states 2 and 3 parse the data field. For state 2, a
                                        // null parse skips the view update. In both cases
                                        // courierID is taken from the object that was just parsed.
                                        if (state == 2) {
                                            mExpressOrderSelected = ExpressOrderSelected.parse(info);
                                            if (mExpressOrderSelected != null) {
                                                upDataView();
                                                courierID = mExpressOrderSelected.getCourierId();
                                            }
                                        } else if (state == 3) {
                                            mExpressOrderFinished = ExpressOrderFinished.parse(info);
                                            courierID = mExpressOrderFinished.getCourierId();
                                            upDataViewFinished();
                                        }
                                    } else if (result.getCode() == Constant.LOGIN_CONFLICT) {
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
                            // A transport failure only toasts the network error and leaves any
                            // earlier content on screen.
                            UIHelper.ToastMessage(mContext,
                                    R.string.net_work_error);
                        }
                    }
            );
    }

    /**
     * Fills the pay head for a finished record, then branches on the status text and pay status.
     * "已完成" with pay status 3 goes to paymentComplete. "已完成" with any other status shows the
     * unpaid layout with the total fee. Any other text shows the cancel layout.
     */
    private void upDataViewFinished() {
        express_for_pay_head.setVisibility(View.VISIBLE);
        express_orderID_for_pay_tv.setText("单号" + mExpressOrderFinished.getOrderNo());

        String createTime = DateUtil.getShortDate(mExpressOrderFinished.getCreateTime());
        tv_express_createtime.setText(createTime);

        // Slashes are removed from the area full name before the detail is appended; for example,
        // area "A/B/C" with detail "12" gives "ABC12".
        String address = MessageFormat.format("{0}{1}", mExpressOrderFinished.getStartAreaFullName().replace("/", ""), mExpressOrderFinished.getStartAreaDetail());
        tv_pickup_address.setText(address);

        express_order_date_tv.setText(mExpressOrderFinished.getCreateTime());
        // One line holds the route: the start area without slashes, then the detail, then an
        // arrow, then the end area, which keeps its slashes.
        express_province_tv.setText(mExpressOrderFinished.getStartAreaFullName().replace("/", "") + mExpressOrderFinished.getStartAreaDetail() + "→" + mExpressOrderFinished.getEndAreaFullName());
        express_order_count_tv.setText(mExpressOrderFinished.getRealCount() + "单");

        express_weight_tv.setText(Util.toWeightScope(mExpressOrderFinished.getWeightScope()));

        // Pick type 1 shows the creation date with a fixed 9:00-18:00 window and the whole fee as
        // express fee. Other types show the requested take time and split the fee.
        int pickType = mExpressOrderFinished.getPickType();
        if (pickType == 1) {
            String date = DateUtil.getShortDateNoTime(mExpressOrderFinished.getCreateTime());
            express_get_time_pay_tv.setText(date + "  9:00-18:00取件");
            express_single_price_detail_tv.setText("快递费" + df.format(Double.parseDouble(mExpressOrderFinished.getFee())));
        } else {
            // The fee is treated as a total that includes the service amount. For example, fee
            // "25" with service "5" gives "快递费20.00", plus "+加急费5.00" for type 2 or "+夜间费5.00" for
            // type 3. Other types above 1 get only the express part. Both strings must parse as
            // doubles, or the exception ends in getData's catch.
            double totalMoney = Double.parseDouble(mExpressOrderFinished.getFee());
            double serviceAmount = Double.parseDouble(mExpressOrderFinished.getServiceAmount());

            String remark = MessageFormat.format("快递费{0}", df.format((totalMoney - serviceAmount)));
            String time = DateUtil.getShortDate(mExpressOrderFinished.getTakeExpressTime());
            express_get_time_pay_tv.setText(time + "  取件");
            if (pickType == 2) {
                remark += MessageFormat.format("+加急费{0}", df.format(serviceAmount));
            }
            if (pickType == 3) {
                remark += MessageFormat.format("+夜间费{0}", df.format(serviceAmount));
            }
            express_single_price_detail_tv.setText(remark);
        }
        // Integer.valueOf throws on a non-numeric pay status, and getData's catch absorbs it after
        // the views above have already been filled.
        payStatus = Integer.valueOf(mExpressOrderFinished.getPayStatus());
        courier_name_pay_tv.setText(mExpressOrderFinished.getCourierName());
        courier_company_pay_tv.setText(mExpressOrderFinished.getCompanyShortName());
        tv_express_bill_number.setText(mExpressOrderFinished.getRealCount() + "个快递单>");

        // The status text is trimmed before it is compared with "已完成", so getOrderStatus() must
        // not be null.
        if (mExpressOrderFinished.getOrderStatus().trim().equals("已完成")) {
            switch (payStatus) {
                case 3:
                    paymentComplete();
                    tv_reale_pickup_time.setText(DateUtil.getShortDate(mExpressOrderFinished.getRealTakeDateTime()) + "已取件");
                    break;
                // Any pay status other than 3 shows the unpaid layout, labels it "待付款" and prints
                // the fee with two decimals; for example, "7.5" becomes "7.50".
                default:
                    tv_reale_pickup_time.setText(DateUtil.getShortDate(mExpressOrderFinished.getRealTakeDateTime()) + "已取件");
                    expree_state_obligations.setVisibility(View.VISIBLE);
                    payment_status_pay_tv.setText("待付款");
                    String totalMoney = df.format(Double.parseDouble(mExpressOrderFinished.getFee()));
                    express_expense_tv.setText(totalMoney);
                    break;
            }
        } else {
            payment_status_pay_tv.setText("已取消");
            expree_state_cancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the take head and shows the waiting layout for a state 2 record. Unlike the finished
     * path, the start area, detail and end area go to three separate views with no slash removal,
     * and no price is shown.
     */
    private void upDataView() {
        express_for_take_head.setVisibility(View.VISIBLE);
        express_orderID_tv.setText("单号" + mExpressOrderSelected.getOrderNo());
        express_order_date_tv.setText("" + mExpressOrderSelected.getCreateTime());
        express_province_tv.setText(mExpressOrderSelected.getStartAreaFullName());
        express_street_tv.setText(mExpressOrderSelected.getStartAreaDetail());
        express_target_tv.setText(mExpressOrderSelected.getEndAreaFullName());
        express_order_count_tv.setText(mExpressOrderSelected.getRealCount() + "单");
        express_weight_tv.setText(Util.toWeightScope(mExpressOrderSelected.getWeightScope()));

        // As on the finished path, pick type 1 pairs the creation date with the fixed window, and
        // every other type shows the requested take time.
        if (mExpressOrderSelected.getPickType() == 1) {
            String date = DateUtil.getShortDateNoTime(mExpressOrderSelected.getCreateTime());
            express_get_time_tv.setText(date + "  9:00-18:00取件");
        } else {
            String time = DateUtil.getShortDate(mExpressOrderSelected.getTakeExpressTime());
            express_get_time_tv.setText(time + "  取件");
        }

        courier_name_tv.setText(mExpressOrderSelected.getCourierName());
        courier_company_tv.setText(mExpressOrderSelected.getCompanyShortName());

        expree_state_waitting.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up every view once. The included layouts keep the visibility set in the layout file
     * until the update methods turn them VISIBLE or GONE.
     */
    @Override
    public void initView() {
        //一些相同的布局include进去了，所以就不能用同一个ID

        // 待支付订单布局
        expree_state_obligations =(LinearLayout) findViewById(
                R.id.express_state_obligations_include);

        // 订单完成布局
        expree_state_finish = (LinearLayout) findViewById(
                R.id.express_state_finish_include);

        //派件中订单布局
        expree_state_waitting = (RelativeLayout)
                findViewById(R.id.express_state_waitting_include);

        //已取消订单布局
        expree_state_cancel = (RelativeLayout) findViewById(
                R.id.express_state_cancel_include);

        //待付款头部显示信息
        express_for_pay_head = (LinearLayout) findViewById(
                R.id.express_for_pay_head_include);
        //待取件头部显示信息
        express_for_take_head =  (LinearLayout) findViewById(
                R.id.express_for_take_head_include);

        //以下是头部
        //单号
        express_orderID_tv = (TextView) findViewById(R.id.express_orderID_tv);
        //下单日期
        express_order_date_tv = (TextView) findViewById(R.id.express_order_date_tv);
        //取件所在城市
        express_province_tv = (TextView) findViewById(R.id.express_province_tv);
        //取件所在街道
        express_street_tv = (TextView) findViewById(R.id.express_street_tv);
        //投向去向
        express_target_tv = (TextView) findViewById(R.id.express_target_tv);
        //快递单数
        express_order_count_tv = (TextView) findViewById(R.id.express_order_count_tv);
        //重量范围
        express_weight_tv = (TextView) findViewById(R.id.express_weight_tv);
        //取件时间
        express_get_time_tv = (TextView) findViewById(R.id.express_take_date_tv);
        //快递员名称
        courier_name_tv = (TextView) findViewById(R.id.courier_name_tv);
        //快递员派送公司
        courier_company_tv = (TextView) findViewById(R.id.courier_company_tv);

        //待付款头部显示
        //单号
        express_orderID_for_pay_tv = (TextView) findViewById(
                R.id.express_orderID_for_pay_tv);
        //取件时间
        express_get_time_pay_tv = (TextView) findViewById(
                R.id.express_take_date_pay_tv);
        //快递员名称
        courier_name_pay_tv = (TextView) findViewById(R.id.courier_name_pay_tv);
        //快递员派送公司
        courier_company_pay_tv = (TextView) findViewById(
                R.id.courier_company_pay_tv);
        //快递员名称
        courier_name_pay_tv = (TextView) findViewById(R.id.courier_name_pay_tv);
        //快递员派送公司
        courier_company_pay_tv = (TextView) findViewById(
                R.id.courier_company_pay_tv);
        //支付状态
        payment_status_pay_tv = (TextView) findViewById(
                R.id.payment_status_pay_tv);
        //快递费
        express_expense_tv = (TextView) findViewById(R.id.express_expense_tv);
        //费用明细的价格显示快递费
        express_single_price_detail_tv = (TextView) findViewById(
                R.id.express_single_price_detail_tv);

        //进入取件单
        tv_express_bill_number = (TextView) findViewById(
                R.id.tv_express_bill_number);

        //完成订单支付总价
        tv_express_payment_fee = (TextView) findViewById(
                R.id.tv_express_payment_fee);
        //支付费用明细
        tv_express_payment_fee_des = (TextView) findViewById(
                R.id.tv_express_payment_fee_des);
        //优惠券抵消金额
        tv_express_payment_coupon_amount = (TextView) findViewById(
                R.id.tv_express_payment_coupon_amount);
        //返现金额
        tv_express_rebate = (TextView) findViewById(R.id.tv_express_rebate);
        //完成订单日期
        tv_express_createtime = (TextView) findViewById(
                R.id.tv_express_createtime);
        //完成订单地址
        tv_pickup_address = (TextView) findViewById(R.id.tv_pickup_address);
        //完成订单取件单个数
        tv_express_finish_bill_number = (TextView) findViewById(
                R.id.tv_express_finish_bill_number);
        //完成订单评价
        finish_courier_rating_rb = (RatingBar) findViewById(
                R.id.finish_courier_rating_rb);
        // Shown only while a paid finished order has no evaluation time; paymentComplete toggles
        // it.
        evaluate_hint = (TextView) findViewById(R.id.evaluate_hint);

        //已完成订单取件时间
        tv_reale_pickup_time = (TextView) findViewById(
                R.id.tv_reale_pickup_time);

        //最下面的联系电话
        order_call_phone_pay_tv = (TextView) findViewById(
                R.id.order_call_phone_pay_tv);

    }

    /**
     * Dispatches on the clicked view's id; ids that are not listed fall to the default and do
     * nothing.
     */
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            // 取消订单
            case R.id.bottom_middle_tv:
                // Started for a result with REQUEST_CODE_cancel, so that onActivityResult can
                // react when the cancel screen returns.
                bundle = new Bundle();
                bundle.putString("ExpressOrderId", mexpressOrderId);
                UIHelper.startActivityForResult(mContext, CancelExpressBill.class, REQUEST_CODE_cancel, bundle);
                break;
            case R.id.head_right_new_tv:
                showPop(v);
                break;
            //派件中点快递员头像
            case R.id.courier_info_for_waitting_llt:
                bundle = new Bundle();
                bundle.putString("courierID", courierID);
                UIHelper.startActivity(mContext, CourierDetailActivity.class,
                        bundle);
                break;
            // Dials the courier of the record that matches the current state. A null or empty
            // mobile does nothing, because StringUtils.isEmpty covers both.
            case R.id.order_call_phone_pay_tv:
                String mobile;
                if (state == 2) {
                    mobile = mExpressOrderSelected.getCourierMobile();
                    if (!StringUtils.isEmpty(mobile)) {
                        UIHelper.showTel(mContext, mobile);
                    }
                } else if (state == 3) {
                    mobile = mExpressOrderFinished.getCourierMobile();
                    if (!StringUtils.isEmpty(mobile)) {
                        UIHelper.showTel(mContext, mobile);
                    }
                }
                break;

            //查看快递单费用详情
            case R.id.express_to_cost_detail:
                getCostDetail();
                break;
            //已完成订单查看取件单
            case R.id.tv_express_finish_bill_number:
                lookExpressBill();
                break;
            //先支付再取件订单跳到取件单
            case R.id.tv_express_bill_number:
                lookExpressBill();
                break;
            // Each pay-mode view stores its own channel code in channelNo. choicePayChannel then
            // sends that code to PaymentActivity with the order id and fee.
            case R.id.express_pay_mode_wechat_tv:
                channelNo = "0001";
                choicePayChannel();
                break;
            case R.id.express_pay_mode_ali_tv:
                channelNo = "0002";
                choicePayChannel();
                break;
            case R.id.express_pay_mode_wallet_tv:
                channelNo = "0004";
                choicePayChannel();
                break;
            case R.id.express_pay_mode_cash_tv:
                channelNo = "0099";
                choicePayChannel();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the fee, pay type, pick type, service amount and coupon amount from the finished
     * record into a serializable CostDetail. With no finished record it still opens
     * CostDetailActivity, with an empty CostDetail.
     */
    private void getCostDetail() {
        CostDetail costdetail = new CostDetail();
        if (mExpressOrderFinished != null) {
            costdetail.setFee(mExpressOrderFinished.getFee());/*运费*/
            costdetail.setPayType(mExpressOrderFinished.getPayType());//支付方式
            costdetail.setPickType(mExpressOrderFinished.getPickType());/*取件方式*/
            costdetail.setServiceAmount(mExpressOrderFinished.getServiceAmount());
            costdetail.setUsedCouponAmount(mExpressOrderFinished.getUsedCouponAmount());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("costDetail", costdetail);
        UIHelper.startActivity(mContext, CostDetailActivity.class, bundle);
    }

    /**
     * Reads the fee from mExpressOrderFinished, so it needs a parsed finished record; channelNo
     * must be set before the call.
     */
    private void choicePayChannel() {
        Bundle bundle = new Bundle();
        bundle.putString("ChannelNo", channelNo);
        bundle.putString("OrderId", mexpressOrderId);
        bundle.putString("Fee", mExpressOrderFinished.getFee());
        UIHelper.startActivity(mContext, PaymentActivity.class, bundle);
    }

    /**
     * Builds the same Bundle keys as choicePayChannel but opens CashPayActivity.
     */
    private void cashPayChannel() {
        Bundle bundle = new Bundle();
        bundle.putString("ChannelNo", channelNo);
        bundle.putString("OrderId", mexpressOrderId);
        bundle.putString("Fee", mExpressOrderFinished.getFee());
        UIHelper.startActivity(mContext, CashPayActivity.class, bundle);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void fillView() {
        head_title_tv.setText("订单详情");
        head_right_tv.setVisibility(View.VISIBLE);

    }

    /**
     * Refetches the order on every resume, so returning from payment, cancel or cost screens
     * redraws it. Layouts made visible earlier are not hidden again, except the unpaid layout,
     * which paymentComplete hides.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Inflates the menu and shows it below the given view, shifted 60dp left and 20px up. A
     * background drawable is set together with the focusable and outside-touchable flags so that a
     * touch outside dismisses the window.
     */
    private void showPop(View titleBar) {
        View popLayout = LayoutInflater.from(this).inflate(
                R.layout.view_pop_show_for_detail, null);
        mPopup = new PopupWindow(popLayout,ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(true);
        mPopup.update();
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        mPopup.showAsDropDown(titleBar, -UIHelper.Dp2Px(mContext, 60), -20);

        // The cancel entry is hidden only when a finished record exists and its pay status string
        // is exactly "3".
        if (mExpressOrderFinished != null && mExpressOrderFinished.getPayStatus().equals("3")) {
            popLayout.findViewById(R.id.pop_cancel_order).setVisibility(View.GONE);
        }
        popLayout.findViewById(R.id.pop_complaint_order).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        mPopup.dismiss();
                        UIHelper.showTel(mContext, mContext.getResources()
                                .getString(R.string.service_tel));
                    }
                });
        // The cancel entry starts the same cancel screen for a result as the cancel view in
        // onClick, so both reach onActivityResult.
        popLayout.findViewById(R.id.pop_cancel_order).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ExpressOrderId", mexpressOrderId);
                        Log.i("expressSingleChosen", "---" + mexpressOrderId);
                        UIHelper.startActivityForResult(mContext, CancelExpressBill.class, REQUEST_CODE_cancel, bundle);
                        mPopup.dismiss();
                    }
                });
        popLayout.findViewById(R.id.pop_frequentl_questions)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mPopup.dismiss();
                        UIHelper.startActivity(mContext, CommonProblemActivity.class);
                    }
                });

    }

    /**
     * Any result with non-null data and RESULT_OK finishes this screen and opens
     * CancelDetailActivity for the order. requestCode is not compared, and other result codes or
     * null data change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = new Bundle();
            switch (resultCode) {
                case RESULT_OK:
                    // finish only marks the activity to close, so the startActivity that follows
                    // still runs through mContext.
                    mContext.finish();
                    bundle.putString("ExpressOrderId", mexpressOrderId);
                    UIHelper.startActivity(mContext, CancelDetailActivity.class, bundle);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 查看取件单
     */
    private void lookExpressBill() {
        // Both bill-number views end here and open ExpressBillActivity with the same order id.
        Bundle bundle = new Bundle();
        bundle.putString("ExpressOrderId", mexpressOrderId);
        UIHelper.startActivity(mContext, ExpressBillActivity.class, bundle);
    }

    /**
     * 支付完成调用方法
     */
    private void paymentComplete() {
        // Switches to the paid layout. It hides the unpaid layout, shows the phone view only for a
        // non-empty courier mobile, writes the date, address, total and fee breakdown, and sets up
        // the rating bar.
        expree_state_obligations.setVisibility(View.GONE);
        String createTime = DateUtil.getShortDate(mExpressOrderFinished.getCreateTime());
        // Calling length() requires a non-null mobile; an empty string hides the phone view.
        if (mExpressOrderFinished.getCourierMobile().length() <= 0) {
            order_call_phone_pay_tv.setVisibility(View.GONE);
        } else {
            order_call_phone_pay_tv.setVisibility(View.VISIBLE);
        }

        tv_express_createtime.setText(createTime);

        String address = MessageFormat.format("{0}{1}", mExpressOrderFinished.getStartAreaFullName().replace("/", ""), mExpressOrderFinished.getStartAreaDetail());
        tv_pickup_address.setText(address);

        payment_status_pay_tv.setText("已完成");

        expree_state_finish.setVisibility(View.VISIBLE);

        double totalMoney = Double.parseDouble(mExpressOrderFinished.getFee());

        tv_express_payment_fee.setText(df.format(totalMoney));
        int pickType = mExpressOrderFinished.getPickType();

        double serviceAmount = Double.parseDouble(mExpressOrderFinished.getServiceAmount());

        // Same split as in upDataViewFinished, except that the express part is always fee minus
        // service amount, here for pick type 1 as well; for example, fee "12" with service "0"
        // gives "快递费12.00".
        String remark = MessageFormat.format("快递费{0}", df.format(totalMoney - serviceAmount));
        if (pickType != 1) {
            if (pickType == 2) {
                remark += MessageFormat.format("+加急费{0}", df.format(serviceAmount));
            }
            if (pickType == 3) {
                remark += MessageFormat.format("+夜间费{0}", df.format(serviceAmount));
            }
        }
        tv_express_payment_fee_des.setText(remark);
        int count = mExpressOrderFinished.getRealCount();
        tv_express_finish_bill_number.setText(MessageFormat.format("{0}个快递单>", count));

        String payType = mExpressOrderFinished.getPayType();
        // Non-cash pay types show the rebate line; for example, a rebate of "3" is shown as
        // "返现3.00元". For cash, the rebate view keeps the visibility it already has.
        if (!payType.equals(SysEnums.EnumPayChannel.CashPay.getValue())) {
            tv_express_rebate.setVisibility(View.VISIBLE);
            String userRebet = MessageFormat.format("返现{0}元", df.format(Double.parseDouble(mExpressOrderFinished.getUserRebet())));
            tv_express_rebate.setText(userRebet);
        }

        // An empty evaluation time means the courier is not rated yet, so the bar is editable and
        // starts at 0, or keeps the stars the user gave before a reload. Otherwise it is read-only
        // and shows the stored stars.
        if (StringUtils.isEmpty(mExpressOrderFinished.getEvalDateTime())) {
            evaluate_hint.setVisibility(View.VISIBLE);
            finish_courier_rating_rb.setIsIndicator(false);
            if (!canEvaluate) {
                finish_courier_rating_rb.setRating(0);
            }
        } else {
            evaluate_hint.setVisibility(View.GONE);
            finish_courier_rating_rb.setIsIndicator(true);
            finish_courier_rating_rb.setRating(mExpressOrderFinished.getStars());
        }
        // canEvaluate only becomes true when the user drags the bar. setRating runs before this
        // listener is attached (on a reload, the one attached before) and reports fromUser as
        // false anyway, so loading a stored rating never counts as a new one.
        finish_courier_rating_rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Each change overwrites the flag, so a later programmatic change made after a
                // user drag sets it back to false.
                canEvaluate = fromUser;
            }
        });
    }

    /**
     * Intercepts leaving only when the finished order's pay status is "3", it has no evaluation
     * time, and the user has dragged the bar. In that case it posts the rating and lets
     * evaluateOrder's callback finish the screen; otherwise the base back behavior runs.
     */
    @Override
    public void goBack(View v) {
        if (mExpressOrderFinished != null && mExpressOrderFinished.getPayStatus().equals("3") && canEvaluate) {
            if (StringUtils.isEmpty(mExpressOrderFinished.getEvalDateTime())) {
                evaluateOrder(finish_courier_rating_rb.getRating());
            } else {
                super.goBack(v);
            }
        } else {
            super.goBack(v);
        }
    }

    /**
     * Applies the same rule as goBack to the system back key, so both exits upload a pending
     * rating the same way.
     */
    @Override
    public void onBackPressed() {
        if (mExpressOrderFinished != null && mExpressOrderFinished.getPayStatus().equals("3") && canEvaluate) {
            if (StringUtils.isEmpty(mExpressOrderFinished.getEvalDateTime())) {
                evaluateOrder(finish_courier_rating_rb.getRating());
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    //评价快递员
    protected void evaluateOrder(float rating) {
        // Posts the bar's float rating as both Stars and Score; for example, 4.5 is sent as "4.5"
        // in each field. Every reply finishes the screen: code 0 also toasts success, other codes
        // finish silently, and a transport failure toasts the network error. Only a null parse
        // result keeps the screen open.
        HttpUtils http = new HttpUtils();
        RequestParams params = MyApplication.getRequestParams();
        params.addBodyParameter("ExpressOrderId",
                mexpressOrderId);
        params.addBodyParameter("Stars", String.valueOf(rating));
        params.addBodyParameter("Score", String.valueOf(rating));
        String url = URLS.USER_EVALUATE_COURIER;
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        MessageResult result = MessageResult.parse(
                                responseInfo.result);
                        if (result != null) {
                            if (result.getCode() == 0) {
                                UIHelper.ToastMessage(mContext, "评价成功");
                                mContext.finish();
                            } else {
                                mContext.finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        mContext.finish();
                        UIHelper.ToastMessage(mContext,
                                R.string.net_work_error);
                    }
                }
        );
    }
}

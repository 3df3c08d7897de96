/*
 * Shows one finished express order to the user. On each resume, loadData sends an HTTP GET keyed
 * by the ExpressOrderId intent extra and parses the reply twice: once into a CompleteOrderInfo for
 * the courier, fees, pickup address and parcel bills, and once as raw JSON to rebuild the static
 * product list. The product list backs OrderDetailGoodsAdapter, and a Handler message (what = 1)
 * refreshes that adapter and resizes its ListView. bindData then fills the courier view, the money
 * lines, the pickup address and a bill list whose track buttons open ExpressResultActivity. The
 * scroll view stays hidden until a load succeeds, and the title-bar button opens a popup with
 * complaint-call and FAQ entries.
 */
package com.torlavex.customer.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.adapter.CommonAdapter;
import com.torlavex.customer.adapter.ViewHolder;
import com.torlavex.customer.callexpressman.view.CourierView;
import com.torlavex.customer.callexpressman.view.PickupAddressView;
import com.torlavex.customer.domain.CompleteOrderInfo;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.domain.User;
import com.torlavex.customer.orderdetailaddgoods.OrderDetailGoodsAdapter;
import com.torlavex.customer.utils.DateUtil;
import com.torlavex.customer.utils.SysConfig;
import com.torlavex.customer.utils.SysKeys;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.wholevar.WholeMethod;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 已完成的订单的详情
 */
public class CompleteOrderDetailsActivity extends BaseActivity {
    /**
     * Bill-list adapter, built anew by bindData on every successful load.
     */
    private CommonAdapter adapter;
    /**
     * Read once from the intent. If the extra is missing it is null, which MessageFormat writes
     * into the URL as the text "null".
     */
    private String expressOrderId;
    private String goods_ProductPrice;
    private String goods_PurchaseCount;
    private ListView goods_list;  //商品列表

    /**
     * Null until the first successful response. bindData dereferences it without a check, so
     * bindData may only run after CompleteOrderInfo.parse has set it.
     */
    private CompleteOrderInfo order;
    private ListView lv_send;
    private CourierView view_courier;
    private PickupAddressView view_pickup_address;
    private TextView tv_orderno;
    private TextView tv_createtime;
    private ScrollView sv_order;
    /**
     * Formats money with exactly two decimals, for example 12.5 becomes "12.50" and 3 becomes
     * "3.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private RelativeLayout rl_urgent;
    private TextView tv_cost_remark;

    private TextView tv_fee;
    private TextView tv_coupon_money;
    private TextView tv_paid_money;
    private TextView tv_service_money;



    //商品数据源
    public static List<Map<String, Object>> detail_goods_data = new ArrayList<Map<String, Object>>();
    /**
     * Created in initView by goodsFillAdapter. The handler calls notifyDataSetChanged on it, so it
     * must exist before any load completes.
     */
    private OrderDetailGoodsAdapter odgAdapter=null;


    /**
     * Built with no Looper argument, so it is bound to the thread that constructs the activity.
     * Its messages therefore run there, after the code that posted them returns.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //更新UI
                    odgAdapter.notifyDataSetChanged();
                    // The AT_MOST spec caps each row's measured width at the list's current width,
                    // which WholeMethod uses when sizing the list to its children.
                    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                            goods_list.getWidth(), View.MeasureSpec.AT_MOST);
                    WholeMethod.setListViewHeightBasedOnChildren(goods_list, widthMeasureSpec);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //自定义初始化
    @Override
    public void initData() {
        // Only the order id is kept. Everything else is fetched from the server in loadData.
        expressOrderId = getIntent().getStringExtra("ExpressOrderId");
    }

    @Override
    public void initView() {
        // The layout must be set before any of the findViewById lookups below, or they would all
        // return null.
        setContentView(R.layout.activity_complete_order_details);
        goods_list = (ListView) findViewById(R.id.goods_list);
        lv_send = (ListView) findViewById(R.id.lv_send);
        view_courier = (CourierView) findViewById(R.id.view_courier);
        view_pickup_address = (PickupAddressView) findViewById(R.id.view_pickup_address);
        tv_orderno = ((TextView) findViewById(R.id.tv_orderno));
        tv_createtime = ((TextView) findViewById(R.id.tv_createtime));
        sv_order = (ScrollView) findViewById(R.id.sv_order);
        rl_urgent = (RelativeLayout) findViewById(R.id.rl_urgent);
        tv_cost_remark = ((TextView) findViewById(R.id.tv_cost_remark));
        tv_fee = ((TextView) findViewById(R.id.tv_fee));
        tv_coupon_money = ((TextView) findViewById(R.id.tv_coupon_money));
        tv_paid_money = ((TextView) findViewById(R.id.tv_paid_money));
        tv_service_money = ((TextView) findViewById(R.id.tv_service_money));

        // The adapter is bound to the shared static list here, so a later load only has to refill
        // the list and notify the adapter.
        goodsFillAdapter();
    }

    //绑定适配器,商品的价格适配器
    private void goodsFillAdapter() {
        odgAdapter= new OrderDetailGoodsAdapter(this, detail_goods_data);
        goods_list.setAdapter(odgAdapter);
    }

    @Override
    public void setListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The order is fetched again on every resume, so coming back from another screen shows
        // fresh data.
        loadData();
    }

    @Override
    public void fillView() {
        // The content stays hidden until loadData succeeds and makes it visible. A failed or
        // rejected load leaves it hidden.
        sv_order.setVisibility(View.GONE);
        head_right_tv.setVisibility(View.VISIBLE);
        head_title_tv.setText("订单详情");
    }

    private void loadData() {
        //请求登录用户的订单详情
        HttpUtils http = new HttpUtils();
        RequestParams params = MyApplication.getRequestParams();
        // The id travels in the query string, for example base URL + "?expressOrderId=123",
        // alongside the shared request params.
        String url = MessageFormat.format("{0}?expressOrderId={1}", URLS.USER_ORDER_DETAIL_BASE, expressOrderId);
        http.send(HttpRequest.HttpMethod.GET,url,params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // A null result shows nothing at all. Code 0 is success, and any other
                            // code toasts the server's own message.
                            MessageResult result = MessageResult.parse(responseInfo.result);
                            Log.d("responseInfo.result", "responseInfo.result" + responseInfo.result);
                            String myR = responseInfo.result;
                            if (result != null) {
                                if (result.getCode() == 0) {
                                    String data = result.getData();
                                    order = CompleteOrderInfo.parse(data);
                                    Log.v("data=", "" + data);

                                    // The raw text is parsed again to reach "data" and then
                                    // "Products". This requires "data" to hold a JSON object whose
                                    // "Products" value is itself a JSON array.
                                    JSONObject jdata = new JSONObject(myR);
                                    String data_msg =jdata.getString("data");

                                    JSONObject jo = new JSONObject(data_msg);
                                    String Products =jo.getString("Products");
                                    Log.v("Products=", ""+Products);
                                    JSONArray product_arr= new JSONArray(Products);
                                    // The list is static and shared, so it is cleared when the
                                    // answer is there. Otherwise a second resume would append
                                    // another copy of every product.
                                    detail_goods_data.clear();
                                    // Every product must have all five keys, and ProductImage must
                                    // be a JSON array whose first element, if any, has ImagePath.
                                    // Any missing key throws, which shows the network-error toast
                                    // and skips binding the whole order.
                                    for(int h=0;h<product_arr.length();h++){
                                        JSONObject product_jo=(JSONObject) product_arr.get(h);
                                        String PurchaseCount=product_jo.getString("PurchaseCount");
                                        String ProductPrice=product_jo.getString("ProductPrice");
                                        String ProductSlogan=product_jo.getString("ProductSlogan");
                                        String ProductName=product_jo.getString("ProductName");
                                        String ProductImage=product_jo.getString("ProductImage");

                                        JSONArray img_ja = new JSONArray(ProductImage);
                                        if (img_ja.length() > 0) {
                                            JSONObject img_jo=(JSONObject) img_ja.get(0);
                                            img_jo.getString("ImagePath");
                                        }

                                        //下面的代码必须在for循环里面，否则会数据重复，只最后一条商品数据
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("PurchaseCount", PurchaseCount);
                                        map.put("ProductPrice", ProductPrice);
                                        map.put("ProductSlogan", ProductSlogan);
                                        map.put("ProductName", ProductName);
                                        map.put("ProductImage", ProductImage);

                                        detail_goods_data.add(map);
                                    }
                                    Log.v("size=", "" + detail_goods_data.size());
                                    // The product refresh is posted instead of run inline. If
                                    // bindData then throws, the products are still shown, but the
                                    // order content stays hidden.
                                    Message mmsg = new Message();
                                    mmsg.what =1;
                                    handler.sendMessage(mmsg);

                                    // bindData runs only after all products parse. Any exception
                                    // in it also lands in the catch below.
                                    bindData();
                                    sv_order.setVisibility(View.VISIBLE);
                                } else {
                                    UIHelper.ToastMessage(mContext, result.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            // Every parse or binding error, including a null field in bindData,
                            // ends here with the generic network-error toast.
                            UIHelper.ToastMessage(mContext, R.string.net_work_error);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On a transport failure, whatever was shown before stays unchanged.
                        UIHelper.ToastMessage(mContext, R.string.net_work_error);
                    }
                });
    }

    private void bindData() {
        // "0" hides the buy image and "1" shows it. Any other value leaves it as it was, and null
        // throws into loadData's catch.
        if (order.getHotboomFlag().equals("0")) {
            view_courier.buyImgShow(false);
        } else if (order.getHotboomFlag().equals("1")) {
            view_courier.buyImgShow(true);
        }

        view_courier.setName(order.getCourierName());
        view_courier.setPhone(order.getCourierMobile());
        // The logo path is appended straight after the configured API base URL with no separator,
        // so LogoUrl must be relative to that base.
        String logoUrl = MessageFormat.format("{0}{1}", SysConfig.getConfig(SysKeys.EnumSysConfig.API_BASE_URL.getValue())
                , order.getLogoUrl());
        view_courier.setLogo(logoUrl);

        // An empty evaluation date means the order is not yet rated, so the discuss entry and an
        // empty rating bar are offered. Otherwise the saved stars are shown.
        String evalDate = order.getEvalDateTime();
        if (TextUtils.isEmpty(evalDate)) {
            view_courier.showDiscuss(order.getExpressOrderId());
            view_courier.showRatingBar();
        } else {
            view_courier.setRatingBar(order.getStars());
        }
        // Produces the local pickup time without seconds followed by the suffix 取件, for example
        // "<date time>取件".
        String takeTime = MessageFormat.format("{0}取件", DateUtil.getLocalDateNoSecond(order.getRealTakeDateTime()));
        int pickType = order.getPickType();
        String costRemark = "";
        // Type 1 hides the surcharge row with an empty label, and types 2, 3 and 4 show it with
        // their label. Any other type leaves the row's visibility unchanged and its label empty.
        switch (pickType) {
            case 1:
                rl_urgent.setVisibility(View.GONE);
                break;
            case 2:
                costRemark = "加急费";
                rl_urgent.setVisibility(View.VISIBLE);
                break;
            case 3:
                costRemark = "夜间费";
                rl_urgent.setVisibility(View.VISIBLE);
                break;

            case 4:
                costRemark = "服务费";
                rl_urgent.setVisibility(View.VISIBLE);
                break;
        }
        tv_cost_remark.setText(costRemark);
        view_courier.setPickup(order.getExpressType(), order.getPickType(), takeTime);
        // The total adds the courier fee and the product amount, for example 10 + 25.5 shows
        // "35.50".
        tv_fee.setText(MessageFormat.format("订单总额：{0}元", df.format(order.getFee()+order.getTotalProductAmount())));
        tv_coupon_money.setText(MessageFormat.format("快递券抵扣：{0}元", df.format(order.getUsedCouponAmount())));
        // The service amount appears on its own line and is not part of the total or the paid sum.
        tv_service_money.setText(MessageFormat.format("{0}元", df.format(order.getServiceAmount())));

        // Paid = fee + products − coupon, for example 10 + 25.5 − 5 = 30.5, shown as "30.50". The
        // sum is computed in float.
        float paid_money=order.getFee() + order.getTotalProductAmount() - order.getUsedCouponAmount();
        tv_paid_money.setText(MessageFormat.format("实付总额：{0}元", df.format(paid_money)));

        // The pickup name and phone come from the logged-in user, not from the order. A null
        // current user would throw into loadData's catch.
        User user=MyApplication.getCurrentUser();
        view_pickup_address.setName(user.getNickName());
        view_pickup_address.setPhone(user.getMobile());
        // Slashes are removed from the area path before the detail is appended, for example
        // "A/B/C" plus "Road 1" gives "ABCRoad 1".
        String address = MessageFormat.format("{0}{1}", order.getStartAreaFullName().replace("/", "")
                , order.getStartAreaDetail());
        view_pickup_address.setAddress(address);
        tv_orderno.setText(MessageFormat.format("订单：{0}", order.getOrderNo()));
        tv_createtime.setText(MessageFormat.format("创建时间：{0}", DateUtil.getLocalDateNoSecond(order.getCreateTime())));
        // Declared final so both the adapter and each row's click listener can use it. The click
        // handler indexes into it by row position.
        final List<CompleteOrderInfo.Bills> listBills = order.getBills();
        adapter = new CommonAdapter<CompleteOrderInfo.Bills>(this, listBills, R.layout.view_order_bill_item) {
            @Override
            public void convert(ViewHolder helper, final CompleteOrderInfo.Bills item) {
                helper.setText(R.id.tv_send_name, MessageFormat.format("姓名：{0}",item.getReceiverName()));
                helper.setText(R.id.tv_send_phone, MessageFormat.format("电话：{0}",item.getReceiverMobile()));
                helper.setText(R.id.tv_send_adress, MessageFormat.format("地址：{0}",item.getReceiveAddress()));
                helper.setText(R.id.tv_cost, MessageFormat.format("{0}元", df.format(item.getFee())));
                // When the pick type is 1, only the last row's divider is made transparent.
                int position = helper.getPosition();
                if (pickType == 1) {
                    View line_split = helper.getView(R.id.line_split);
                    if (position == listBills.size() - 1) {
                        line_split.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                }

                TextView tv_track = (TextView) helper.getView(R.id.tv_track);
                // The row position is stored as a tag so the shared listener can read it back at
                // click time and look up the matching bill.
                tv_track.setTag(position);
                tv_track.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int posi = Integer.parseInt(view.getTag().toString());
                        CompleteOrderInfo.Bills bill = listBills.get(posi);

                        Bundle bundle = new Bundle();
                        // ExpressResultActivity receives the barcode, the company query code and
                        // the company short name under these three keys.
                        bundle.putString("BillCode", bill.getBarCode());
                        bundle.putString("CompanyCode", bill.getCompanyExpressQueryCode());//ExpressCompanyCode
                        bundle.putString("ExpressCompanyName", bill.getCompanyShortName());
                        UIHelper.startActivity(mContext, ExpressResultActivity.class, bundle);
                    }
                });
            }
        };
        lv_send.setAdapter(adapter);
        // Scrolls back to the top after each rebind, so a reload does not leave the view partway
        // down the page.
        sv_order.smoothScrollTo(0, 0);
    }

    /**
     * Only the title bar's right-hand button is handled. Taps on any other view are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_right_new_tv:
                showPopupWindow(v);
                break;
        }
    }

    private void showPopupWindow(View titleBar) {
        // A new popup is inflated on every tap and stored in the inherited mPopup field, which
        // replaces the previous reference.
        View popLayout = LayoutInflater.from(this).inflate(R.layout.view_pop_show_for_detail, null);
        mPopup = new PopupWindow(popLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(true);
        mPopup.update();
        // A non-null background lets PopupWindow react to touches outside it, which is how the
        // outside-touch dismissal takes effect.
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        // The popup is anchored below the title button, shifted 63dp to the left and 10px up.
        mPopup.showAsDropDown(titleBar, -UIHelper.Dp2Px(mContext, 63), -10);

        popLayout.findViewById(R.id.pop_complaint_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry closes the popup before acting, so it does not stay open behind the
                // dialer or the next screen.
                mPopup.dismiss();
                UIHelper.showTel(mContext, mContext.getResources().getString(R.string.service_tel));
            }
        });
        // The cancel entry is hidden in this popup. Only the complaint call and the FAQ remain.
        popLayout.findViewById(R.id.pop_cancel_order).setVisibility(View.GONE);
        popLayout.findViewById(R.id.pop_frequentl_questions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
                UIHelper.startActivity(mContext, CommonProblemActivity.class);
            }
        });
    }


}

/*
 * Shows a courier card with name, call button, pickup badge and time, a purchase badge and a
 * rating bar, and can submit a star rating for an order. Callers fill the card through the
 * setters. showRatingBar makes the bar editable, and showDiscuss reveals the submit button.
 * Tapping that button posts the rating with xUtils HttpUtils, and when the result code is zero it
 * hides the button and locks the bar at the submitted value. For the logo image the class has a
 * Bitmap field, a Handler that draws that field on message 0, and a blocking HttpURLConnection
 * loader.
 */
package com.torlavex.customer.callexpressman.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.utils.UIHelper;
import com.framework.RoundedImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CourierView extends LinearLayout {
    private Context mContext;
    private TextView tv_name;
    private RatingBar rating_bar;
    private Button btn_discuss;
    private RoundedImageView img_logo;
    private ImageButton img_btn_phone;
    private TextView tv_receive_time;
    private ImageView img_pickup;
    private ImageView img_buy;

    /**
     * The image the handler draws. Message 0 puts whatever this field holds into img_logo.
     */
    private Bitmap logo;

    public CourierView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CourierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public CourierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflater.inflate(R.layout.view_courier, null);
        tv_name = (TextView) mView.findViewById(R.id.tv_name);
        rating_bar = (RatingBar) mView.findViewById(R.id.rating_bar);
        btn_discuss = (Button) mView.findViewById(R.id.btn_discuss);
        img_btn_phone = (ImageButton) mView.findViewById(R.id.img_btn_phone);
        img_logo = (RoundedImageView) mView.findViewById(R.id.img_logo);
        tv_receive_time = (TextView) mView.findViewById(R.id.tv_receive_time);
        img_pickup = (ImageView) mView.findViewById(R.id.img_pickup);
        img_buy = (ImageView) mView.findViewById(R.id.img_buy);
        // Match-parent width, wrap-content height and weight 1.0f are set by hand because the
        // layout was inflated without a parent.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        mView.setLayoutParams(layoutParams);
        addView(mView);
    }

    //    tv_name
    public void setName(String name) {
        // Null or empty input clears the name. Nothing happens if the layout has no tv_name view.
        if (tv_name != null) {
            if(!TextUtils.isEmpty(name))
                tv_name.setText(name);
            else{
                tv_name.setText("");

            }
        }
    }

    public void setLogo(String logo) {
    }

    /**
     * A null or empty phone hides the call button. Otherwise the number goes into the button's tag
     * and is read back on each tap, so a later call with a new number changes what is dialled.
     */
    public void setPhone(String phone) {
        if (img_btn_phone != null) {
            if(TextUtils.isEmpty(phone)){
                img_btn_phone.setVisibility(GONE);
            }
            else{
                img_btn_phone.setVisibility(VISIBLE);
                img_btn_phone.setTag(phone);
                img_btn_phone.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String tel = img_btn_phone.getTag().toString();
                        // The cast means the view must have been built with an Activity context.
                        // Any other Context type throws ClassCastException here.
                        UIHelper.showTel((Activity)mContext,tel);
                    }
                });
            }
        }
    }

    /**
     * pickup picks the badge image: 1 is common, 2 is urgent, 3 is overnight and 4 is timed. Any
     * other value leaves the badge visible with its previous image and leaves the time text
     * unchanged.
     */
    public void setPickup(int type, int pickup,  String times) {
        if (img_pickup != null) {
            // Setting the badge visible first lets each call undo a hide from an earlier pickup-1
            // call.
            img_pickup.setVisibility(VISIBLE);
            switch (pickup) {
                case 1: {
                    //取件方式：实时

                    tv_receive_time.setText(times);
                    // type matters only for pickup 1. For example, pickup 1 with type 2 sets the
                    // time and hides the badge, but still swaps the image so it is correct if the
                    // badge is shown again.
                    if(type != 1)
                        img_pickup.setVisibility(View.GONE);
                    img_pickup.setImageDrawable(getResources().getDrawable(R.drawable.order_img_common));
                    break;
                }
                case 2: {
                    //取件方式：取件加急

                    tv_receive_time.setText(times);
                    img_pickup.setImageDrawable(getResources().getDrawable(R.drawable.order_img_qulik));
                    break;
                }
                case 3: {
                    //取件方式：隔夜

                    tv_receive_time.setText(times);
                    img_pickup.setImageDrawable(getResources().getDrawable(R.drawable.order_img_nigt));
                    break;
                }
                case 4: {
                    tv_receive_time.setText(times);
                    img_pickup.setImageDrawable(getResources().getDrawable(R.drawable.order_img_timing));
                    break;
                }
            }
        }
    }

    public void buyImgShow(boolean flag){
        if(flag){
            // img_buy is not null-checked, so view_courier must contain img_buy.
            img_buy.setVisibility(VISIBLE);
        }else{
            img_buy.setVisibility(GONE);
        }
    }


    public void setRatingBar(float rating) {

        // Makes the bar display-only with the given rating. It is also called after a successful
        // submission to fix the bar at the value that was sent.
        rating_bar.setIsIndicator(true);
        rating_bar.setRating(rating);
        rating_bar.setVisibility(VISIBLE);
    }

    public void showRatingBar() {

        // Makes the bar editable starting from its current rating, so the user can choose stars
        // before the button from showDiscuss posts them.
        rating_bar.setIsIndicator(false);
        rating_bar.setVisibility(VISIBLE);
    }


    public void showDiscuss(String expressOrderId) {
        btn_discuss.setVisibility(VISIBLE);
        // The order id is kept in the button's tag, so calling this again with another id makes
        // the listener submit for the new order.
        btn_discuss.setTag(expressOrderId);
        btn_discuss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String orderId = view.getTag().toString();
                float starts = rating_bar.getRating();
                // Zero stars counts as no choice. A toast asks for a rating and no request is
                // sent.
                if (starts <= 0) {
                    UIHelper.ToastMessage(mContext, "请选择评价星级");

                    return;

                } else {

                    evaluateOrder(orderId, starts);
                }
            }
        });
    }


    /**
     * 提交评论
     */
    private void evaluateOrder(final String orderId, final float rating) {
        HttpUtils http = new HttpUtils();
        // Starts from the parameters MyApplication.getRequestParams returns, then adds the order
        // id and the rating. The same float is sent as both Stars and Score, so 4.5 sends "4.5"
        // for each.
        RequestParams requestParams = MyApplication.getRequestParams();
        requestParams.addBodyParameter("ExpressOrderId", orderId);
        requestParams.addBodyParameter("Stars", String.valueOf(rating));
        requestParams.addBodyParameter("Score", String.valueOf(rating));
        http.send(HttpRequest.HttpMethod.POST, URLS.USER_EVALUATE_COURIER, requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A null parse result does nothing at all. Code 0 counts as success, and
                        // any other code shows the message from the parsed result.
                        MessageResult messageResult = MessageResult.parse(responseInfo.result);
                        if (messageResult != null) {
                            if (messageResult.getCode() == 0) {
                                btn_discuss.setVisibility(GONE);
                                setRatingBar(rating);
                                UIHelper.ToastMessage(mContext, "评价成功");

                            } else {
                                UIHelper.ToastMessage(mContext, messageResult.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Transport failures show the generic network-error string. The button
                        // stays visible so the user can try again.
                        UIHelper.ToastMessage(mContext, R.string.net_work_error);

                    }

                });


    }

    /**
     * A no-argument Handler uses the looper of the thread that creates it, normally the UI thread
     * for a view. logo must be assigned before message 0 is sent.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    img_logo.setImageBitmap(logo);
                    break;

            }
        }
    };

    //绘制网络图片
    private Bitmap getHttpBitmap(String url) {
        // Blocks while it connects and reads, so it belongs off the UI thread. It returns null
        // when an IOException occurs or when BitmapFactory cannot decode the stream.
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            // A value of zero turns off the connect timeout, so a host that never answers keeps
            // this call waiting.
            conn.setConnectTimeout(0);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();

            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;

    }
}

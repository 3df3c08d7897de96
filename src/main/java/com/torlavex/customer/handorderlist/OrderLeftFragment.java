/*
 * Runs the left order-list tab and the confirm request for one order. onCreateView inflates the
 * layout, publishes the list view, context and hint text through static fields, builds a load-more
 * footer and attaches a new AppAdapter. OrderConfirm posts Local_OrderId, copies the reply's code,
 * message and data into the static firm_ fields, then sends what 1 or 2 to the static handler. The
 * handler reads those fields, so the callback assigns them before sending the message. On 1 it
 * reloads the shared order list from page 1, and on 2 it shows an error toast.
 */
package com.torlavex.customer.handorderlist;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.utils.MyLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class OrderLeftFragment extends Fragment implements View.OnClickListener{

    private View view;
    public static DragDelListView mListView;
    public static Context mContext ;
    public static TextView tv_show;
    public static TextView foot_view = null;
    public static AppAdapter orderlistAdapter = null;
    /**
     * Order id that OrderConfirm sends; set it before each call, since the default "" would post
     * an empty id.
     */
    public static String Local_OrderId = "";
    /**
     * Filled by the OrderConfirm reply callback and read by the handler; these keep their last
     * values between requests.
     */
    public static int firm_code;
    public static String firm_msg = "";
    public static String firm_data = "";
    public static String firm_HandServiceOrderId = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.order_left_lay, container, false);

        // 找到下拉列表
        mListView = (DragDelListView) view.findViewById(R.id.listView);
        // The static handler builds its toasts from this context, so it only holds a usable value
        // once this view has been created.
        mContext = getActivity();
        tv_show = (TextView)view.findViewById(R.id.tv_show);
        foot_view = new TextView(getActivity());
        foot_view.setText("点击加载更多");
        foot_view.setTextColor(Color.GRAY);

        foot_view.setPadding(0, 10, 0, 10);
        foot_view.setGravity(Gravity.CENTER);
        foot_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The page counter lives in HandOrderListAct and is shared with the right tab; for
                // example, 1 becomes 2 before the next page is fetched.
                HandOrderListAct.getPageNow = HandOrderListAct.getPageNow + 1;
                // This tab passes "1" where the right tab passes "".
                HandOrderListAct.fimalMethod("1");
            }
        });

        // 创建列表Adapter
        orderlistAdapter = new AppAdapter(getActivity());

        // 设置列表Adapter
        mListView.setAdapter(orderlistAdapter);

        return view;
    }

    @Override
    public void onClick(View arg0) {

    }


    public static Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    Log.v("22","22");
                    Toast.makeText(mContext, firm_msg, Toast.LENGTH_SHORT).show();

                    // The shared order list is emptied and the page counter reset before the
                    // refetch, so the reload starts from page 1 on no rows.
                    HandOrderListAct.order_data.clear();
                    HandOrderListAct.getPageNow = 1;

                    // Fetches page 1 again now that the list is empty.
                    HandOrderListAct.fimalMethod("1");
                    Log.v("33","33");

                break;
                case 2:
                    // Null, blank or the literal text "null" all fall back to the fixed failure
                    // message; for example, a reply whose msg is "null" shows the fallback.
                    if (firm_msg != null && !firm_msg.equals("") && ! firm_msg.equals("null")) {
                        Toast.makeText(mContext, firm_msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Sends the confirm request asynchronously and returns at once; the outcome arrives later as a
     * handler message.
     */
    public static void OrderConfirm () {
        Log.v("start","start");
        HttpUtils http = new HttpUtils();

        // Starts from the application's shared request parameters and adds the order id as a body
        // field.
        RequestParams params = MyApplication.getRequestParams();
        String order_confirm_url = URLS.HANDOR_ORDER_FIRM;

        params.addBodyParameter("HandServiceOrderId", Local_OrderId);

        Log.v("order_confirm_url",""+ order_confirm_url);

        http.send(HttpRequest.HttpMethod.POST, order_confirm_url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    MessageResult result = MessageResult.parse(responseInfo.result);
                    MyLog.d("api_onSuccess11=" + responseInfo.result.toString());
                    firm_code = result.getCode();
                    firm_msg = result.getMsg();
                    firm_data = result.getData();
                    if (result != null) {

                        // A code of 0 counts as success; any other code sends what 2 so the
                        // server's message is shown.
                        if (firm_code == 0) {
                            Message mmsg = new Message();
                            mmsg.what = 1;
                            handler.sendMessage(mmsg);
                        } else {
                            Message mmsg = new Message();
                            mmsg.what = 2;
                            handler.sendMessage(mmsg);
                        }

                    }
                } catch (Exception ex) {
                    // Parse or read failures also end as what 2; if the exception came before
                    // firm_msg was assigned, the toast shows the message from the previous reply.
                    Message mmsg = new Message();
                    mmsg.what = 2;
                    handler.sendMessage(mmsg);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });

    }


}

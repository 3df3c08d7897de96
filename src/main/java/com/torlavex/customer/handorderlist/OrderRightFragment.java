/*
 * Runs the right order-list tab. It inflates its layout, publishes the list view and hint text
 * through static fields, builds a load-more footer and attaches a new OrderAllListAdapter. The
 * footer's click advances the page counter shared in HandOrderListAct and fetches with an empty
 * argument.
 */
package com.torlavex.customer.handorderlist;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torlavex.customer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderRightFragment extends Fragment implements View.OnClickListener{

    private View view;
    public static TextView tv_tost;
    public static TextView foot_view = null;
    /**
     * Static, so its rows survive fragment recreation until some code clears them.
     */
    public static List<Map<String, Object>> or_data = new ArrayList<Map<String, Object>>();
    public static OrderAllListAdapter oaAdapter = null;
    public static ListView or_listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.order_right_lay, container, false);

        // 找到列表和界面
        findViews();


        foot_view = new TextView(getActivity());
        foot_view.setText("点击加载更多");
        foot_view.setTextColor(Color.GRAY);
        foot_view.setPadding(0, 10, 0, 10);
        foot_view.setGravity(Gravity.CENTER);
        foot_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // For example, page 3 becomes 4 before the fetch.
                HandOrderListAct.getPageNow = HandOrderListAct.getPageNow + 1;
                HandOrderListAct.fimalMethod("");
            }
        });

        fillAdapter();

        return view;
    }

    private void fillAdapter () {
        oaAdapter = new OrderAllListAdapter(getActivity());

        // 设置列表Adapter
        or_listView.setAdapter(oaAdapter);
    }

    @Override
    public void onClick(View arg0) {
    }

    private void findViews () {
        // 找到列表和界面
        or_listView = (ListView) view.findViewById(R.id.or_listView);
        tv_tost = (TextView)view.findViewById(R.id.tv_tost);

    }


}

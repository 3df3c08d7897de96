/*
 * fastjson bean wrapping the current order list; parse maps the list through setList.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 当前快递单列表（召唤中、待取件、待付款）
 */
public class OrderList implements Serializable {

    private static final long serialVersionUID = 2413906520335841287L;

    private List<OrderInfo> list = new ArrayList<OrderInfo>();

    /**
     * Never null: a missing or null list key gives an empty list.
     */
    public List<OrderInfo> getList() {
        // A null passed to setList is stored as is. This getter then hands out a fresh empty list
        // on each call, and additions to that list are not kept.
        return list != null ? list : new ArrayList<OrderInfo>();
    }

    public void setList(List<OrderInfo> list) {
        this.list = list;
    }

    public static OrderList parse(String result) {
        return JSON.parseObject(result, OrderList.class);
    }
}

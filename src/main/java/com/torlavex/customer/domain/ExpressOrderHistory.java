/*
 * fastjson bean for one page of express order history; parse fills the list, page number and total
 * from the JSON text through the setters.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史快递单的一页：本页的单子、页码和总条数
 */
public class ExpressOrderHistory implements Serializable {

    private static final long serialVersionUID = -3187462287714093421L;

    private List<ExpressOrderInfo> list = new ArrayList<ExpressOrderInfo>();

    /** 本页页码，从1开始 */
    private int pageNow = 1;

    /** 符合条件的总条数 */
    private int total;

    /**
     * Never null: a missing or null list key gives an empty list.
     */
    public List<ExpressOrderInfo> getList() {
        // The fallback list is a fresh object that is not stored, so items added to it are not
        // kept in this page.
        return list != null ? list : new ArrayList<ExpressOrderInfo>();
    }

    public void setList(List<ExpressOrderInfo> list) {
        this.list = list;
    }

    public int getPageNow() {
        return pageNow;
    }

    public void setPageNow(int pageNow) {
        this.pageNow = pageNow;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Keys absent from the text keep their defaults: page 1, total 0 and an empty list.
     */
    public static ExpressOrderHistory parse(String result) {
        return JSON.parseObject(result, ExpressOrderHistory.class);
    }
}

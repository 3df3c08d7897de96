package com.torlavex.customer.mode;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of send addresses: the "pageNow" of the answer and its "list". A missing list reads as
 * an empty one.
 */
public class AddressListItemModel implements Serializable {
    private String pageNow;
    private ArrayList<SendGetAddressModel> list;

    public String getPageNow() {
        return pageNow;
    }

    public void setPageNow(String pageNow) {
        this.pageNow = pageNow;
    }

    public ArrayList<SendGetAddressModel> getList() {
        return list != null ? list : new ArrayList<SendGetAddressModel>();
    }

    public void setList(ArrayList<SendGetAddressModel> list) {
        this.list = list;
    }

    public static AddressListItemModel parse(String result) {
        return JSON.parseObject(result, AddressListItemModel.class);
    }
}

/*
 * Wraps the list of CommonlyAddress entries that parse reads from JSON with fastjson; a JSON
 * object without the list key leaves the list null rather than empty.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * 常用收货地址集合
 */
public class CommonlyAddressList implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 7744886100383647365L;

    private List<CommonlyAddress> list;

    public List<CommonlyAddress> getList() {
        return list;
    }

    public void setList(List<CommonlyAddress> list) {
        this.list = list;
    }

    public static CommonlyAddressList parse(String result) {
        return JSON.parseObject(result, CommonlyAddressList.class);
    }
}

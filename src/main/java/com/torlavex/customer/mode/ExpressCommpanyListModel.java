/*
 * Serializable wrapper around a list of express company entries; parse builds it from a JSON
 * object string with fastjson.
 */
package com.torlavex.customer.mode;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpressCommpanyListModel implements Serializable {

    /**
     * Stays null when the JSON has no list entry.
     */
    private ArrayList<ExpressComypanyModel> list;

    public ArrayList<ExpressComypanyModel> getList() {
        return list;
    }

    public void setList(ArrayList<ExpressComypanyModel> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ExpressCommpanyListModel{" +
                "list=" + list +
                '}';
    }

    public static  ExpressCommpanyListModel parse(String result){

        return JSON.parseObject(result, ExpressCommpanyListModel.class);
    }
}

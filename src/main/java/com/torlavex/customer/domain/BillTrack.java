/*
 * Carries one tracking entry made of a time string and a description string, both kept as free
 * text; parse fills an instance from JSON through fastjson, and BillTrackList holds a sequence of
 * these.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class BillTrack implements Serializable {

    private String dateTimeString;
    private String trackString;

    public String getDateTimeString() {
        return dateTimeString;
    }

    public void setDateTimeString(String dateTimeString) {
        this.dateTimeString = dateTimeString;
    }

    public String getTrackString() {
        return trackString;
    }

    public void setTrackString(String trackString) {
        this.trackString = trackString;
    }

    public static BillTrack parse(String result) {
        return JSON.parseObject(result, BillTrack.class);
    }
}

/*
 * Wraps a list of BillTrack entries that parse reads from JSON.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

public class BillTrackList implements Serializable {

    private ArrayList<BillTrack> TrackInfo;

    public ArrayList<BillTrack> getTrackInfo() {
        return TrackInfo;
    }

    public void setTrackInfo(ArrayList<BillTrack> TrackInfo) {
        // The parameter shadows the field, so this. is required; without it the value would be
        // assigned to itself and the field would stay unchanged.
        this.TrackInfo = TrackInfo;
    }

    public static BillTrackList parse(String result) {
        return JSON.parseObject(result, BillTrackList.class);
    }
}

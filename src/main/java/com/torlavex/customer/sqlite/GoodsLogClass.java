/*
 * Holds one goods log entry: an id, an int count, and name, show text, image and price, all kept
 * as Strings. UseSQLite maps each field to a GoodsLog table column of the same name when it writes
 * or reads rows.
 */
package com.torlavex.customer.sqlite;

public class GoodsLogClass {
	private String _GoodsId;
	private int _GoodsCount;
	private String _GoodsName;
	private String _GoodsShow;
	private String _GoodsImg;
	private String _GoodsPrice;
	
	public String get_GoodsId() {
		return _GoodsId;
	}
	public void set_GoodsId(String _GoodsId) {
		this._GoodsId = _GoodsId;
	}
	public int get_GoodsCount() {
		return _GoodsCount;
	}
	public void set_GoodsCount(int _Count) {
		this._GoodsCount = _Count;
	}
	
	
	
	/**
	 * Every argument goes through its setter, so any check later added to a setter also applies to
	 * objects built here.
	 */
	public GoodsLogClass(String _GoodsId, int _GoodsCount, String _GoodsName,
			String _GoodsShow, String _GoodsImg, String _GoodsPrice) {
		super();
		set_GoodsId(_GoodsId);
		set_GoodsCount(_GoodsCount);
		set_GoodsName(_GoodsName);
		set_GoodsShow(_GoodsShow);
		set_GoodsImg(_GoodsImg);
		set_GoodsPrice(_GoodsPrice);
	}

	public String get_GoodsName() {
		return _GoodsName;
	}
	public void set_GoodsName(String _GoodsName) {
		this._GoodsName = _GoodsName;
	}
	public String get_GoodsShow() {
		return _GoodsShow;
	}
	public void set_GoodsShow(String _GoodsShow) {
		this._GoodsShow = _GoodsShow;
	}
	public String get_GoodsImg() {
		return _GoodsImg;
	}
	public void set_GoodsImg(String _GoodsImg) {
		this._GoodsImg = _GoodsImg;
	}
	public String get_GoodsPrice() {
		return _GoodsPrice;
	}
	public void set_GoodsPrice(String _GoodsPrice) {
		this._GoodsPrice = _GoodsPrice;
	}

}

/*
 * Binds a list of maps, one per ordered product, to rows of a list view, reading the keys
 * ProductName, PurchaseCount, ProductSlogan, ProductImage and ProductPrice. The constructor keeps
 * the caller's list, not a copy. getView inflates a row only when no recycled view is passed and
 * caches the row's child views in a ViewHolder tag. Each field is then filled in its own try
 * block, so one bad or missing value blanks only that field.
 */
package com.torlavex.customer.orderdetailaddgoods;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlavex.customer.R;
import com.torlavex.customer.goodslist.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 功能描述：订单下单页面已经选中的商品的数据适配类
 *
 */
public class OrderDetailGoodsAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	/**
	 * The constructor replaces this empty list with its argument, so the empty list only exists
	 * until construction finishes.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private Activity activity;
	private Context mContext;
	public ImageLoader imageLoader;

	public OrderDetailGoodsAdapter(Activity a, List<Map<String, Object>> data) {
		this.activity = a;
		this.data = data;
		try {
			mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}


	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated without attaching it to a parent, and its holder is created once
			// per inflated row and reused through the tag.
			convertView = mLayoutInflater.inflate(R.layout.buy_goods_list_item, null, false);
			holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
			holder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
			holder.delete_img = (ImageView) convertView.findViewById(R.id.delete_img);
			holder.goods_count = (TextView) convertView.findViewById(R.id.goods_count);
			holder.goods_show = (TextView) convertView.findViewById(R.id.goods_show);
			holder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon is hidden on every bind, including for recycled rows, so no row in this list
		// shows a delete icon.
		holder.delete_img.setVisibility(View.GONE);
		// 商品名称
		try {
			// A missing key makes get return null, whose toString throws, and the catch then shows
			// an empty name.
			holder.goods_name.setText(data.get(position).get("ProductName").toString());
		} catch (Exception e) {
			holder.goods_name.setText("");
		}
		// 商品数量
		try {
			// The count is shown with the 件 suffix, so 2 becomes "2件".
			holder.goods_count.setText(data.get(position).get("PurchaseCount").toString() + "件");
		} catch (Exception e) {
			holder.goods_count.setText("");
		}
		// 商品标语
		try {
			holder.goods_show.setText(data.get(position).get("ProductSlogan").toString());
		} catch (Exception e) {
			holder.goods_show.setText("");
		}
		// 商品图片
		try {
			// Concatenating with an empty string turns the value into a String without calling
			// toString, and any loader error is ignored.
			imageLoader.DisplayImage(data.get(position).get("ProductImage") + "", activity, holder.goods_img);
		} catch (Exception e) {
		}
		// 商品价格
		try {
			// The price parses as a decimal and the count as a whole number; a value that does not
			// parse leaves the price blank. The total is price times count, e.g. 4.50 and 2 show as
			// "9.00元".
			DecimalFormat df = new DecimalFormat("0.00");
			float price = Float.valueOf(data.get(position).get("ProductPrice").toString());
			// The float product is turned into a string and parsed back into a Float before
			// DecimalFormat formats it.
			String new_price = df.format(Float.valueOf(price * Integer.valueOf(data.get(position).get("PurchaseCount").toString()) + ""));
			holder.goods_price.setText(new_price + "元");
		} catch (Exception e) {
			holder.goods_price.setText("");
		}
		return convertView;
	}

	/**
	 * 图片、名称、商品数量、价格
	 */
	static class ViewHolder {
		TextView goods_name, goods_count, goods_show, goods_price;
		ImageView goods_img, delete_img;
	}
	
}

/*
 * Binds a list of goods maps to list rows, showing each row's name, count, description, image and
 * line total, and lets a row be deleted. getView inflates a row only when no recycled view is
 * passed in and caches its child views in a ViewHolder tag. It then fills every field from the map
 * at that position, blanking any field whose value is missing or unparsable. The delete button
 * works on the static list, adapter and list view held by ToadayExpressActivity. It removes the
 * goods record from storage, rebuilds that shared list from all stored records, refreshes the
 * adapter and resizes the list view to its new rows.
 */
package com.torlavex.customer.callexpressman;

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
import com.torlavex.customer.sqlite.GoodsLogClass;
import com.torlavex.customer.wholevar.WholeMethod;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * The constructor replaces this empty list with the caller's list object itself, so rows added
	 * to or removed from that list appear once notifyDataSetChanged runs.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private LayoutInflater mLayoutInflater;
	private Activity activity;
	public ImageLoader imageLoader;

	public GoodsListAdapter(Activity activity,List<Map<String, Object>> data){
		this.activity = activity;
		this.data = data;
		try{
			mLayoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}catch(NullPointerException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		imageLoader = new ImageLoader(this.activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		// The row count follows the list size at each call, so an empty list shows no rows.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Captured as final so the delete listener below can still read the row index after
		// getView returns.
		final int loc=position;
		// A null convertView means no recycled row is available: a new row is inflated and its
		// child views are looked up once and stored in its tag. Otherwise the cached holder is
		// reused.
		if(convertView==null){
			viewHolder = new ViewHolder();
			
			convertView = mLayoutInflater.inflate(R.layout.buy_goods_list_item, null, false);
			
			viewHolder.goods_name = (TextView)convertView.findViewById(R.id.goods_name);
			viewHolder.goods_img = (ImageView)convertView.findViewById(R.id.goods_img);
			viewHolder.delete_img = (ImageView)convertView.findViewById(R.id.delete_img);
			viewHolder.goods_count = (TextView)convertView.findViewById(R.id.goods_count);
			viewHolder.goods_show = (TextView)convertView.findViewById(R.id.goods_show);
			viewHolder.goods_price = (TextView)convertView.findViewById(R.id.goods_price);
			
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// Each field is set in its own try block. A missing key makes get return null and toString
		// throw, which blanks only that field and leaves the others filled.
		try {
			viewHolder.goods_name.setText(data.get(position).get("goods_name").toString());
		} catch (Exception e) {
			viewHolder.goods_name.setText("");
		}
		try {
			viewHolder.goods_count.setText(data.get(position).get("goods_count").toString()+"件");
		} catch (Exception e) {
			viewHolder.goods_count.setText("");
		}
		try {
			String show = data.get(position).get("goods_show").toString();
			viewHolder.goods_show.setText(show);
		} catch (Exception e) {
			viewHolder.goods_show.setText("");
		}
		
		try {
			// Concatenating with an empty string turns a missing value into text instead of
			// throwing. Any exception from the loader is ignored and leaves the image view as it
			// was.
			imageLoader.DisplayImage(data.get(position).get("goods_img")+"", activity,
					viewHolder.goods_img);
		} catch (Exception e) {
		}
		
		try {
			DecimalFormat df = new DecimalFormat("0.00");
			// The line total is the decimal unit price times the whole count, shown with two
			// decimals. For example, price 4.50 and count 2 give "9.00元". A value that does not
			// parse blanks the price.
			float unitPrice = Float.valueOf(data.get(position).get("goods_price").toString());
			String priceText = df.format(Float.valueOf(Integer.valueOf(data.get(position).get("goods_count").toString())*unitPrice+""));
			viewHolder.goods_price.setText(priceText+"元");
		} catch (Exception e) {
			viewHolder.goods_price.setText("");
		}
		
		// A listener is set on every call, replacing the one left on a recycled row, so the button
		// acts on the row's current position.
		viewHolder.delete_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The record is deleted by the goods_id found at this position in the shared list.
				// The whole shared list is then cleared and rebuilt from every stored record so it
				// matches storage.
				ToadayExpressActivity.us.goodsLogDelete(ToadayExpressActivity.goods_list_data.get(loc).get("goods_id").toString());
				List<GoodsLogClass> data_list = ToadayExpressActivity.us.getAllLog();
				ToadayExpressActivity.goods_list_data.clear();
				for(int i = 0;i< data_list.size();i++){
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("goods_id", data_list.get(i).get_GoodsId());
					map.put("goods_count", data_list.get(i).get_GoodsCount());
					map.put("goods_name", data_list.get(i).get_GoodsName());
					map.put("goods_show", data_list.get(i).get_GoodsShow());
					map.put("goods_img", data_list.get(i).get_GoodsImg());
					map.put("goods_price", data_list.get(i).get_GoodsPrice());
					ToadayExpressActivity.goods_list_data.add(map);
				}
				// After the shared adapter refreshes, the list height is recomputed from its
				// children, measured at most as wide as the list currently is.
				ToadayExpressActivity.glAdapter.notifyDataSetChanged();
				final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(ToadayExpressActivity.goods_list.getWidth(), View.MeasureSpec.AT_MOST);
				WholeMethod.setListViewHeightBasedOnChildren(ToadayExpressActivity.goods_list,widthMeasureSpec);
			}
		});
		return convertView;
	}
	
	/**
	 * Holds a row's child views so getView does not search the layout again when the row is
	 * reused.
	 */
	static class ViewHolder{
		ImageView delete_img;
		TextView goods_count;
		TextView goods_show;
		TextView goods_name;
		ImageView goods_img;
		TextView goods_price;
	}

}

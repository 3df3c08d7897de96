/*
 * Binds the rows of the static list HandOrderCreateAct.handor_create_data to list items that show
 * a category name, a checkbox and a tappable image control. Tapping a row's image builds a full
 * URL from that row's imagePath, reveals HandOrderCreateAct.img_bg and fills
 * HandOrderCreateAct.img_visit. On a hit in the shared bitmap map MenuActivity.mi it shows the
 * bitmap at once. On a miss it shows a waiting drawable and, one second later, runs an ImageTask
 * that downloads the bitmap off the main thread, then caches it and sizes the view to it. The
 * adapter keeps no row data of its own and reads the shared static lists on every call.
 */
package com.torlavex.customer.handorder;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlavex.customer.R;
import com.torlavex.customer.callexpressman.MenuActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressWarnings("unused")
public class HanderOrderAdapter extends BaseAdapter{
	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	/**
	 * The inflater is made once from the context and reused for every new row.
	 */
	public HanderOrderAdapter(Context context) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * The count is read live from the shared static list on each call, so it follows whatever that
	 * list holds at layout time.
	 */
	public int getCount() {
		return HandOrderCreateAct.handor_create_data.size();
	}

	/**
	 * Always null; rows are read from the static list by position in getView instead.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A recycled row carries its ViewHolder as its tag, so the findViewById lookups run only
		// once per inflated row.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.hand_order_creat_item,null, false);
			vh.hoc_cont_txt = (TextView) convertView.findViewById(R.id.hoc_cont_txt);
			vh.img_show 	= (ImageView) convertView.findViewById(R.id.img_show);
			vh.checkbox 	= (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		// Each row map must hold handServiceCategroyName; a missing key makes toString throw.
		vh.hoc_cont_txt.setText(HandOrderCreateAct.handor_create_data.get(position)
				.get("handServiceCategroyName").toString());
		// A fresh listener is set on every bind so that it captures this call's position and not
		// the one the recycled view was first built for.
		vh.img_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// HAND_SERVICE_IMG is one adapter-wide field that every tap overwrites. The
				// delayed task reads it later, so it fetches the URL of the most recent tap;
				// onPostExecute stores the bitmap under the URL that task fetched.
				HAND_SERVICE_IMG = "http://api.service.example:8080"+HandOrderCreateAct.handor_create_data.get(position)
						.get("imagePath").toString();
				HandOrderCreateAct.img_bg.setVisibility(View.VISIBLE);
				
				if(MenuActivity.mi.get(HAND_SERVICE_IMG)==null){
					// On a cache miss the waiting drawable is shown, and the same resource is
					// decoded as a Bitmap only to read its pixel width and height for the layout
					// params.
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.wait_load);
					Bitmap  bm =	BitmapFactory.decodeResource(mContext.getResources(), R.drawable.wait_load);
					HandOrderCreateAct.img_visit.setBackgroundDrawable(drawable);
					int w = bm.getWidth();
					int h = bm.getHeight();
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,h);
					HandOrderCreateAct.img_visit.setLayoutParams(lp);
					// The Handler is created on the main thread, where onClick runs, so the task
					// is started from the main thread 1000 ms later.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ImageTask iTask = new ImageTask(HandOrderCreateAct.img_visit);
							iTask.execute(HAND_SERVICE_IMG);
						}
					}, 1000L);
				}else{
					Log.v("宽高=", MenuActivity.mi.get(HAND_SERVICE_IMG).getHeight()+"||"+
							MenuActivity.mi.get(HAND_SERVICE_IMG).getWidth()+"");
					// The view takes the stored bitmap's pixel size.
					int w = MenuActivity.mi.get(HAND_SERVICE_IMG).getWidth();
					int h = MenuActivity.mi.get(HAND_SERVICE_IMG).getHeight();
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,h);
					Drawable drawable = new BitmapDrawable(MenuActivity.mi.get(HAND_SERVICE_IMG));
					HandOrderCreateAct.img_visit.setBackgroundDrawable(drawable);
					HandOrderCreateAct.img_visit.setLayoutParams(lp);
				}
			}
		});
		try {
			// If the selection list is shorter than the data list or holds null at this position,
			// the catch swallows the error and setChecked is skipped, so the checkbox keeps the
			// recycled view's state.
			if(HandOrderCreateAct.getIsselected().get(position)){
				vh.checkbox.setChecked(true);
			}else{
				vh.checkbox.setChecked(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	/**
	 * Holds the three child views of one row so that rebinding skips the id lookups.
	 */
	public static class ViewHolder {
		public TextView hoc_cont_txt;
		public CheckBox checkbox;
		public ImageView img_show;
	}
	
	private String HAND_SERVICE_IMG;
	/**
	 * Downloads one image URL on a background thread and applies the result to the view given at
	 * construction.
	 */
	public class ImageTask extends AsyncTask<String, Void, Bitmap> {
		private ImageView iv;
		private String imgUrl;
        public ImageTask(ImageView iv){
                this.iv = iv;
        }
        @Override
        protected Bitmap doInBackground(String... param) {
                // The URL is kept in a field because onPostExecute needs it as the cache key.
                imgUrl = param[0];
                try {
                        URL url = new URL(imgUrl);
                        try {
                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                // The stream is closed by try-with-resources and the connection is
                                // disconnected in finally, whether decoding succeeds or throws.
                                try (InputStream in = conn.getInputStream()) {
                                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                                        // decodeStream gives null for data it cannot decode; that
                                        // case falls through to the final return.
                                        if(bitmap!=null){
                                                return bitmap;
                                        }
                                } finally {
                                        conn.disconnect();
                                }
                        } catch (IOException e) {
                                e.printStackTrace();
                        }
                } catch (MalformedURLException e) {
                        e.printStackTrace();
                }
                // Null on a bad URL, an I/O error or undecodable data; onPostExecute then leaves
                // the waiting drawable in place.
                return null;
        }
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
        protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                if(result!=null) {
                	// Stored under the full URL fetched. The next tap with the same key skips
                	// the download, as does ShowImgAct.
                	MenuActivity.mi.put(imgUrl, result);
                	Drawable drawable = new BitmapDrawable(result);
                	iv.setBackgroundDrawable(drawable);
                	
        			// The view is sized to the bitmap's pixel size, as on the cache-hit path.
        			int w = result.getWidth();
        			int h = result.getHeight();
        			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,h);
        			iv.setLayoutParams(lp);
                }
        }
        @Override
        protected void onPreExecute() {
                super.onPreExecute();
        }
	}
}

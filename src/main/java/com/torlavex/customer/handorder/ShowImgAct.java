/*
 * Full-screen activity that shows one image, closing when the image is tapped. The image path
 * comes from the intent extra imgpath and is prefixed with the server base to form
 * HAND_SERVICE_IMG, which is both the download URL and the key into the shared bitmap map
 * MenuActivity.mi. On a hit the cached bitmap is shown at once. On a miss a waiting drawable is
 * shown and, after one second, an ImageTask downloads the bitmap, caches it under that key and
 * shows it. Keys are built the same way as in HanderOrderAdapter, so an image cached there is
 * found here.
 */
package com.torlavex.customer.handorder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.torlavex.customer.R;
import com.torlavex.customer.callexpressman.MenuActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ShowImgAct extends Activity{
	private ImageView img_visit;
	/**
	 * Starts at -1, becomes 1 when the image is not in the cache and 0 once a download succeeds.
	 */
	private int cacheFlag = -1;
	private String HAND_SERVICE_IMG;
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_img_lay);
		Intent intent = getIntent();
		// The intent must carry extras with an imgpath entry; a missing entry makes toString throw
		// before the layout is used.
		String img_url = intent.getExtras().get("imgpath").toString();
		img_visit = (ImageView) findViewById(R.id.img_visit);
		img_visit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Log.v("img=", ""+img_url);
		// Prefixing the path gives the full URL, for example path "/a.jpg" gives base + "/a.jpg",
		// and that string is also the cache key.
		HAND_SERVICE_IMG = "http://api.service.example:8080"+img_url;
		Log.v("HAND_SERVICE_IMG=", ""+HAND_SERVICE_IMG);
		if(MenuActivity.mi.get(HAND_SERVICE_IMG)==null){
			Drawable drawable = getResources().getDrawable(R.drawable.wait_load);
			img_visit.setBackgroundDrawable(drawable);
			cacheFlag = 1;	// 标记未缓存到图片
			// The delayed task is posted from onCreate on the main thread, so execute is called
			// there 1000 ms later.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ImageTask iTask = new ImageTask(img_visit);
					iTask.execute(HAND_SERVICE_IMG);
				}
			}, 1000L);
		}else{
			Drawable drawable = new BitmapDrawable(MenuActivity.mi.get(HAND_SERVICE_IMG));
			img_visit.setBackgroundDrawable(drawable);
		}
	}
	
	/**
	 * Downloads one URL on a background thread and shows the result on the given view.
	 */
	public class ImageTask extends AsyncTask<String, Void, Bitmap> {
		private ImageView iv;
        public ImageTask(ImageView iv){
                this.iv = iv;
        }
        @Override
        protected Bitmap doInBackground(String... param) {
                // Unlike HanderOrderAdapter's task, the URL stays local; onPostExecute caches
                // under the activity's HAND_SERVICE_IMG field instead.
                String imgUrl = param[0];
                try {
                        URL url = new URL(imgUrl);
                        try {
                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                try (InputStream in = conn.getInputStream()) {
                                        Bitmap bitmap = BitmapFactory.decodeStream(in);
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
                // Null on a bad URL, an I/O error or undecodable data, leaving the waiting
                // drawable shown and nothing cached.
                return null;
        }
        
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
        protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                if(result!=null) {
                	cacheFlag = 0;
                	// Cached under the same key that was looked up in onCreate, so the next
                	// opening of this path skips the download.
                	MenuActivity.mi.put(HAND_SERVICE_IMG, result);
                	// Only the background is set; unlike HanderOrderAdapter, the view's layout
                	// params are not resized here.
                	Drawable drawable = new BitmapDrawable(result);
                	iv.setBackgroundDrawable(drawable);
                }
        }
        @Override
        protected void onPreExecute() {
                super.onPreExecute();
        }
	}
}

/*
 * Each DisplayImage call first records the URL the view should show. A cache hit is shown at once;
 * otherwise the download is queued on a three-thread pool, and its result is cached and posted
 * back through the activity's UI thread. The cache and the pool are static, so all instances share
 * them.
 */
package com.torlavex.customer.goodslist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.torlavex.customer.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 商品图片加载：先查内存缓存，没有时显示占位图，在后台线程用 HTTP 下载，
 * 下载完成后在主线程显示（若该 ImageView 期间没有换成别的地址）。
 */
public class ImageLoader {
	/**
	 * The cache limit is an eighth of the heap limit in bytes, and sizeOf counts each bitmap's
	 * bytes. With a 256 MB heap the cap is 32 MB, and a 100-pixel-high bitmap with 400-byte rows
	 * weighs 40,000 bytes.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	/**
	 * Daemon threads do not keep the process from ending. At most three downloads run at once, and
	 * the rest wait in the queue.
	 */
	private static final ExecutorService pool = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImageLoader");
			t.setDaemon(true);
			return t;
		}
	});
	/** 每个 ImageView 最后要求显示的地址 */
	private final Map<ImageView, String> wanted = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
		// Recorded before any early return, so a download still running for an older URL can tell
		// that it is stale.
		wanted.put(imageView, url);
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(R.drawable.wait_load);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// After a failed download the placeholder simply stays and nothing is cached.
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A view switched to another URL in the meantime keeps its newer picture,
						// and this bitmap stays cached for later use.
						if (url.equals(wanted.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// The connect and read phases each give up after 10 seconds, and the exception path
			// then returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

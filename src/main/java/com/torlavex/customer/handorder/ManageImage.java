/*
 * Holds downloaded bitmaps in memory by address, dropping the least recently used once their byte
 * total passes an eighth of the heap limit; a null key or bitmap is never stored.
 */
package com.torlavex.customer.handorder;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 代购服务图片的内存缓存：以图片的完整地址为键保存已下载的 Bitmap，
 * 供 HanderOrderAdapter 和 ShowImgAct 复用，超出容量时淘汰最久未用的图片。
 */
public class ManageImage {
	private final LruCache<String, Bitmap> cache;

	public ManageImage() {
		// 最多占用进程可用内存的八分之一（以字节计）
		int max = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(max) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Bytes, the same unit as the capacity.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/** 取缓存的图片，没有时返回 null */
	public Bitmap get(String url) {
		return url == null ? null : cache.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			cache.put(url, bitmap);
		}
	}
}

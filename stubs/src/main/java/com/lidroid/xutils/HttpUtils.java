// Stand-in for xUtils 2's HttpUtils: real HTTP with HttpURLConnection on a background thread
// (JVM proxy properties apply), callbacks on the main looper. GET sends the parameters in the
// query string, POST as a UTF-8 form body.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs each send on a daemon thread from a shared cached pool. There, request opens one
 * HttpURLConnection with 15-second timeouts and treats any status outside 200 to 299 as an
 * HttpException. The result is then posted to the main looper: onSuccess with the UTF-8 body, or
 * onFailure with the exception's message.
 */
public class HttpUtils {

	private static final int TIMEOUT_MS = 15000;

	private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	/** Nothing is ever cached here, so any expiry (the app passes 0) already holds. */
	public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
		return this;
	}

	public void send(final HttpRequest.HttpMethod method, final String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		final RequestParams p = params == null ? new RequestParams() : params;
		final Handler main = new Handler(Looper.getMainLooper());
		callBack.onStart();
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				String body = null;
				HttpException error = null;
				try {
					body = request(method, url, p);
				} catch (HttpException e) {
					error = e;
				} catch (Exception e) {
					error = new HttpException(e.getMessage() != null ? e.getMessage() : e.toString(), e);
				}
				final String result = body;
				final HttpException failure = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null)
							callBack.onSuccess(new ResponseInfo<String>(result));
						else
							callBack.onFailure(failure, failure.getMessage());
					}
				});
			}
		});
	}

	private static String request(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws IOException, HttpException {
		String form = params.encodedParams();
		boolean post = method == HttpRequest.HttpMethod.POST;
		if (!post && form.length() > 0)
			url += (url.indexOf('?') < 0 ? "?" : "&") + form;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setUseCaches(false);
			conn.setRequestMethod(method.name());
			for (String[] h : params.getHeaders())
				conn.setRequestProperty(h[0], h[1]);
			if (post) {
				byte[] bytes = form.getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300)
				throw new HttpException("HTTP " + code + " " + conn.getResponseMessage());
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			for (int n; (n = in.read(chunk)) != -1;)
				buf.write(chunk, 0, n);
			in.close();
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}

/*
 * Sends a prepared request on a new thread per call and reports to the listener from that worker
 * thread. Each call builds its own client with 15-second connect and read timeouts and shuts it
 * down when done. Status 200 yields the whole body as bytes; another status, a connect timeout or
 * any other exception yields an error code and text.
 */
package com.renvanex.datafun.action;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Posts a request on a worker thread and hands the answer's body on as bytes.
 */
public class HttpHelper implements HttpCode {
	private static final int TIME_OUT = 15000;

	private Context context;

	public HttpHelper(Context context) {
		this.context = context;
	}

	public HttpUriRequest createHttpRequest(String url) {
		HttpPost request = new HttpPost(url);
		// Keeps the client from sending Expect: 100-continue and waiting for the server before it
		// sends the body.
		request.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		return request;
	}

	public void request(final HttpUriRequest request, final HttpListener listener) {
		new Thread() {
			@Override
			public void run() {
				HttpParams params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params, TIME_OUT);
				HttpConnectionParams.setSoTimeout(params, TIME_OUT);
				HttpClient client = new DefaultHttpClient(params);
				try {
					HttpResponse response = client.execute(request);
					int status = response.getStatusLine().getStatusCode();
					// Only 200 succeeds; any other status, other 2xx codes included, passes its
					// code and reason phrase to onError.
					if (status != HttpStatus.SC_OK) {
						listener.onError(status, response.getStatusLine().getReasonPhrase());
						return;
					}
					InputStream in = response.getEntity().getContent();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[512];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					in.close();
					listener.onComplete(out.toByteArray());
				} catch (ConnectTimeoutException e) {
					// Caught before the general Exception and mapped to ERROR_TIME_OUT; a read
					// timeout is a different exception and gives ERROR_UNKNOWN.
					listener.onError(ERROR_TIME_OUT, "connect timeout");
				} catch (Exception e) {
					listener.onError(ERROR_UNKNOWN, "request error " + e.getMessage());
				} finally {
					// Runs on every path, including the non-200 early return.
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}
}

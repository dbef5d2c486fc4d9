/*
 * Keeps one lazily created AsyncHttpClient subclass that is shared by every request. It is set up
 * once with a 30-second timeout and the HTTPS handling from HttpsSupportCompat. Its post override
 * requires an Activity context, records the URL and params on GsonHttpResponseHandler instances,
 * and sets the User-Agent before handing off to the library.
 */
package com.bellalia.healthplanlibrary.patient.http;

import android.app.Activity;
import android.content.Context;

import com.bellalia.common.Cts;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.HttpsSupportCompat;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class MyHttpClient extends AsyncHttpClient {

	/**
	 * Set only by the Context constructor, which runs only when getInstance(Context) is the call
	 * that creates the singleton.
	 */
	private Context mContext;
	private static volatile MyHttpClient httpClient;
	private static String TAG = "yehj";

	private MyHttpClient(Context context) {
		mContext = context;
	}
	private MyHttpClient() {
	}

	public static MyHttpClient getInstance() {
		if (httpClient == null) {
			// Double-checked locking: the volatile field lets the unlocked first check see a fully
			// built instance, and the second check inside the lock stops two threads from each
			// creating one.
			synchronized (MyHttpClient.class) {
				if (httpClient == null) {
					httpClient = new MyHttpClient();
					
					// 30000 milliseconds, that is 30 seconds.
					httpClient.setTimeout(30000);
					
					// The HTTPS setup uses Cts.getContext(), not a caller's context.
					HttpsSupportCompat support = new HttpsSupportCompat(Cts.getContext());
					support.compatAsyncHttp(httpClient.getHttpClient());
				}
			}
		}
		return httpClient;
	}

	/**
	 * Whichever getInstance runs first creates the client; later calls get the existing instance
	 * and their context argument is ignored.
	 */
	public static MyHttpClient getInstance(Context context) {
		if (httpClient == null) {
			synchronized (MyHttpClient.class) {
				if (httpClient == null) {
					httpClient = new MyHttpClient(context);
					httpClient.setTimeout(30000);
					
					HttpsSupportCompat support = new HttpsSupportCompat(Cts.getContext());
					support.compatAsyncHttp(httpClient.getHttpClient());
				}
			}
		}
		return httpClient;
	}

	public RequestHandle post(Context context, RequestParams params,
			String URL, ResponseHandlerInterface responseHandler) {
		// For example, an Application or Service context makes this throw before any request is
		// sent.
		if (!(context instanceof Activity)) {
			throw new RuntimeException("context must be activity");
		}
		if (responseHandler != null) {
			// Gives GsonHttpResponseHandler the params and URL of this request; other handler
			// types pass through unchanged.
			if (responseHandler instanceof GsonHttpResponseHandler) {
				((GsonHttpResponseHandler) responseHandler).mParams = params;
				((GsonHttpResponseHandler) responseHandler).mUrl = URL;
			}
		}
		// The User-Agent is set on the shared client before every post, so it also stays in effect
		// for later requests until it is set again.
		setUserAgent(BaseAction.getUserAgent(context));
		return super.post(context, URL, params, responseHandler);
	}
	// -----------下载--------
	public RequestHandle downloadFile(Context context, String downloadUrl,
                                      String[] allowedContentTypes,ResponseHandlerInterface responseHandler){
		// Issues a plain GET of the URL through the library, with the given handler receiving the
		// response.
		return super.get(downloadUrl, responseHandler);
	}
}

/*
 * Drives repeated HTTP polling with Volley. A subclass supplies the URL, the form parameters and
 * the response handling. executeTask sends one request, and both the success and the error
 * callbacks post a delayed message to a static Handler that calls executeTask again after
 * pollingTime. init must run before executeTask, because it creates the request queue. cancelTask
 * stops the cycle by removing pending poll messages and cancelling the request.
 */
package com.bellalia.im.httppolling.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public abstract class AbsHttpPolling {
    protected Context context = null;
    /**
     * Per-request timeout in milliseconds, 20000 by default, used by a retry policy that allows no
     * retries.
     */
    protected int timeOut = 20 * 1000;
    protected long pollingTime = 10 * 1000;//轮询时间，默认10秒
    protected RequestQueue requestQueue = null;
    protected StringRequest request = null;
    private static String TAG = AbsHttpPolling.class.getSimpleName();
    protected static final int handler_msg_polling = 0x01;
    /**
     * The static Handler is shared by every poller; each message carries its poller in obj, so the
     * callback reaches the right instance.
     */
    protected static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
	    	if(msg != null ){   
		        switch (msg.what) {
				case handler_msg_polling:
		        	Log.w(TAG, "what == handler_msg_polling");
		        	if (msg.obj instanceof AbsHttpPolling) {
		        		((AbsHttpPolling) msg.obj).executeTask();
		        	}
					break;

				default:
					break;
				}
		        super.handleMessage(msg);
	    	}
        }
    };

    public void init(Context context) {
        this.context = context;
        // The queue is created only once; a later init updates context but keeps the first queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
    
    

	/**
	 * @return the pollingTime
	 */
	public long getPollingTime() {
		return pollingTime;
	}

	/**
	 * @param pollingTime the pollingTime to set
	 */
	public void setPollingTime(long pollingTime) {
		this.pollingTime = pollingTime;
	}
	
	

    /**
	 * 延迟执行后一次轮询
	 */
	protected void prepareNextPolling() {
		Log.w(TAG, "prepareNextPolling():delayMillis:" + getPollingTime());
		// With the default 10000 ms, the next executeTask on this instance runs about ten seconds
		// after the last response or error.
		handler.sendMessageDelayed(handler.obtainMessage(handler_msg_polling, this), getPollingTime());
	}
	
	
	/**
	 * 取消polling消息
	 */
	protected void cancelPolling() {
		Log.w(TAG, "cancelPolling()");
		// Messages are removed by what alone on the shared handler, so this clears pending polling
		// messages queued by every instance, not only this one.
		handler.removeMessages(handler_msg_polling);
	}

    public void executeTask() {
    	Log.w(TAG, "executeTask()");
        // cancelTask always nulls request, so the check below always passes, and the new request
        // is built with the current URL, method and parameters.
        cancelTask();
        if (request == null) {

            request = new StringRequest(getMethod(), getUrl(), new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {

                    AbsHttpPolling.this.deliverResponse(response);
                    // Rescheduling happens on success and on error alike, so polling continues
                    // until cancelTask is called.
                    prepareNextPolling();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                	Log.w(TAG, "onErrorResponse()");
                	prepareNextPolling();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley sends these pairs as the form body of the request.
                    return AbsHttpPolling.this.getHttpParams();
                }
            };
            // Timeout is getTimeOut() ms, with 0 retries and a backoff multiplier of 0.
            request.setRetryPolicy(new DefaultRetryPolicy(getTimeOut(), 0, 0.0f));
            // Tagging by canonical class name lets cancelAll drop every queued request from the
            // same subclass.
            request.setTag(this.getClass().getCanonicalName());
            requestQueue.add(request);
        }
        Log.w(TAG, "execute RequestQueue()");
    }

    public void cancelTask() {
    	Log.w(TAG, "cancelTask()");
    	cancelPolling();
        if (request != null) {
            request.cancel();
            request = null;
        }
        if (requestQueue != null) {
            requestQueue.cancelAll(this.getClass().getCanonicalName());
        }
    }

    public int getMethod() {
        // POST by default; subclasses may override it to poll with another method.
        return Request.Method.POST;
    }

    public abstract String getUrl();

    protected abstract Map<String, String> getHttpParams();

    protected abstract void deliverResponse(String response);
}

/*
 * Wraps Volley so subclasses can send JSON GET or POST requests by relative path and receive the
 * outcomes through one registered OnResponseResultListener. onRequest resolves the URL, marks the
 * tag as running, builds the JsonObjectRequest and hands it to setRequestConfigs.
 * setRequestConfigs applies a no-retry policy and enqueues the request on the queue the subclass
 * supplies. A finished-listener flips the tag's entry in mTaskManager so isFinishedRequest can be
 * polled, and cancelRequest cancels by the same tag.
 */
package com.dorrevex.msrqa.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorrevex.msrqa.app.App;
import com.dorrevex.msrqa.service.message.RequestMessage;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class BaseRequest {
	
	private final Context context;
	private OnResponseResultListener mOnResponseListener;

	public final static int DEFAULT_TIMEOUT_MS = 3000;
	public final static int DEFAULT_MAX_RETRIES = 0;
	/**
	 * Static and reassigned by every constructor. getBaseRequestUrl reads it, so that method works
	 * only after some BaseRequest has been constructed.
	 */
	private static SharedPreferences preferences;

	/**
	 * Maps each request tag to whether its request has finished: false when the request is sent,
	 * true when the queue reports it done.
	 */
	private final HashMap<Object, Boolean> mTaskManager = new HashMap<>();

	public BaseRequest(Context context){
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public Context getRequestContext(){
		return context;
	}

	public String getRequestUrl(String urlPath){
		return !urlPath.startsWith("http://")?getBaseRequestUrl().concat(urlPath):urlPath;

	}

	public static String getBaseRequestUrl(){
		return preferences.getString(App.Config.BASE_IPADDRESS, "http://192.168.3.67:8080/dylh/");
	}

	public void onRequestGet(String requestUrl,Object tag, Response.Listener<JSONObject> listener){
		onRequest(Request.Method.GET, requestUrl, tag, null, listener);
	}

	public void onRequestPost(String requestUrl, Object tag, JSONObject requestParams, Response.Listener<JSONObject> listener){
		onRequest(Request.Method.POST, requestUrl,tag, requestParams, listener);

	}
	public void onRequest(int method,String requestUrl,final Object tag, JSONObject requestParams, Response.Listener<JSONObject> listener){

		String url = getRequestUrl(requestUrl);
		setStartTag(tag);

		JsonObjectRequest mRequest = new JsonObjectRequest(method, url,requestParams,
				listener, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {

				if (mOnResponseListener != null) {
					// Every failure, whatever its cause, reaches the listener as the same fixed
					// timeout message with OTHER_ERROR, and only when a listener is set.
					mOnResponseListener.onResponseError(
							tag,
							new VolleyError("请求超时，请重试一下",VolleyError.ErrorCode.OTHER_ERROR));
				}
			}
		});
		setRequestConfigs(mRequest, tag);
	}


	private  <T> void setRequestConfigs(Request<T> request, Object tag) {

		request.setTag(tag);
		// Each attempt times out after 3000 ms and retry() rethrows at once, so the first timeout
		// or error goes straight to the error listener.
		request.setRetryPolicy(new RetryPolicy() {
			@Override
			public int getCurrentTimeout() {
				return DEFAULT_TIMEOUT_MS;
			}

			@Override
			public int getCurrentRetryCount() {
				return DEFAULT_MAX_RETRIES;
			}

			@Override
			public void retry(VolleyError error) throws VolleyError {
				throw error;
			}
		});
		RequestQueue queue = getRequestQueue();
		// With no queue, the request is never sent and its tag stays marked as unfinished.
		if (queue != null) {
			queue.addRequestFinishedListener(mFinishedListener);
			queue.add(request);
		}

	}
	public abstract RequestQueue getRequestQueue();

	final RequestQueue.RequestFinishedListener mFinishedListener = new RequestQueue.RequestFinishedListener() {

		@Override
		public void onRequestFinished(Request request) {

			Object tag = request.getTag();
			mTaskManager.put(tag, true);
		}
	};
	protected void setStartTag(Object tag){

		mTaskManager.put(tag, false);

	}

	public boolean isFinishedRequest(Object tag){
		if (!mTaskManager.containsKey(tag)) {
			// Tags that were never sent count as finished.
			return true;
		}

		return mTaskManager.get(tag);
	}

	public void cancelRequest(Object tag){

		RequestQueue mQueue = getRequestQueue();
		if (mQueue != null) {
			mQueue.cancelAll(tag);
		}

	}

	public interface OnResponseResultListener<T>{

		/**
		 * get the result data
		 * @param result
		 * @param tag 
		 */
		public void onResponseResult(Object tag,T result);
		/**
		 * get the result data array
		 * @param results
		 * @param tag 
		 */
		public void onResponseResultArray(Object tag,ArrayList<T> results);
		/**
		 * error listener 
		 * @param e
		 * @param tag 
		 */
		public void onResponseError(Object tag, VolleyError e);
		/**
		 * request completion
		 * @param message
		 * @param tag 
		 */
		public void onResponseComplete(Object tag, RequestMessage message);

	}
	public static class DefaultResponseResult<Result> implements OnResponseResultListener<Result>{

		@SuppressWarnings("unused")
		public DefaultResponseResult() {}

		@Override
		public void onResponseResult(Object tag,Result result) { }

		@Override
		public void onResponseResultArray(Object tag,ArrayList<Result> results) { }

		@Override
		public void onResponseError(Object tag, VolleyError e) { }

		@Override
		public void onResponseComplete(Object tag, RequestMessage message) { }
	}
	
	public void setOnResponseResultListener(OnResponseResultListener listener) {
		mOnResponseListener = listener;
	}
	
	protected OnResponseResultListener getOnResponseResultListener() {
		return mOnResponseListener;
	}
}

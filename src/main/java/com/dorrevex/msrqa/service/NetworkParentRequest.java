/*
 * Adds the request queue taken from the application object, plus helpers that turn the saved login
 * into common request parameters, either as a JSON object or as an ampersand-prefixed query
 * string. OnSuccessfulListener is the response handler that subclasses extend. It reads the
 * server's code and message, routes errors to the registered listener and passes only code 1
 * responses to onSuccessfulResponse.
 */
package com.dorrevex.msrqa.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrevex.msrqa.actions.BaseApplication;
import com.dorrevex.msrqa.entitys.LoginEntity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetworkParentRequest extends BaseRequest {

	private SharedPreferences preferences;


	public NetworkParentRequest(Context context) {
		super(context);
		if(preferences==null)
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public RequestQueue getRequestQueue() {
		// The queue comes from the application object, not from this instance.
		return BaseApplication.getInstance().getRequestQueue();
	}

	public JSONObject getBaseParamsJson() {
		// Relies on a login record having been saved earlier by executeLogin.
		LoginEntity login = LoginEntity.getLoginResult();
		return getBaseParamsJson(login);
	}

	public JSONObject getBaseParamsJson(LoginEntity login) {
		JSONObject requestParams = new JSONObject();
		try {
			requestParams.put("userid", login.userid);
			requestParams.put("username", login.username);
			requestParams.put("unitid", login.unitId);
			requestParams.put("userAccount", login.username);
			requestParams.put("truename", login.screenname);
			// clienttype is fixed at 3, matching the login requests.
			requestParams.put("clienttype", 3);
			requestParams.put("code", login.validateCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParams;
	}

	/**
	 * 获取基本参数
	 */
	public StringBuilder getBaseParams() {
		LoginEntity login = LoginEntity.getLoginResult();
		// Each value is Uri-encoded and the text starts with &, so it must follow an existing
		// query parameter; for example, a username of "a b" adds &username=a%20b.
		StringBuilder requestUrl = new StringBuilder();
		requestUrl.append("&userid=");
		requestUrl.append(Uri.encode(login.userid));
		requestUrl.append("&username=");
		requestUrl.append(Uri.encode(login.username));
		requestUrl.append("&unitid=");
		requestUrl.append(Uri.encode(login.unitId));
		requestUrl.append("&userAccount=");
		requestUrl.append(Uri.encode(login.username));
		requestUrl.append("&truename=");
		requestUrl.append(Uri.encode(login.screenname));
		requestUrl.append("&clienttype=3");
		requestUrl.append("&code=");
		requestUrl.append(Uri.encode(login.validateCode));
		return requestUrl;
	}

	abstract class OnSuccessfulListener implements Response.Listener<JSONObject> {
		private final Object tag;

		OnSuccessfulListener(Object tag){
			this.tag = tag;
		}

		@Override
		public void onResponse(JSONObject response) {
			// Read at response time; with no listener registered, the response is dropped without
			// any callback.
			OnResponseResultListener mOnResponseListener = getOnResponseResultListener();
			if (mOnResponseListener != null) {
				try {
					int mResponseStateCode = response.getInt("code");
					String message = response.getString("message");
					switch (mResponseStateCode) {
						// Code 0 becomes an AUTH_FAILURE error carrying the server's message, code
						// 1 goes to the subclass, and any other code becomes OTHER_ERROR.
						case 0:
							mOnResponseListener.onResponseError(tag, new VolleyError(message, VolleyError.ErrorCode.AUTH_FAILURE));
							break;
						case 1:
							onSuccessfulResponse(mOnResponseListener,tag, response, message);
							break;
						default:
							mOnResponseListener.onResponseError(tag, new VolleyError(message, VolleyError.ErrorCode.OTHER_ERROR));
							break;
					}
				} catch (JSONException e) {
					// Also catches JSONException thrown by onSuccessfulResponse, so a malformed
					// success payload reaches the listener as the generic data error.
					e.printStackTrace();
					mOnResponseListener.onResponseError(tag,
							new VolleyError("数据发生异常，请重试", VolleyError.ErrorCode.OTHER_ERROR));
				}
			}
		}
		abstract void onSuccessfulResponse(OnResponseResultListener mOnResponseListener,Object tag,JSONObject response, String message) throws JSONException;
	}
}

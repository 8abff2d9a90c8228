/*
 * Implements the app's concrete server calls on top of NetworkParentRequest: login, login
 * validation, server list download, local server search and version check. Login and validation
 * use OnSuccessfulListener, which checks the response's code field before their handlers run; the
 * server list and version calls read a retcode field themselves. Results are reported through the
 * listener registered on the request object. Login persists its data through LoginEntity, and
 * validateLoginState later reads that record back, so a login must have been saved before
 * validation is called.
 */
package com.dorrevex.msrqa.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrevex.msrqa.app.App;
import com.dorrevex.msrqa.app.SelectApp;
import com.dorrevex.msrqa.db.ServerConfigDao;
import com.dorrevex.msrqa.entitys.LoginEntity;
import com.dorrevex.msrqa.entitys.ServerConfigEntity;
import com.dorrevex.msrqa.entitys.VersionEntity;
import com.dorrevex.msrqa.service.message.RequestMessage;
import com.dorrevex.msrqa.util.ParseText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsrqaService extends NetworkParentRequest {

    public MsrqaService(Context context) {
        super(context);
    }

    public void executeLogin(final Object tag,String username,final String password) {
        final String requestUrl = "padLogin.action";
        try {
            JSONObject requestParams = new JSONObject();
            requestParams.put("loginName",username);
            requestParams.put("password",password);
            // clientType 3 is sent with both login and validation requests, and getBaseParamsJson
            // uses the same value.
            requestParams.put("clientType",3);
            onRequestPost(requestUrl, tag, requestParams, new OnSuccessfulListener(tag) {
                @Override
                void onSuccessfulResponse(OnResponseResultListener mOnResponseListener,Object tag,JSONObject response, String message) throws JSONException {

                    // 第一步先保存响应的数据
                    JSONObject loginJson = response.getJSONObject("data");
                    // 保存登录信息
                    if(LoginEntity.onSaveLogin(loginJson)){
                        // Completion is reported before ISAUTH is written, so code run inside this
                        // callback still reads the previous flag value.
                        mOnResponseListener.onResponseComplete(tag,new RequestMessage(RequestMessage.MessageCode.SUCCESSFUL));
                        // 登录信息保存成功后将ISAUTH属性置为true
                        SharedPreferences mLoginSetPreferences = PreferenceManager.getDefaultSharedPreferences(getRequestContext());
                        mLoginSetPreferences.edit().putBoolean(App.Key.ISAUTH, true).apply();
                    }else{
                        mOnResponseListener.onResponseComplete(tag,new RequestMessage(RequestMessage.MessageCode.FAILURE));
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void validateLoginState(final Object tag){

        try {
            final String requestUrl = "pad/effictiveOrNot.action";
            LoginEntity login = LoginEntity.getLoginResult();
            JSONObject requestParams = new JSONObject();
            // Sends the user id and validation code saved by executeLogin.
            requestParams.put("userid", login.userid);
            requestParams.put("validateCode", login.validateCode);
            requestParams.put("clientType", 3);
            onRequestPost(requestUrl, tag, requestParams, new OnSuccessfulListener(tag) {
                @Override
                void onSuccessfulResponse(OnResponseResultListener mOnResponseListener, Object tag, JSONObject response, String message) throws JSONException {

                    JSONObject resdata = response.getJSONObject("data");
                    // Only returnCode 9 inside data counts as valid; any other value is reported
                    // as FAILURE rather than as an error.
                    if (resdata.getInt("returnCode") == 9) {
                        mOnResponseListener.onResponseComplete(tag,new RequestMessage(RequestMessage.MessageCode.SUCCESSFUL));
                    } else {
                        mOnResponseListener.onResponseComplete(tag,new RequestMessage(RequestMessage.MessageCode.FAILURE));
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void getServerConfigUrls(Object tag,boolean isRefresh,String lastchange) {
        final ArrayList<ServerConfigEntity> listServerUrls=new ArrayList<>();
        final ServerConfigDao  sConfigDao=new ServerConfigDao(getRequestContext());
        // The listener is captured when the call is made, so replacing it before the response
        // arrives does not redirect this result.
        OnResponseResultListener onResponseListener = getOnResponseResultListener();
        // Spaces in lastchange are escaped so the URL stays valid; for example, "x y" becomes
        // "x%20y". lastchange must not be null.
        String requestUrl = SelectApp.getServerConfigUrls()+lastchange.replace(" ", "%20");
        onRequestGet(requestUrl, tag, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Any retcode other than 100 ends here with no callback at all.
                    if (response.getInt("retcode") == 100) {
                        JSONArray urlArray = response.getJSONArray("servers");
                        int count = urlArray.length();
                        SQLiteDatabase db = sConfigDao.getWritableDatabase();
                        db.beginTransaction();
                        try {
                            // An empty server list keeps the existing rows instead of wiping them.
                            if(count>0){
                                // 第一步清空数据库中数据
                                sConfigDao.deleteAll(db);
                            }
                            for (int i = 0; i < count; i++) {

                                JSONObject urlJson = urlArray.getJSONObject(i);
                                ServerConfigEntity server = ParseText.getInstance(
                                        ServerConfigEntity.class, urlJson);
                                listServerUrls.add(server);
                                sConfigDao.insert(db, server);
                            }
                            // Reached only if every entry was parsed and inserted. A JSONException
                            // in the loop skips this line, so endTransaction rolls back the delete
                            // and the earlier inserts, and the outer catch then reports an error.
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                            // Closing happens in finally, so the database is released on both
                            // success and failure.
                            db.close();
                        }
                        // Delivers the same entities that were just stored, in server order.
                        onResponseListener.onResponseResultArray(tag, listServerUrls);
                    }
                } catch (JSONException e) {
                    e.fillInStackTrace();
                    onResponseListener.onResponseError(tag,
                            new VolleyError("数据发生异常，请重试", VolleyError.ErrorCode.OTHER_ERROR));
                }
            }
        });
    }
    public ArrayList<ServerConfigEntity> searchServerPaths(String keyword){
        ServerConfigDao sConfigDao=new ServerConfigDao(getRequestContext());
        // A synchronous lookup in the local database only, with no network request.
        return sConfigDao.queryByKeyword(keyword);
    }

    public void checkVersion(Object tag,int currentVersionCode){
        String baseUrl = SelectApp.getBaseUrls() + "mbappfiles.action?";
        String appParams = "appbsm=" + SelectApp.getappbsm();
        String requestUrl = baseUrl + appParams + "&appversion="
                + currentVersionCode + "&apptype=android"
                + "&imec=000000000000000";
        onRequestGet(requestUrl, tag, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Unlike getServerConfigUrls, this method looks up the listener when the
                    // response arrives.
                    OnResponseResultListener mOnResponseListener=getOnResponseResultListener();
                    VersionEntity ver = null;
                    // ver stays null unless retcode is 100 and canupdate is 1, so a null result
                    // means there is no update to offer.
                    if (response.getInt("retcode") == 100) {
                        int canupdate = response.getInt("canupdate");
                        if (canupdate == 1) {
                            JSONArray downloadPaths = response
                                    .getJSONArray("files");
                            JSONObject copyrightinfo = response
                                    .getJSONObject("copyrightinfo");
                            ver = new VersionEntity();
                            // Only the first entry of files is used as the download path; an empty
                            // array throws, and the throw is reported as an error.
                            ver.downloadPath = downloadPaths.getString(0);
                            ver.versionDesc = copyrightinfo.getString("sjms");
                            ver.versionName = copyrightinfo.getString("bbmc");

                        }
                    }

                    mOnResponseListener.onResponseResult(tag, ver);
                } catch (JSONException e) {
                    e.fillInStackTrace();
                    getOnResponseResultListener().onResponseError(tag,
                            new VolleyError("数据发生异常，请重试", VolleyError.ErrorCode.OTHER_ERROR));
                }
            }
        });
    }
}

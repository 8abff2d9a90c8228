/*
 * Login screen that lets the user pick a school server from a searchable list and then log in. One
 * MsrqaService carries three tagged requests: refreshing the server list, validating a saved login
 * and logging in. All answers come to a single listener, which tells them apart by tag. The shown
 * list is always rebuilt from searchServerPaths with the current keyword. Choosing a server stores
 * its address, name and id in the default shared preferences, and a successful completion opens
 * MainActivity and closes this screen.
 */
package com.dorrevex.msrqa.actions;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dorrevex.msrqa.R;
import com.dorrevex.msrqa.adapter.ServerConfigSearchAdapter;
import com.dorrevex.msrqa.app.App;
import com.dorrevex.msrqa.entitys.LoginEntity;
import com.dorrevex.msrqa.entitys.ServerConfigEntity;
import com.dorrevex.msrqa.service.BaseRequest;
import com.dorrevex.msrqa.service.MsrqaService;
import com.dorrevex.msrqa.service.message.RequestMessage;

import java.util.ArrayList;

/**
 * 启动页：选择学校服务器，登录
 */
public class LoginActivity extends FragmentActivity {

    /**
     * Each request carries one of these tags so its answers can be told apart and so it can be
     * cancelled.
     */
    private static final String TAG_SERVERS = "servers";
    private static final String TAG_VALIDATE = "validate";
    private static final String TAG_LOGIN = "login";

    /**
     * The same list instance the adapter shows. searchServers refills it in place.
     */
    private final ArrayList<ServerConfigEntity> mServers = new ArrayList<>();

    private MsrqaService mService;
    private ServerConfigSearchAdapter mAdapter;
    private SharedPreferences mPreferences;
    private EditText mKeyword;
    private TextView mServerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mKeyword = findViewById(R.id.search_keyword);
        mServerName = findViewById(R.id.server_chosen);
        final EditText username = findViewById(R.id.username);
        final EditText password = findViewById(R.id.password);
        ListView serverList = findViewById(R.id.server_list);

        mService = new MsrqaService(this);
        mService.setOnResponseResultListener(new BaseRequest.DefaultResponseResult<ServerConfigEntity>() {
            @Override
            public void onResponseResultArray(Object tag, ArrayList<ServerConfigEntity> results) {
                searchServers();
            }

            @Override
            public void onResponseError(Object tag, VolleyError e) {
                App.showToast(LoginActivity.this, e.getMessage());
            }

            @Override
            public void onResponseComplete(Object tag, RequestMessage message) {
                // A successful completion opens the main screen whatever the tag. A failure shows
                // an expiry message for the validation request and a save-failure message for any
                // other tag.
                if (message.getCode() == RequestMessage.MessageCode.SUCCESSFUL) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } else {
                    App.showToast(LoginActivity.this, TAG_VALIDATE.equals(tag) ? "登录已过期，请重新登录" : "登录信息保存失败");
                }
            }
        });

        mAdapter = new ServerConfigSearchAdapter(this, mServers);
        serverList.setAdapter(mAdapter);
        serverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServerConfigEntity server = mServers.get(position);
                // apply writes in the background. The stored name is what the label reads back on
                // the next start.
                mPreferences.edit()
                        .putString(App.Config.BASE_IPADDRESS, server.getServerIp())
                        .putString(App.Config.BASE_IPNAME, server.getServerName())
                        .putString(App.Config.IP_PRIMARYKEY, server.getId())
                        .apply();
                mServerName.setText(server.getServerName());
            }
        });
        mKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters again after every edit, deletions included.
                searchServers();
            }
        });
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a login request with this tag is still running, so repeated
                // taps cannot stack a second login.
                if (mService.isFinishedRequest(TAG_LOGIN)) {
                    mService.executeLogin(TAG_LOGIN, username.getText().toString(), password.getText().toString());
                }
            }
        });

        // Falls back to a prompt text when no server has been chosen yet.
        mServerName.setText(mPreferences.getString(App.Config.BASE_IPNAME, "请选择学校"));
        searchServers();
        // Finds the largest lastchange among the servers now listed and sends it with the refresh.
        // Values are compared as strings, so "9" ranks above "10". If no server has a value set,
        // an empty string is sent.
        String lastchange = "";
        for (ServerConfigEntity server : mServers) {
            if (server.getLastchange() != null && server.getLastchange().compareTo(lastchange) > 0) {
                lastchange = server.getLastchange();
            }
        }
        mService.getServerConfigUrls(TAG_SERVERS, false, lastchange);
        // Validation runs only when the saved auth flag is set and a login result is present.
        if (mPreferences.getBoolean(App.Key.ISAUTH, false) && LoginEntity.getLoginResult() != null) {
            mService.validateLoginState(TAG_VALIDATE);
        }
    }

    /**
     * Clears and refills rather than replacing the list, because the adapter holds this instance.
     */
    private void searchServers() {
        mServers.clear();
        mServers.addAll(mService.searchServerPaths(mKeyword.getText().toString()));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Cancels all three tags, so no pending request outlives the screen.
        mService.cancelRequest(TAG_SERVERS);
        mService.cancelRequest(TAG_VALIDATE);
        mService.cancelRequest(TAG_LOGIN);
        super.onDestroy();
    }
}

/*
 * Runs LoginActivity under Robolectric against a local TestServer. setUp points the saved base
 * address and the "msrqa.update.server" property at that server and registers a two-school list,
 * so the fetch the activity makes on start has an answer. Each test starts the activity through
 * start() and waits for the background request to land. It then checks the list view, the request
 * text the server recorded in asked, the preferences and the stored rows. tearDown pauses, stops
 * and destroys whatever activity is left in controller, stops the server and clears the property.
 */
package com.dorrevex.msrqa.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevex.msrqa.R;
import com.dorrevex.msrqa.TestServer;
import com.dorrevex.msrqa.app.App;
import com.dorrevex.msrqa.db.ServerConfigDao;
import com.dorrevex.msrqa.entitys.LoginEntity;
import com.dorrevex.msrqa.entitys.ServerConfigEntity;
import com.dorrevex.msrqa.service.BaseRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Package-private so MainActivityTest can save the same login; validateCode and tagid are
     * asserted after a saved or fresh login.
     */
    static final String LOGIN_DATA = "{\"userid\":\"u1\",\"username\":\"zhang\",\"screenname\":\"张老师\",\"unitId\":\"s1\","
            + "\"unitName\":\"一中\",\"useraccount\":\"zhang\",\"validateCode\":\"abc123\",\"tagid\":2}";
    /**
     * Both %s take server.url(), so the two addresses become school1/ and school2/ under the test
     * server; wyh 2 carries the later lastchange.
     */
    private static final String SERVERS = "{\"retcode\":100,\"servers\":["
            + "{\"wyh\":\"1\",\"servername\":\"第一中学\",\"serveraddress\":\"%sschool1/\",\"lastchange\":\"2016-06-01 08:00:00\"},"
            + "{\"wyh\":\"2\",\"servername\":\"实验小学\",\"serveraddress\":\"%sschool2/\",\"lastchange\":\"2016-06-07 09:30:00\"}]}";

    private TestServer server;
    private SharedPreferences preferences;
    private ActivityController<LoginActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // The property is cleared in tearDown so it does not carry over into other test classes in
        // the same JVM.
        System.setProperty("msrqa.update.server", server.url());
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        preferences.edit().putString(App.Config.BASE_IPADDRESS, server.url()).apply();
        // Registered before any activity exists because start() triggers the server-list request
        // during setup; tests may replace this answer before calling start().
        server.answer("/mbunitservers.action", String.format(SERVERS, server.url(), server.url()));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        System.clearProperty("msrqa.update.server");
    }

    /**
     * setup() drives the activity through create and resume, which is when the fetch and any
     * saved-login check begin; the controller is kept so tearDown can end the activity.
     */
    private LoginActivity start() {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        return controller.get();
    }

    /**
     * Counts adapter rows rather than stored servers, so it reflects the search filter too.
     */
    private static int shown(LoginActivity activity) {
        return ((ListView) activity.findViewById(R.id.server_list)).getAdapter().getCount();
    }

    @Test
    public void serverListIsFetchedStoredAndShown() throws Exception {
        final LoginActivity activity = start();
        // The fetch is asynchronous; asserting before waitFor returns would see an empty list.
        TestServer.waitFor(() -> shown(activity) == 2);

        assertEquals(2, shown(activity));
        // With nothing stored, the request ends with an empty lastchange value, asking for every
        // server.
        assertTrue(server.asked.get("/mbunitservers.action").endsWith("&lastchange="));
        assertEquals(2, new ServerConfigDao(activity).queryByAll().size());
    }

    @Test
    public void emptyAnswerKeepsTheStoredServersAndSendsTheNewestLastchange() throws Exception {
        ServerConfigDao dao = new ServerConfigDao(RuntimeEnvironment.getApplication());
        // The later lastchange goes on id 1, the first row, and the earlier one on id 2, so a pass
        // proves the newest value is chosen rather than the first row's.
        for (String[] row : new String[][]{{"1", "2016-06-07 09:30:00"}, {"2", "2016-06-01 08:00:00"}}) {
            ServerConfigEntity entity = new ServerConfigEntity();
            entity.setId(row[0]);
            entity.setServerName("学校" + row[0]);
            entity.setLastchange(row[1]);
            dao.insert(dao.getWritableDatabase(), entity);
        }
        // An empty list must leave the two inserted rows in place rather than clearing them.
        server.answer("/mbunitservers.action", "{\"retcode\":100,\"servers\":[]}");

        final LoginActivity activity = start();
        TestServer.waitFor(() -> server.asked.containsKey("/mbunitservers.action"));
        // The request is seen before its reply is handled; settle() lets the reply run so the
        // count below is taken after it.
        TestServer.settle();

        // The space in the timestamp is sent as %20 while the colons stay as they are.
        assertTrue(server.asked.get("/mbunitservers.action").endsWith("&lastchange=2016-06-07%2009:30:00"));
        assertEquals(2, shown(activity));
    }

    @Test
    public void searchingAndChoosingAServerSetsTheBaseUrl() throws Exception {
        final LoginActivity activity = start();
        TestServer.waitFor(() -> shown(activity) == 2);

        ((EditText) activity.findViewById(R.id.search_keyword)).setText("小学");
        ListView list = activity.findViewById(R.id.server_list);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);

        // Choosing a row sets the request base URL to its serveraddress and saves its name and wyh
        // in preferences.
        assertEquals(server.url() + "school2/", BaseRequest.getBaseRequestUrl());
        assertEquals("实验小学", preferences.getString(App.Config.BASE_IPNAME, null));
        assertEquals("2", preferences.getString(App.Config.IP_PRIMARYKEY, null));
        assertEquals("实验小学", ((TextView) activity.findViewById(R.id.server_chosen)).getText().toString());
    }

    private static void waitForToastOrNextScreen(final LoginActivity activity) throws InterruptedException {
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(activity).peekNextStartedActivity() != null);
    }

    /**
     * Types credentials and clicks login twice; the hit count asserted in the success test shows
     * the second click sends nothing.
     */
    private LoginActivity login(String answer) throws Exception {
        server.answer("/padLogin.action", answer);
        LoginActivity activity = start();
        ((EditText) activity.findViewById(R.id.username)).setText("zhang");
        ((EditText) activity.findViewById(R.id.password)).setText("secret");
        activity.findViewById(R.id.login).performClick();
        activity.findViewById(R.id.login).performClick(); // ignored: the first login is unfinished
        // Success starts MainActivity and failure shows a toast, so either one ends the wait.
        waitForToastOrNextScreen(activity);
        return activity;
    }

    @Test
    public void loginSavesTheUserAndOpensTheMainScreen() throws Exception {
        LoginActivity activity = login("{\"code\":1,\"message\":\"登录成功\",\"data\":" + LOGIN_DATA + "}");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The server recorded the request body, which is JSON carrying the typed credentials and
        // clientType 3.
        JSONObject sent = new JSONObject(server.asked.get("/padLogin.action"));
        assertEquals("zhang", sent.getString("loginName"));
        assertEquals("secret", sent.getString("password"));
        assertEquals(3, sent.getInt("clientType"));
        assertEquals(1, (int) server.hits.get("/padLogin.action"));
        assertTrue(preferences.getBoolean(App.Key.ISAUTH, false));
        // The saved login maps useraccount to account and keeps the numeric tagid.
        LoginEntity saved = LoginEntity.getLoginResult();
        assertEquals("u1", saved.userid);
        assertEquals("zhang", saved.account);
        assertEquals(2, saved.tagid);
    }

    @Test
    public void loginErrorsAreShown() throws Exception {
        LoginActivity activity = login("{\"code\":0,\"message\":\"用户名或密码错误\"}");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(preferences.getBoolean(App.Key.ISAUTH, false));
        // Each later login() builds a new controller, so the finished one is destroyed and cleared
        // here to keep tearDown acting only on the last.
        controller.destroy();
        controller = null;

        ShadowToast.reset();
        // A reply without code gets the generic data-error toast, not the server's message.
        login("{\"message\":\"no code\"}");
        assertEquals("数据发生异常，请重试", ShadowToast.getTextOfLatestToast());
        controller.destroy();
        controller = null;

        ShadowToast.reset();
        // With the server down the request cannot connect, and the timeout toast is expected; the
        // last activity is left for tearDown.
        server.stop();
        login("{}");
        assertEquals("请求超时，请重试一下", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Saves a login and sets ISAUTH, so on start the activity checks the saved validateCode with
     * the server instead of waiting for the form; returnCode decides whether MainActivity opens.
     */
    private LoginActivity startWithSavedLogin(int returnCode) throws Exception {
        LoginEntity.onSaveLogin(new JSONObject(LOGIN_DATA));
        preferences.edit().putBoolean(App.Key.ISAUTH, true).apply();
        server.answer("/pad/effictiveOrNot.action",
                "{\"code\":1,\"message\":\"\",\"data\":{\"returnCode\":" + returnCode + "}}");
        final LoginActivity activity = start();
        waitForToastOrNextScreen(activity);
        JSONObject sent = new JSONObject(server.asked.get("/pad/effictiveOrNot.action"));
        assertEquals("abc123", sent.getString("validateCode"));
        return activity;
    }

    @Test
    public void validSavedLoginSkipsTheLogin() throws Exception {
        // returnCode 9 is treated as a valid session; expiredSavedLoginStays shows 1 is treated as
        // expired.
        LoginActivity activity = startWithSavedLogin(9);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredSavedLoginStays() throws Exception {
        LoginActivity activity = startWithSavedLogin(1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}

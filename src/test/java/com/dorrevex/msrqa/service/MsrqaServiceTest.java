/*
 * Tests MsrqaService against a local TestServer that the saved base address points at. setUp
 * installs one listener that stores the message code on completion, or the VolleyError on failure,
 * in completed[0]. This lets a test tell whether a callback ran at all. One test follows a
 * request's state by its tag through send, finish and cancel. The other checks the base parameters
 * the service builds from a saved login, as JSON and as a query string.
 */
package com.dorrevex.msrqa.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.android.volley.VolleyError;
import com.dorrevex.msrqa.TestServer;
import com.dorrevex.msrqa.app.App;
import com.dorrevex.msrqa.entitys.LoginEntity;
import com.dorrevex.msrqa.service.message.RequestMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MsrqaServiceTest {

    /**
     * This fixture has no tagid, unlike the one in LoginActivityTest.
     */
    private static final String LOGIN_DATA = "{\"userid\":\"u1\",\"username\":\"zhang\",\"screenname\":\"张老师\","
            + "\"unitId\":\"s1\",\"useraccount\":\"zhang\",\"validateCode\":\"abc123\"}";

    private TestServer server;
    private MsrqaService service;
    /**
     * A one-element array lets the anonymous listener write a result that the test thread then
     * reads.
     */
    private final Object[] completed = new Object[1];

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(App.Config.BASE_IPADDRESS, server.url()).apply();
        service = new MsrqaService(RuntimeEnvironment.getApplication());
        service.setOnResponseResultListener(new BaseRequest.DefaultResponseResult<Object>() {
            @Override
            public void onResponseComplete(Object tag, RequestMessage message) {
                completed[0] = message.getCode();
            }

            @Override
            public void onResponseError(Object tag, VolleyError e) {
                completed[0] = e;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void requestsAreTrackedUntilFinishedAndCanBeCancelled() throws Exception {
        server.answer("/padLogin.action", "{\"code\":1,\"message\":\"\",\"data\":" + LOGIN_DATA + "}");
        // A tag that was never sent already counts as finished.
        assertTrue(service.isFinishedRequest("login"));

        service.executeLogin("login", "zhang", "secret");
        // Right after sending, the tag is unfinished until the reply is handled.
        assertFalse(service.isFinishedRequest("login"));
        TestServer.waitFor(() -> service.isFinishedRequest("login"));
        assertEquals(RequestMessage.MessageCode.SUCCESSFUL, completed[0]);

        completed[0] = null;
        service.executeLogin("again", "zhang", "secret");
        // Cancelling straight away still lets the tag become finished, but completed stays null,
        // so neither callback ran.
        service.cancelRequest("again");
        TestServer.waitFor(() -> service.isFinishedRequest("again"));
        TestServer.settle();
        assertNull(completed[0]);
    }

    @Test
    public void baseParamsCarryTheSavedLogin() throws Exception {
        // onSaveLogin reports success, and the service reads the saved login from then on.
        assertTrue(LoginEntity.onSaveLogin(new JSONObject(LOGIN_DATA)));

        JSONObject json = service.getBaseParamsJson();
        assertEquals("u1", json.getString("userid"));
        assertEquals("s1", json.getString("unitid"));
        assertEquals("张老师", json.getString("truename"));
        // The base JSON sends validateCode as code and screenname as truename.
        assertEquals("abc123", json.getString("code"));
        assertEquals(3, json.getInt("clienttype"));
        // The query string starts with '&' so it can be appended to an existing query; the
        // truename 张老师 is percent-encoded as UTF-8 bytes.
        assertEquals("&userid=u1&username=zhang&unitid=s1&userAccount=zhang&truename=%E5%BC%A0%E8%80%81%E5%B8%88&clienttype=3&code=abc123",
                service.getBaseParams().toString());
    }
}

/*
 * Runs MainActivity under Robolectric with a saved login and a base address of school1/ on a local
 * TestServer. On start the activity asks mbappfiles.action whether a newer version exists. start()
 * waits for that request and settles so the reply is handled before any assertion. The tests then
 * check the update dialog, the absence of one, and which web page each tab loads with the user's
 * query.
 */
package com.dorrevex.msrqa.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevex.library.hybrid.views.ProgressWebView;
import com.dorrevex.msrqa.R;
import com.dorrevex.msrqa.TestServer;
import com.dorrevex.msrqa.app.App;
import com.dorrevex.msrqa.entitys.LoginEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private TestServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        System.setProperty("msrqa.update.server", server.url());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(App.Config.BASE_IPADDRESS, server.url() + "school1/").apply();
        // Reuses the login fixture, so the page query below carries u1, zhang and abc123.
        LoginEntity.onSaveLogin(new JSONObject(LoginActivityTest.LOGIN_DATA));
    }

    @After
    public void tearDown() {
        // Every test calls start(), so controller is set whenever tearDown runs.
        controller.pause().stop().destroy();
        server.stop();
        System.clearProperty("msrqa.update.server");
    }

    private MainActivity start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.waitFor(() -> server.asked.containsKey("/mbappfiles.action"));
        TestServer.settle();
        return controller.get();
    }

    @Test
    public void aNewerVersionIsOffered() throws Exception {
        // canupdate 1 with one file link; bbmc supplies the version shown in the title and sjms
        // the dialog message.
        server.answer("/mbappfiles.action", "{\"retcode\":100,\"canupdate\":1,\"files\":[\"" + server.url()
                + "msrqa-2.0.apk\"],\"copyrightinfo\":{\"bbmc\":\"2.0\",\"sjms\":\"修复问题\"}}");
        MainActivity activity = start();

        // The check names the package and a current version of 1.
        assertTrue(server.asked.get("/mbappfiles.action").contains("appbsm=com.dorrevex.msrqa&appversion=1&"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复问题", shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf(dialog).getTitle().toString().contains("2.0"));
        // The positive button should open the offered file; the waitFor call gives that follow-up
        // a pass before the started intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> true);
        assertEquals(server.url() + "msrqa-2.0.apk", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void anUpToDateVersionSaysNothing() throws Exception {
        // canupdate 0 must show no dialog at all.
        server.answer("/mbappfiles.action", "{\"retcode\":100,\"canupdate\":0}");
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void eachTabLoadsItsPageForTheUserAndRefreshReloadsIt() throws Exception {
        MainActivity activity = start();
        // Every tab page gets the same query, built from the saved login plus clientType 3.
        String query = "?userid=u1&userName=zhang&userAccount=zhang&validateCode=abc123&clientType=3";

        ProgressWebView webView = activity.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(webView);
        // The first tab's page is mobileIndex.action under the saved base address.
        assertEquals(server.url() + "school1/dylhMobile/mobileIndex.action" + query, page.getLastLoadedUrl());
        // links to the school's host stay in the page, others go to the system
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(webView, server.url() + "school1/other.action"));
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost/help.html"));
        // A link that is overridden leaves the page and is handed on as an intent carrying the
        // same URL.
        assertEquals("http://localhost/help.html", shadowOf(activity).getNextStartedActivity().getDataString());
        // The refresh item reloads the current page once rather than loading a new URL.
        shadowOf(activity).clickMenuItem(R.id.actionbar_item_refresh);
        assertEquals(1, page.getReloadInvocations());

        ListView tabs = activity.findViewById(R.id.tabs);
        // Tab 1 switches the page to mobileStudentIndex.action; the web view is looked up again
        // before reading what it loaded.
        shadowOf(tabs).performItemClick(1);
        TestServer.waitFor(() -> true);
        page = shadowOf((ProgressWebView) activity.findViewById(R.id.webview));
        assertEquals(server.url() + "school1/dylhMobile/mobileStudentIndex.action" + query, page.getLastLoadedUrl());
        // The selected tab's text is drawn opaque white.
        assertEquals(0xffffffff, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
    }
}

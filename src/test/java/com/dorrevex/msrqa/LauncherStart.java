package com.dorrevex.msrqa;

import android.widget.ListView;

import com.dorrevex.msrqa.actions.LoginActivity;
import com.dorrevex.msrqa.entitys.ServerConfigEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, outside the default test run: opens the launcher against the update server named by
 * -Dmsrqa.update.server and prints the schools it then lists (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {

    @Test
    public void start() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        final ListView list = activity.findViewById(R.id.server_list);
        TestServer.waitFor(() -> list.getAdapter().getCount() > 0);
        System.out.println("Update server " + System.getProperty("msrqa.update.server") + " lists:");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ServerConfigEntity server = (ServerConfigEntity) list.getAdapter().getItem(i);
            System.out.println("  " + server.getServerName() + "  " + server.getServerIp());
        }
    }
}

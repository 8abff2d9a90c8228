/*
 * Builds three server entities from JSON with ParseText and inserts them through ServerConfigDao
 * on a writable database. It then checks that a name search returns matching rows with every field
 * mapped back from its JSON key, and that deleteAll leaves the table empty. The database is closed
 * after writing, and each query runs afterwards.
 */
package com.dorrevex.msrqa.db;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.dorrevex.msrqa.entitys.ServerConfigEntity;
import com.dorrevex.msrqa.util.ParseText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigDaoTest {

    @Test
    public void parsedServersAreStoredSearchedByNameAndDeleted() throws Exception {
        ServerConfigDao dao = new ServerConfigDao(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = dao.getWritableDatabase();
        // Two of the three names contain 中学, which the keyword search below relies on.
        for (String name : new String[]{"第一中学", "实验小学", "第二中学"}) {
            dao.insert(db, ParseText.getInstance(ServerConfigEntity.class, new JSONObject()
                    .put("wyh", "id-" + name).put("servername", name).put("serveraddress", "http://127.0.0.1/" + name)
                    .put("openfireadress", "of").put("userasyadress", "sync").put("unitcode", "code")
                    .put("lastchange", "2016-06-07 09:30:00")));
        }
        db.close();

        // Matches 第一中学 and 第二中学 but not 实验小学; the first hit is the first inserted.
        List<ServerConfigEntity> found = dao.queryByKeyword("中学");
        assertEquals(2, found.size());
        ServerConfigEntity first = found.get(0);
        assertEquals("id-第一中学", first.getId());
        assertEquals("第一中学", first.getServerName());
        // The fields are read back from JSON keys with other names: wyh becomes the id,
        // serveraddress the server IP, and unitcode the server code.
        assertEquals("http://127.0.0.1/第一中学", first.getServerIp());
        assertEquals("of", first.getOpenFireAddress());
        assertEquals("sync", first.getSyncUserAddress());
        assertEquals("code", first.getServerCode());
        assertEquals("2016-06-07 09:30:00", first.getLastchange());
        assertEquals(3, dao.queryByAll().size());

        db = dao.getWritableDatabase();
        // Runs on a fresh writable handle because the first one was closed after the inserts.
        dao.deleteAll(db);
        db.close();
        assertEquals(0, dao.queryByAll().size());
    }
}

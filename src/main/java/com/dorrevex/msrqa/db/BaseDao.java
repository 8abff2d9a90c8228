/*
 * Opens the app's SQLite database through SQLiteOpenHelper and defines the single server-config
 * table, its column names and a ContentValues shared with subclasses. onCreate fills a column map,
 * and createTable turns that map into a CREATE TABLE IF NOT EXISTS statement with an autoincrement
 * _id key followed by the mapped columns in insertion order. onUpgrade reruns onCreate, so a
 * version bump creates a missing table but leaves an existing one and its rows unchanged.
 */
package com.dorrevex.msrqa.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public abstract class BaseDao extends SQLiteOpenHelper {

    /**
     * Shared by every write in subclasses; each writer must clear it first so columns from an
     * earlier row don't carry over.
     */
    protected final ContentValues values = new ContentValues();// 系统参数

    public static final String DB_NAME = "dorrevex_msrqa_db";// 数据库名称

    public static final String T_SERVERCONFIG = "t_server_config";// 服务器配置文件

    public static final String SER_ID = "ser_id";// 服务器ID

    public static final String SER_NAME = "ser_name";// 服务器名称

    public static final String SER_IPADDRESS = "ser_ipaddress";// 服务器IP地址

    public static final String OPENFIRE_ADDRESS = "openfire_address";// openfire地址

    public static final String USER_SYNCADDRESS = "user_syncaddress";// 用户同步地址

    public static final String SERVER_CODE = "server_code";// 服务编号

    public static final String LASTCHANGE = "lastchange";// 更新时间

    /**
     * Private, so subclasses always go through the one-argument constructor with the fixed name
     * and version.
     */
    private BaseDao(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 构造
     * @param context 上下文
     */
    public BaseDao(Context context) {
        // Raising this version number is what makes SQLiteOpenHelper call onUpgrade on devices
        // holding an older database.
        this(context, DB_NAME, null, 20160607);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A LinkedHashMap keeps columns in put order, which becomes their order in the generated
        // SQL.
        LinkedHashMap<String, String> tableColumnValues = new LinkedHashMap<String, String>();
        // 初始化服务器配置表
        createServerConfigTable(db,tableColumnValues);
    }

    /**
     * 创建服务器表
     */
    private void createServerConfigTable(SQLiteDatabase db, LinkedHashMap<String, String> tableColumnValues) {
        tableColumnValues.clear();
        // SQLite gives VARCHAR columns text affinity and doesn't enforce the 100 length.
        tableColumnValues.put(SER_ID,"VARCHAR(100)");
        tableColumnValues.put(SER_NAME,"VARCHAR(100)");
        tableColumnValues.put(SER_IPADDRESS,"VARCHAR(100)");
        tableColumnValues.put(OPENFIRE_ADDRESS,"VARCHAR(100)");
        tableColumnValues.put(USER_SYNCADDRESS,"VARCHAR(100)");
        tableColumnValues.put(SERVER_CODE,"VARCHAR(100)");
        tableColumnValues.put(LASTCHANGE,"VARCHAR(100)");
        createTable(db,T_SERVERCONFIG,tableColumnValues);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a higher version re-runs creation; because of IF NOT EXISTS, existing tables aren't
        // altered by this path.
        if(newVersion>oldVersion) {
            // 初始化所有表
            onCreate(db);
        }
    }

    /**
     * 创建数据库表
     */
    private void createTable(SQLiteDatabase db, String tableName, LinkedHashMap<String, String> tableColumnValues) {
        StringBuffer sql = new StringBuffer("CREATE TABLE IF NOT EXISTS ");
        sql.append(tableName);
        // _id always comes first; for the server table the statement reads CREATE TABLE IF NOT
        // EXISTS t_server_config( _id INTEGER PRIMARY KEY AUTOINCREMENT, ser_id VARCHAR(100), ...,
        // lastchange VARCHAR(100));
        sql.append("( _id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        Set<String> keys = tableColumnValues.keySet();
        Iterator<String> iter = keys.iterator();
        // An entry is taken before hasNext is checked, so commas go only between columns; the map
        // must therefore hold at least one column, because iter.next() on an empty map throws
        // NoSuchElementException.
        while (true) {
            String key = iter.next();
            sql.append(key);
            sql.append(" ");
            sql.append(tableColumnValues.get(key));
            if (!iter.hasNext()) {
                break;
            }
            sql.append(", ");
        }
        sql.append(");");
        db.execSQL(sql.toString());
    }

}

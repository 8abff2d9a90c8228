/*
 * Reads and writes server-config rows in the table that BaseDao creates, mapping between
 * ServerConfigEntity objects and columns. insert and deleteAll take a database from the caller and
 * leave opening, transactions and closing to it. The two query methods open a readable database
 * themselves, turn every matching row into an entity with assemble, and close both cursor and
 * database before returning.
 */
package com.dorrevex.msrqa.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorrevex.msrqa.entitys.ServerConfigEntity;

import java.util.ArrayList;

/**
 * 服务配置类
 */
public class ServerConfigDao extends BaseDao{

    public ServerConfigDao(Context context) {
        super(context);
    }

    /**
     * 插入服务数据
     */
    public void insert(SQLiteDatabase db, ServerConfigEntity sConfig){
        // A null entity is skipped and nothing is written.
        if(sConfig != null){
            // Clearing the shared ContentValues keeps the previous call's columns out of this row.
            values.clear();
            values.put(SER_ID,sConfig.getId());
            values.put(SER_NAME,sConfig.getServerName());
            values.put(SER_IPADDRESS,sConfig.getServerIp());
            values.put(OPENFIRE_ADDRESS,sConfig.getOpenFireAddress());
            values.put(USER_SYNCADDRESS,sConfig.getSyncUserAddress());
            values.put(SERVER_CODE,sConfig.getServerCode());
            values.put(LASTCHANGE,sConfig.getLastchange());

            // Each call adds a new row with its own _id; nothing checks ser_id, so inserting the
            // same server twice stores two rows.
            db.insert(T_SERVERCONFIG,null,values);
        }
    }

    /**
     * 检索数据
     */
    public ArrayList<ServerConfigEntity> queryByAll(){
        // An empty table yields an empty list, not null.
        ArrayList<ServerConfigEntity> listServers = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(T_SERVERCONFIG, null, null, null, null, null, null);
        while(cursor.moveToNext()){
            listServers.add(assemble(cursor));
        }
        cursor.close();
        // Because the database is closed here, each query reopens it through getReadableDatabase.
        db.close();
        return listServers;
    }

    /**
     * 关键词检索
     */
    public ArrayList<ServerConfigEntity> queryByKeyword(String keyword){
        ArrayList<ServerConfigEntity> listServers = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        StringBuffer where = new StringBuffer();
        where.append(SER_NAME).append(" LIKE ?");
        // The keyword is a bound argument wrapped in %, so "North" matches "North Campus" and "Old
        // North"; % or _ inside the keyword still act as LIKE wildcards, and SQLite's LIKE ignores
        // case for ASCII letters by default.
        Cursor cursor = db.query(T_SERVERCONFIG, null, where.toString(), new String[]{"%" + keyword + "%"}, null, null, null);
        while(cursor.moveToNext()){
            listServers.add(assemble(cursor));
        }
        cursor.close();
        db.close();
        return listServers;
    }

    /**
     * 删除所有表记录
     */
    public void deleteAll(SQLiteDatabase db){
        // A null where clause removes every row; with AUTOINCREMENT, later inserts still get new
        // _id values instead of reusing old ones.
        db.delete(T_SERVERCONFIG,null,null);
    }

    /**
     * 装嵌
     */
    private ServerConfigEntity assemble(Cursor cursor){
        ServerConfigEntity sConfig = new ServerConfigEntity();
        // Columns are looked up by name, so the cursor must include all of them, as the null
        // column list in both queries ensures.
        sConfig.setId(cursor.getString(cursor.getColumnIndex(SER_ID)));
        sConfig.setLastchange(cursor.getString(cursor.getColumnIndex(LASTCHANGE)));
        sConfig.setOpenFireAddress(cursor.getString(cursor.getColumnIndex(OPENFIRE_ADDRESS)));
        sConfig.setServerCode(cursor.getString(cursor.getColumnIndex(SERVER_CODE)));
        sConfig.setServerIp(cursor.getString(cursor.getColumnIndex(SER_IPADDRESS)));
        sConfig.setServerName(cursor.getString(cursor.getColumnIndex(SER_NAME)));
        sConfig.setSyncUserAddress(cursor.getString(cursor.getColumnIndex(USER_SYNCADDRESS)));
        return sConfig;
    }
}

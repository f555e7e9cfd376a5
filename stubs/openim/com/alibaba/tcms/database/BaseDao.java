// Stand-in for the Alibaba OpenIM SDK (com.alibaba.tcms push channel): only the members the app calls.
package com.alibaba.tcms.database;

import android.database.sqlite.SQLiteDatabase;

/** One table of the push channel's database, as TcmsProvider serves it. */
public abstract class BaseDao {
    private final String tableName;
    private final boolean idDao;

    protected BaseDao(String tableName, boolean idDao) {
        this.tableName = tableName;
        this.idDao = idDao;
    }

    public String getTableName() {
        return tableName;
    }

    /** True for the "table/#" form of a table's URI (one row by id). */
    public boolean isIDDao() {
        return idDao;
    }

    public String getType() {
        return (idDao ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + tableName;
    }

    /** Column definitions after the table name in CREATE TABLE. */
    protected abstract String columns();

    public void createTable(SQLiteDatabase db) {
        if (!idDao) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + columns() + ")");
        }
    }

    public void dropTable(SQLiteDatabase db) {
        if (!idDao) {
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        }
    }
}

package cn.cyrilin.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the local SQLite file: the search history table and the address table.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The Constant DB_NAME.
     */
    private static final String DB_NAME = "zmw.db";

    /**
     * The Constant DB_VERSION.
     */
    private static final int DB_VERSION = 13;

    /**
     * Constructor.
     *
     * @param context The Context within which to work, used this context of  create.
     */
    public DatabaseHelper(Context context) {
        // Raising DB_VERSION is what triggers onUpgrade on installed copies.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        createTables(db);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * create database tables.
     */
    private void createTables(SQLiteDatabase db) {
        createSearchTable(db);
        createAddressTable(db);
    }

    /** The address table; a row per address, address_id unique so a saved address replaces its row. */
    private void createAddressTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Cyrilin.AddressColumns.TABLE + "(" +
                Cyrilin.AddressColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "address_id TEXT UNIQUE, location TEXT, address TEXT, latitude INTEGER, longitude INTEGER, " +
                "is_default INTEGER DEFAULT 0, city TEXT, timestamp INTEGER); ");
    }

    /**
     * create search table
     *
     * @param db database
     */
    private void createSearchTable(SQLiteDatabase db) {
        // Dropping first means onUpgrade rebuilds the table from scratch, discarding any stored
        // search rows.
        db.execSQL("DROP TABLE IF EXISTS " + Cyrilin.SearchColumns.TABLE + "; ");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Cyrilin.SearchColumns.TABLE + "(" +
                Cyrilin.SearchColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Cyrilin.SearchColumns.KEY_WORDS + " TEXT UNIQUE , " +
                Cyrilin.SearchColumns.SEARCH_TYPE + " TEXT, " +
                Cyrilin.SearchColumns.SEARCH_TIME + " INTEGER, " +
                Cyrilin.SearchColumns.SEARCH_WEIGHT + " INTEGER DEFAULT 0 ); ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every version below 12 gets the same rebuild; version 13 added the address table.
        if (oldVersion < 12) {
            createSearchTable(db);
        }
        if (oldVersion < 13) {
            createAddressTable(db);
        }
    }
}

/*
 * Serves a content provider over a local SQLite database whose tables are defined by a static list
 * of DAO objects. onCreate sets the authority, builds the list and maps each table path to its
 * list index, then creates the open helper. Query, insert, update, delete and getType each match
 * the URI to that index and act on that DAO's table. The helper reads the same list to create
 * tables; when the version number rises it drops and recreates every table, so stored rows are
 * lost.
 */
package com.alibaba.tcms.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.CancellationSignal;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class TcmsProvider extends ContentProvider {

    /**
     * Shared by all instances and by DataBaseHelper; an entry's position in this list is its
     * UriMatcher code.
     */
    static List<BaseDao> daoList;
    public static boolean tcmsProviderInited = false;
    public static String AUTHORITY;
    public static Uri AUTHORITY_URI;
    private static final String TAG = "TcmsProvider";

    public static void initAuthority(Context context) {
        AUTHORITY = context.getPackageName()+".tcmsprovider";
        AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    }

    public void initProvider() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        daoList = new ArrayList<>();
        daoList.add(new TcmsDataContract.XPushMsgDataDao());
        daoList.add(new TcmsDataContract.XPushMsgDataIDDao());
        // Each DAO is registered with its index as match code; ID DAOs take a "/#" suffix, so only
        // paths ending in a numeric segment match them.
        for (int i = 0; i <daoList.size() ; i++) {
            BaseDao dao = daoList.get(i);
            if(dao.isIDDao()) {
                uriMatcher.addURI(AUTHORITY,dao.getTableName()+"/#",i);
            }else
                uriMatcher.addURI(AUTHORITY,dao.getTableName(),i);
        }
    }



    private static final String DB_NAME = "tcms_database";
    private static final int DB_VERSION = 4;
    private UriMatcher uriMatcher;

    private DataBaseHelper mDataBaseHelper;


    private static class DataBaseHelper extends SQLiteOpenHelper {
        public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
            super(context, name, factory, version, errorHandler);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (BaseDao dao : daoList) {
                dao.dropTable(db);
            }
            onCreate(db);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (BaseDao dao : daoList) {
                dao.createTable(db);
            }
        }
    }

    @Override
    public boolean onCreate() {
        tcmsProviderInited = true;
        // The authority must be set before paths are registered, and daoList must exist before the
        // helper opens the database and calls back into onCreate or onUpgrade.
        initAuthority(getContext());
        initProvider();
        mDataBaseHelper = new DataBaseHelper(getContext(), DB_NAME, null, DB_VERSION);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        // ContentProvider's default for this overload calls the five-argument query below, so the
        // cancellation signal goes unused.
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }


    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = uriMatcher.match(uri);
        // UriMatcher returns NO_MATCH (-1) for an unregistered path; any registered path yields a
        // valid daoList index.
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI:" + uri);
        }
        BaseDao dao = daoList.get(match);
        SQLiteDatabase sqLiteDatabase = mDataBaseHelper.getReadableDatabase();
        // Only the table comes from the URI; a trailing numeric id is not added to the selection,
        // so callers filter through selection.
        Cursor query = sqLiteDatabase.query(dao.getTableName(), projection, selection, selectionArgs,
                null, null, sortOrder);
        return query;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int match = uriMatcher.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI:" + uri);
        }
        int count = 0;
        // A null array returns 0 without opening the database.
        if (null != values) {
            SQLiteDatabase sqLiteDatabase = mDataBaseHelper.getWritableDatabase();
            boolean failed = false;
            try {
                sqLiteDatabase.beginTransaction();
                for (ContentValues contentValues : values) {
                    // insert throws on a failed row, which ends the loop; endTransaction then runs
                    // without success and rolls back the rows inserted so far.
                    insert(uri, contentValues);
                    ++count;
                }
                sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                failed = true;
            } finally {
                sqLiteDatabase.endTransaction();
            }
            if (failed) {
                // After a rollback, ContentProvider's default bulkInsert calls insert once per row
                // outside any transaction; its result replaces count, and an exception there
                // reaches the caller.
                count = super.bulkInsert(uri, values);
            }
        }
        return count;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = uriMatcher.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI:" + uri);
        }
        SQLiteDatabase sqLiteDatabase = mDataBaseHelper.getWritableDatabase();
        BaseDao baseDao = daoList.get(match);
        long rowId = sqLiteDatabase.insertOrThrow(baseDao.getTableName(), null, values);
        // insertOrThrow throws instead of returning -1; row id 5 gives the request URI with /5
        // appended.
        if (rowId > 0) {
            return ContentUris.withAppendedId(uri, rowId);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI:" + uri);
        }
        SQLiteDatabase sqLiteDatabase = mDataBaseHelper.getWritableDatabase();
        BaseDao baseDao = daoList.get(match);
        int delete = sqLiteDatabase.delete(baseDao.getTableName(), selection, selectionArgs);
        return delete;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI:" + uri);
        }
        SQLiteDatabase sqLiteDatabase = mDataBaseHelper.getWritableDatabase();
        BaseDao baseDao = daoList.get(match);
        int update = sqLiteDatabase.update(baseDao.getTableName(), values, selection, selectionArgs);
        return update;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        int match = uriMatcher.match(uri);
        // Also bounds-checks the code against daoList before reading its MIME type.
        if (match < 0 || match >= daoList.size()) {
            throw new IllegalArgumentException("Unknown URI:" + uri);
        }
        BaseDao baseDao = daoList.get(match);
        return baseDao.getType();
    }

}

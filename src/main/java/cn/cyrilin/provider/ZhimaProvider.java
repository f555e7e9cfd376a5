/*
 * Routes content-resolver calls for the "search" and "address" paths under Cyrilin.AUTHORITY to
 * the same-named tables in the SQLite file that DatabaseHelper owns. Each of query, getType,
 * insert, delete and update runs the URI through URI_MATCHER and turns the match code into a table
 * name before touching the database. Writes then notify observers of that table's URI, so watchers
 * reload. The helper is built in onCreate, and every later call gets its database from it.
 */
package cn.cyrilin.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Exposes the search history and address tables through content URIs under Cyrilin.AUTHORITY; any other URI
 * yields null or zero.
 */
public class ZhimaProvider extends ContentProvider {
    /**
     * Match codes that URI_MATCHER returns; they only need to differ from each other and from
     * UriMatcher.NO_MATCH (-1).
     */
    private static final int SEARCH = 810;
    private static final int ADDRESS = 811;
    /**
     * The uri matcher.
     */
    private static final UriMatcher URI_MATCHER;

    static {
        // An unregistered path matches as NO_MATCH, so it falls to the default branch of each
        // switch.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

        URI_MATCHER.addURI(Cyrilin.AUTHORITY, Cyrilin.SearchColumns.TABLE, SEARCH);
        URI_MATCHER.addURI(Cyrilin.AUTHORITY, Cyrilin.AddressColumns.TABLE, ADDRESS);
    }

    /**
     * The database helper.
     */
    private DatabaseHelper mHelper;

    @Override
    public boolean onCreate() {
        // Building the helper does not open the file; SQLiteOpenHelper creates or upgrades it on
        // the first getWritableDatabase call.
        mHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // SQLiteOpenHelper keeps the opened database, so each call after the first reuses the same
        // instance.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String tableName;
        switch (URI_MATCHER.match(uri)) {
            case SEARCH:
                tableName = Cyrilin.SearchColumns.TABLE;
                break;
            case ADDRESS:
                tableName = Cyrilin.AddressColumns.TABLE;
                break;
            default:
                tableName = null;
                break;
        }

        // tableName is null only in the default branch, so an unmatched URI returns before any SQL
        // runs.
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }

        qb.setTables(tableName);

        // No grouping or having clause; selection and sortOrder reach SQLite as the caller gave
        // them.
        return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        String type;
        switch (URI_MATCHER.match(uri)) {
            case SEARCH:
                // Directory MIME type, since each matched URI addresses a whole table.
                type = "vnd.android.cursor.dir/" + Cyrilin.AUTHORITY + "." + Cyrilin.SearchColumns.TABLE;
                break;
            case ADDRESS:
                type = "vnd.android.cursor.dir/" + Cyrilin.AUTHORITY + "." + Cyrilin.AddressColumns.TABLE;
                break;
            default:
                type = null;
                break;
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri instUri = null;

        SQLiteDatabase db = mHelper.getWritableDatabase();

        String tableName;
        switch (URI_MATCHER.match(uri)) {
            case SEARCH:
                tableName = Cyrilin.SearchColumns.TABLE;
                break;
            case ADDRESS:
                tableName = Cyrilin.AddressColumns.TABLE;
                break;
            default:
                tableName = null;
                break;
        }

        if (tableName != null) {
            db.beginTransaction();
            // CONFLICT_REPLACE deletes a row that clashes on a UNIQUE column and inserts the new
            // one with a new _id. Example: inserting query "coffee" twice leaves one "coffee" row
            // holding the second call's values; weight goes back to its default 0 unless the
            // values carry it. The call returns -1 on failure.
            long rowId = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
            db.endTransaction();

            // With rowId -1 the returned URI still ends in "/-1" and is non-null.
            instUri = ContentUris.withAppendedId(uri, rowId);
        }

        // instUri is non-null exactly when the URI matched a table.
        if (instUri != null) {
            // Notifies on the request URI, while delete and update notify on CONTENT_URI; both are
            // the same for each matched path.
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return instUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mHelper.getWritableDatabase();

        String tableName;
        Uri notifyUri;
        int count = 0;
        switch (URI_MATCHER.match(uri)) {
            case SEARCH:
                tableName = Cyrilin.SearchColumns.TABLE;

                // A null selection deletes every row of the table, and count is then the number
                // removed.
                count = db.delete(tableName, selection, selectionArgs);
                notifyUri = Cyrilin.SearchColumns.CONTENT_URI;
                break;
            case ADDRESS:
                tableName = Cyrilin.AddressColumns.TABLE;
                count = db.delete(tableName, selection, selectionArgs);
                notifyUri = Cyrilin.AddressColumns.CONTENT_URI;
                break;
            default:
                tableName = null;
                notifyUri = null;
                break;
        }

        // Observers are notified after any matched delete, even when count is 0.
        if (notifyUri != null) {

            getContext().getContentResolver().notifyChange(notifyUri, null);
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mHelper.getWritableDatabase();

        String tableName;
        Uri notifyUri;
        int count = 0;
        switch (URI_MATCHER.match(uri)) {
            case SEARCH:
                tableName = Cyrilin.SearchColumns.TABLE;
                // A null selection applies values to every row; count is the number of rows
                // changed.
                count = db.update(tableName, values, selection,
                        selectionArgs);
                notifyUri = Cyrilin.SearchColumns.CONTENT_URI;
                break;
            case ADDRESS:
                tableName = Cyrilin.AddressColumns.TABLE;
                count = db.update(tableName, values, selection, selectionArgs);
                notifyUri = Cyrilin.AddressColumns.CONTENT_URI;
                break;
            default:
                tableName = null;
                notifyUri = null;
                break;
        }

        if (notifyUri != null) {
            getContext().getContentResolver().notifyChange(notifyUri, null);
        }

        return count;
    }
}

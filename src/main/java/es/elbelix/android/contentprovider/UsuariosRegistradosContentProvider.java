/*
 * Exposes the usuario table through a ContentProvider that matches two URI shapes under one
 * authority: the whole collection and a single row addressed by a numeric id. Query, update and
 * delete accept both shapes and AND the id into any selection the caller passes, while insert
 * accepts only the collection URI. Each write notifies observers of the URI it was given. Query
 * cursors register that URI for notification, which lets loaders and observers refresh after
 * changes.
 */
package es.elbelix.android.contentprovider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import es.elbelix.android.db.ElbeLixDatabaseHelper;

public class UsuariosRegistradosContentProvider extends ContentProvider {

    // database
    private ElbeLixDatabaseHelper database;

    // used for the UriMatcher
    private static final int SI_USUARIOS = 10;
    /**
     * The # wildcard only matches digits, so the id later concatenated into SQL is always numeric.
     */
    private static final int SI_USUARIO_ID = 20;

    private static final String AUTHORITY = "es.elbelix.android.contentprovider";

    private static final String BASE_PATH = "si_usuarios";
    /**
     * Insert builds its returned row URI from this base by appending the new id.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/" + BASE_PATH);

    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/si_usuarios";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/si_usuario";

    private static final UriMatcher sURIMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    static {
        // Any other path makes the matcher return NO_MATCH, which every operation turns into an
        // IllegalArgumentException.
        sURIMatcher.addURI(AUTHORITY, BASE_PATH, SI_USUARIOS);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH + "/#", SI_USUARIO_ID);
    }

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; the helper is only asked for a database when
        // a query or write runs.
        database = new ElbeLixDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        // Using SQLiteQueryBuilder instead of query() method
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        // Set the table
        queryBuilder.setTables("usuario");

        int uriType = sURIMatcher.match(uri);
        switch (uriType) {
            case SI_USUARIO_ID:
                // Adding the ID to the original query
                queryBuilder.appendWhere("_id="
                        + uri.getLastPathSegment());
                break;
            case SI_USUARIOS:
                // No action is required
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        SQLiteDatabase db = database.getReadableDatabase();
        // No grouping or having clause is applied; projection, selection and sort order pass
        // through unchanged.
        Cursor cursor = queryBuilder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Make sure that potential listeners are getting notified
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        // Ownership of the cursor passes to the caller, who must close it.
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for either URI shape.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase db = database.getWritableDatabase();
        long id = 0;

        switch (uriType) {
            case SI_USUARIOS:
                // SQLiteDatabase.insert returns -1 on failure, so a failed insert yields a URI
                // ending in -1 rather than an exception.
                id = db.insert("usuario", null, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Observers are notified even when the insert failed.
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase db = database.getWritableDatabase();
        int rowsDeleted = 0;

        switch (uriType) {
            case SI_USUARIOS:
                // A null or empty selection here deletes every row of the table.
                rowsDeleted = db.delete("usuario", selection,
                        selectionArgs);
                break;
            case SI_USUARIO_ID:
                String id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = db.delete("usuario",
                            "_id=" + id, null);
                } else {
                    // The caller's selection is wrapped in parentheses so an OR inside it cannot
                    // widen the match: selection "a=1 OR b=2" on id 5 becomes "_id=5 and (a=1 OR
                    // b=2)".
                    rowsDeleted = db.delete("usuario",
                            "_id=" + id + " and (" + selection + ")",
                            selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Notification is sent even when no rows were deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase db = database.getWritableDatabase();
        int rowsUpdated = 0;
        switch (uriType) {
            case SI_USUARIOS:
                // As with delete, a null selection updates every row with the given values.
                rowsUpdated = db.update("usuario", values, selection,
                        selectionArgs);
                break;
            case SI_USUARIO_ID:
                String id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = db.update("usuario", values,
                            "_id=" + id,
                            null);
                } else {
                    // Same parenthesised AND as in delete, keeping the caller's conditions inside
                    // the id restriction.
                    rowsUpdated = db.update("usuario", values,
                            "_id=" + id
                            + " and ("
                            + selection + ")",
                            selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // The returned count comes from SQLite and may be zero when the id does not exist.
        return rowsUpdated;
    }

}

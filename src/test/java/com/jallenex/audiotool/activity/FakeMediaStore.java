/*
 * A ContentProvider registered under the media store's authority that answers queries from two
 * static row lists the tests fill. install() must run before a screen queries: it empties both
 * lists and registers the provider. add() builds one row keyed by media store column names.
 * query() picks the list by URI path and copies only the requested columns into a MatrixCursor, so
 * selection and order are ignored.
 */
package com.jallenex.audiotool.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's media store for the select screens' tests: rows given by the test, answered for
 * the audio or video table in the projection asked for (selection and order are not applied).
 */
public class FakeMediaStore extends ContentProvider {

    /**
     * Static so the tests and the provider instance Robolectric creates share the same rows;
     * install() is the only place they are cleared.
     */
    static final List<Map<String, Object>> AUDIO = new ArrayList<>();
    static final List<Map<String, Object>> VIDEO = new ArrayList<>();

    static void install() {
        AUDIO.clear();
        VIDEO.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    static void add(List<Map<String, Object>> table, int id, String path, int durationMs, long size) {
        Map<String, Object> row = new HashMap<>();
        // The name is the text after the last slash; a path with no slash gives lastIndexOf −1, so
        // the whole path is used.
        String name = path.substring(path.lastIndexOf('/') + 1);
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(MediaStore.MediaColumns.DATA, path);
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.TITLE, name);
        row.put(MediaStore.MediaColumns.DURATION, durationMs);
        row.put(MediaStore.MediaColumns.SIZE, size);
        row.put(MediaStore.Audio.Media.YEAR, "2024");
        table.add(row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Any URI with a "video" path segment reads VIDEO; every other URI, audio or not, reads
        // AUDIO.
        List<Map<String, Object>> table = uri.getPathSegments().contains("video") ? VIDEO : AUDIO;
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : table) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A column the row does not have comes back as null in the cursor.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are not kept: insert returns null, and delete and update report zero rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

/*
 * Stand-in for LitePal (org.litepal.LitePal): a small ORM over Android's SQLite. initialize(Context)
 * names the app's database file (litepal.db in the app's database folder); tables come from the
 * entity classes (see org.litepal.crud.EntityTable) and are created on first use. The static calls
 * here are the query and write forms the app uses.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.EntityTable;
import org.litepal.crud.LitePalSupport;

import java.util.Collection;

public class LitePal {
    /**
     * The name is fixed in this stub, unlike LitePal, which reads the database name from the
     * dbname value in assets/litepal.xml.
     */
    public static final String DB_NAME = "litepal.db";

    private static Context context;
    private static SQLiteDatabase database;

    /** Points LitePal at this app's database; a new application context closes the old handle. */
    public static synchronized void initialize(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app != context && database != null) {
            try {
                database.close();
            } catch (RuntimeException ignored) {
                // already closed with its old context
            }
            database = null;
        }
        context = app;
    }

    /** The open database, opened (and created) on first use. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }

    public static FluentQuery where(String conditions, String... args) {
        return new FluentQuery().where(conditions, args);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    /** Columns to read, as SQL text (e.g. "*"); fields whose columns are not read keep their defaults. */
    public static FluentQuery select(String... columns) {
        FluentQuery query = new FluentQuery();
        query.columns = columns == null || columns.length == 0 ? null : android.text.TextUtils.join(",", columns);
        return query;
    }

    public static int count(Class<?> modelClass) {
        return new FluentQuery().count(modelClass);
    }

    /** The row with this id, or null. */
    public static <T> T find(Class<T> modelClass, long id) {
        return new FluentQuery().where("id = ?", String.valueOf(id)).findFirst(modelClass);
    }

    /** The row with the highest id, or null when the table is empty. */
    public static <T> T findLast(Class<T> modelClass) {
        return new FluentQuery().order("id desc").findFirst(modelClass);
    }

    /** Deletes the row with this id; returns the number of rows deleted. */
    public static int delete(Class<?> modelClass, long id) {
        return EntityTable.of(modelClass).delete(id);
    }

    /** Writes the given column values to the row with this id; returns rows changed. */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return EntityTable.of(modelClass).update(values, id);
    }

    /** Saves every object in one transaction; true when all were written. */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) return true;
        SQLiteDatabase db = EntityTable.of(collection.iterator().next().getClass()).db();
        db.beginTransaction();
        try {
            for (T item : collection) {
                EntityTable.of(item.getClass()).save(item);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            android.util.Log.e("LitePal", "saveAll failed", e);
            return false;
        } finally {
            db.endTransaction();
        }
    }
}

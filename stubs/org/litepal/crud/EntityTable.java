/*
 * Stand-in for LitePal (org.litepal): the table mapping behind LitePal and LitePalSupport. It maps
 * an entity class to a SQLite table named after the class: one column per instance field
 * (static and transient fields are skipped) plus an "id INTEGER PRIMARY KEY AUTOINCREMENT" key
 * kept in the entity's own `id` field. The table is created on first use and missing columns are
 * added. Values always go to SQLite as bound parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class EntityTable {
    private static final Map<Class<?>, EntityTable> TABLES = new HashMap<>();

    private final Class<?> type;
    private final String name;
    private final Field idField;
    private final List<Field> fields = new ArrayList<>();
    /** The database this table was last checked in; a new database is checked again. */
    private SQLiteDatabase readyIn;

    public static synchronized EntityTable of(Class<?> type) {
        EntityTable table = TABLES.get(type);
        if (table == null) {
            table = new EntityTable(type);
            TABLES.put(type, table);
        }
        return table;
    }

    private EntityTable(Class<?> type) {
        this.type = type;
        this.name = type.getSimpleName();
        Field id = null;
        Set<String> seen = new HashSet<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                if (sqlType(f.getType()) == null) continue;
                String key = f.getName().toLowerCase(Locale.ROOT);
                if (!seen.add(key)) continue;
                f.setAccessible(true);
                if (key.equals("id")) {
                    id = f;
                } else {
                    fields.add(f);
                }
            }
        }
        if (id == null) {
            throw new IllegalArgumentException(type.getName() + " has no id field");
        }
        this.idField = id;
    }

    public String name() {
        return name;
    }

    /** The open database with this table created and its columns complete. */
    public synchronized SQLiteDatabase db() {
        SQLiteDatabase db = LitePal.getDatabase();
        // Tables are created and missing columns added on the first use of each class in a
        // database here; LitePal instead builds and upgrades tables from the mapping list and
        // version number in litepal.xml.
        if (readyIn != db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name))
                    .append(" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields) {
                sql.append(", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(')').toString());
            Set<String> existing = new HashSet<>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + quote(name) + ")", null);
            try {
                while (c.moveToNext()) {
                    existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
                }
            } finally {
                c.close();
            }
            for (Field f : fields) {
                if (!existing.contains(f.getName().toLowerCase(Locale.ROOT))) {
                    db.execSQL("ALTER TABLE " + quote(name) + " ADD COLUMN " + quote(f.getName()) + " " + sqlType(f.getType()));
                }
            }
            readyIn = db;
        }
        return db;
    }

    public long getId(Object entity) {
        try {
            Object v = idField.get(entity);
            return v == null ? 0 : ((Number) v).longValue();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setId(Object entity, long id) throws IllegalAccessException {
        Class<?> t = idField.getType();
        if (t == int.class || t == Integer.class) {
            idField.set(entity, (int) id);
        } else {
            idField.set(entity, id);
        }
    }

    /** Inserts the entity and sets its id, or updates its row when the id is already set. */
    public void save(Object entity) throws IllegalAccessException {
        SQLiteDatabase db = db();
        long id = getId(entity);
        if (id > 0 && update(entity, id) > 0) {
            return;
        }
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<>();
        if (id > 0) {
            cols.append("\"id\"");
            marks.append('?');
            args.add(id);
        }
        for (Field f : fields) {
            if (cols.length() > 0) {
                cols.append(',');
                marks.append(',');
            }
            cols.append(quote(f.getName()));
            marks.append('?');
            args.add(toSql(f.get(entity)));
        }
        String sql = cols.length() == 0
                ? "INSERT INTO " + quote(name) + " DEFAULT VALUES"
                : "INSERT INTO " + quote(name) + " (" + cols + ") VALUES (" + marks + ")";
        SQLiteStatement st = db.compileStatement(sql);
        try {
            bind(st, args);
            long newId = st.executeInsert();
            if (newId < 0) throw new IllegalStateException("insert into " + name + " failed");
            setId(entity, newId);
        } finally {
            st.close();
        }
    }

    /** Writes every mapped field of the entity to the row with this id; returns rows changed. */
    public int update(Object entity, long id) throws IllegalAccessException {
        SQLiteDatabase db = db();
        if (fields.isEmpty()) return 0;
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(name)).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            if (i > 0) sql.append(',');
            sql.append(quote(f.getName())).append("=?");
            args.add(toSql(f.get(entity)));
        }
        sql.append(" WHERE \"id\"=?");
        args.add(id);
        SQLiteStatement st = db.compileStatement(sql.toString());
        try {
            bind(st, args);
            return st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    public int update(ContentValues values, long id) {
        return db().update(quote(name), values, "\"id\"=?", new String[]{String.valueOf(id)});
    }

    public int delete(long id) {
        return db().delete(quote(name), "\"id\"=?", new String[]{String.valueOf(id)});
    }

    /** Builds one entity per cursor row, filling the fields whose columns the cursor has. */
    public <T> List<T> readAll(Cursor cursor) {
        Map<String, Integer> index = new HashMap<>();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            index.put(cursor.getColumnName(i).toLowerCase(Locale.ROOT), i);
        }
        List<T> list = new ArrayList<>();
        try {
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T entity = (T) ctor.newInstance();
                Integer idCol = index.get("id");
                if (idCol != null) setId(entity, cursor.getLong(idCol));
                for (Field f : fields) {
                    Integer col = index.get(f.getName().toLowerCase(Locale.ROOT));
                    if (col != null) f.set(entity, fromSql(cursor, col, f.getType()));
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + type.getName() + " from its table", e);
        }
        return list;
    }

    public static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == Date.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return null;
    }

    private static Object toSql(Object v) {
        if (v instanceof Date) return ((Date) v).getTime();
        if (v instanceof Boolean) return ((Boolean) v) ? 1L : 0L;
        return v;
    }

    private static void bind(SQLiteStatement st, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object v = args.get(i);
            int pos = i + 1;
            if (v == null) st.bindNull(pos);
            else if (v instanceof Float || v instanceof Double) st.bindDouble(pos, ((Number) v).doubleValue());
            else if (v instanceof Number) st.bindLong(pos, ((Number) v).longValue());
            else st.bindString(pos, v.toString());
        }
    }

    private static Object fromSql(Cursor c, int col, Class<?> t) {
        boolean isNull = c.isNull(col);
        if (t == String.class) return isNull ? null : c.getString(col);
        if (t == int.class) return isNull ? 0 : c.getInt(col);
        if (t == Integer.class) return isNull ? null : c.getInt(col);
        if (t == long.class) return isNull ? 0L : c.getLong(col);
        if (t == Long.class) return isNull ? null : c.getLong(col);
        if (t == boolean.class) return !isNull && c.getInt(col) != 0;
        if (t == Boolean.class) return isNull ? null : c.getInt(col) != 0;
        if (t == float.class) return isNull ? 0f : c.getFloat(col);
        if (t == Float.class) return isNull ? null : c.getFloat(col);
        if (t == double.class) return isNull ? 0d : c.getDouble(col);
        if (t == Double.class) return isNull ? null : c.getDouble(col);
        if (t == Date.class) return isNull ? null : new Date(c.getLong(col));
        return null;
    }
}

/*
 * Stand-in for LitePal (org.litepal.FluentQuery): a query being built from LitePal.where/order/
 * select, run against the entity's table. The conditions and order are the caller's SQL text with
 * '?' placeholders; their values are bound as parameters.
 */
package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.EntityTable;

import java.util.List;

public class FluentQuery {
    String columns;
    String conditions;
    String[] args;
    String orderBy;
    int limit = -1;
    int offset = -1;

    public FluentQuery where(String conditions, String... args) {
        this.conditions = conditions;
        this.args = args;
        return this;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        this.offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        EntityTable table = EntityTable.of(modelClass);
        SQLiteDatabase db = table.db();
        StringBuilder sql = new StringBuilder("SELECT ")
                .append(columns == null ? "*" : columns)
                .append(" FROM ").append(EntityTable.quote(table.name()));
        appendWhere(sql);
        if (orderBy != null && !orderBy.trim().isEmpty()) sql.append(" ORDER BY ").append(orderBy);
        if (limit >= 0 || offset >= 0) {
            sql.append(" LIMIT ").append(limit >= 0 ? limit : -1);
            if (offset > 0) sql.append(" OFFSET ").append(offset);
        }
        Cursor cursor = db.rawQuery(sql.toString(), args);
        try {
            return table.readAll(cursor);
        } finally {
            cursor.close();
        }
    }

    /** The first row in this query's order, or null when none matches. */
    public <T> T findFirst(Class<T> modelClass) {
        limit = 1;
        List<T> list = find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The number of rows matching the conditions (order, limit and offset do not apply). */
    public int count(Class<?> modelClass) {
        EntityTable table = EntityTable.of(modelClass);
        SQLiteDatabase db = table.db();
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ").append(EntityTable.quote(table.name()));
        appendWhere(sql);
        Cursor cursor = db.rawQuery(sql.toString(), args);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private void appendWhere(StringBuilder sql) {
        if (conditions != null && !conditions.trim().isEmpty()) sql.append(" WHERE ").append(conditions);
    }
}

/*
 * Stand-in for LitePal (org.litepal.crud.LitePalSupport): the base class of the app's entities.
 * save() inserts the object as a new row of its class's table and sets its id, or rewrites its row
 * when the id is already set; update(id) writes the object's fields to the row with that id.
 */
package org.litepal.crud;

import android.util.Log;

public class LitePalSupport {

    /** True when the row was written; false (and logged) when SQLite refused it. */
    public boolean save() {
        try {
            EntityTable.of(getClass()).save(this);
            return true;
        } catch (Exception e) {
            Log.e("LitePal", "save " + getClass().getSimpleName() + " failed", e);
            return false;
        }
    }

    /** Writes this object's fields (all but id) to the row with the given id; returns rows changed. */
    public int update(long id) {
        try {
            return EntityTable.of(getClass()).update(this, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

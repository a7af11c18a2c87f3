/*
 * Receives a single combined answer rather than one per permission.
 */
package com.jallenex.audiotool.inter;

/**
 * Answer of Permission.multiplePermissions: true when every requested permission is granted.
 */
public interface PermissionListener {
    void onCallback(boolean granted);
}

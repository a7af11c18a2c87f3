/*
 * Carries one video found in the media store, with its path, thumbnail, duration and size, for
 * display in the video grid. All values are set once in the constructor, and path, thumbnail and
 * duration have getters for the grid to read.
 */
package com.jallenex.audiotool.adapter.entity;

import android.graphics.Bitmap;

/**
 * One video of the media store, as shown in the video grid.
 */
public class VideoFile {

    private String path;
    /** The media store's thumbnail, or null when it has none. */
    private Bitmap previewBitmap;
    /** Milliseconds. */
    private int duration;
    /** Kilobytes. */
    private long size;
    private String title;

    public VideoFile(String path, Bitmap previewBitmap, int duration, long size, String title) {
        this.path = path;
        this.previewBitmap = previewBitmap;
        this.duration = duration;
        this.size = size;
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public int getDuration() {
        return duration;
    }
}

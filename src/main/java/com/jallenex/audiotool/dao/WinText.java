/*
 * LitePal row for one block of on-screen text in a window: its bounding box, its source text and
 * its translation. The setters fill a row field by field. Only left, top, width, height and the
 * two texts have getters here, so a point lookup works from the top-left corner plus the size, not
 * from right and bottom. winGuid ties together the blocks of one window.
 */
package com.jallenex.audiotool.dao;

import org.litepal.crud.LitePalSupport;

/**
 * A block of text seen on screen in one window (a LitePal row): the window's GUID, the block's
 * screen bounds (left, top, right, bottom, width, height), its sort rank, the text (formText) and
 * its translation (toText). FloatViewIdle looks blocks up by the point under its magnifier.
 */
public class WinText extends LitePalSupport {
    private int id;
    private String winGuid;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int width;
    private int height;
    /**
     * The order of the block within its window; it is written here but never read through this
     * class.
     */
    private int sort;
    private String formText;
    private String toText;

    public void setWinGuid(String winGuid) {
        this.winGuid = winGuid;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getFormText() {
        return formText;
    }

    public void setFormText(String formText) {
        this.formText = formText;
    }

    public String getToText() {
        return toText;
    }

    public void setToText(String toText) {
        this.toText = toText;
    }
}

/*
 * The stored model of one entry in the audio list, saved and loaded by LitePal through
 * LitePalSupport. Most fields are boxed types, so a value that was never set reads as null. The
 * setters take primitives and so cannot store null. isUpload, isDefault and language have setters
 * but no getters here.
 */
package com.jallenex.audiotool.dao;

import org.litepal.crud.LitePalSupport;

import java.util.Date;

/**
 * One audio file in the app's list (a LitePal row): where it is, its title, size, duration in
 * milliseconds, source (0 recorded, 1 imported, 2 from video), format, and the transcript and
 * translation text files made from it. isChecked is the list's selection mark and is not stored.
 */
public class Audio extends LitePalSupport {
    /**
     * The row id comes from LitePal, and this class offers no setter for it.
     */
    private int id;
    private String filePath;
    private String fileTitle;
    private Integer isUpload;
    private Long fileLength;
    private Integer fileSource;
    private String format;
    private Integer isDefault;
    private Integer times;
    private Date createTime;
    private String txtPath;
    private String txtPathTrans;
    private String language;
    /**
     * As a plain boolean it is false on every new instance, so entries start out unchecked.
     */
    private transient boolean isChecked;

    public int getId() {
        return id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    /**
     * Returns null while the length has never been set, so callers that unbox it must check for
     * null first.
     */
    public Long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    /**
     * Like getFileLength and getTimes, this returns null for an entry whose value was never set.
     */
    public Integer getFileSource() {
        return fileSource;
    }

    public void setFileSource(int fileSource) {
        this.fileSource = fileSource;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public Integer getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getTxtPath() {
        return txtPath;
    }

    public void setTxtPath(String txtPath) {
        this.txtPath = txtPath;
    }

    public String getTxtPathTrans() {
        return txtPathTrans;
    }

    public void setTxtPathTrans(String txtPathTrans) {
        this.txtPathTrans = txtPathTrans;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}

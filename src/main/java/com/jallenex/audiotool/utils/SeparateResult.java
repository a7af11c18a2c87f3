/*
 * Immutable holder, so a caller gets both numbers from a single return value.
 */
package com.jallenex.audiotool.utils;

/**
 * VideoSeparate 的结果: 总时长(微秒)和输出文件大小
 */
public class SeparateResult {
    public final long duration;
    public final long size;

    public SeparateResult(long duration, long size) {
        this.duration = duration;
        this.size = size;
    }
}

/*
 * Callbacks a player uses to report elapsed and total time, play-state changes and a finished
 * seek.
 */
package com.jallenex.audiotool.inter;

/**
 * 播放状态监听: state 0 停止/播完, 1 播放中, 2 暂停
 */
public interface AudioServiceListener {
    void onCurrentTimeChanged(int currentTime, int totalTime);

    void onPlayStateChanged(int state);

    void onSeeked(int msec);
}

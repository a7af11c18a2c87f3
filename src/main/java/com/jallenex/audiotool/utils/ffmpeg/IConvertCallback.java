/*
 * Receives a conversion's progress, its output file and duration on success, its failure, or its
 * cancellation.
 */
package com.jallenex.audiotool.utils.ffmpeg;

import java.io.File;

public interface IConvertCallback {
    void onProgress(int progress, long progressTime);
    void onFailure(Exception error);
    void onSuccess(File audioFile, int duration);
    void onCancel();
}

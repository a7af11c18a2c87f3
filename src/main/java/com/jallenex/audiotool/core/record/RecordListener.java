/*
 * Recording callback covering the output file, errors, state changes and raw byte chunks.
 */
package com.jallenex.audiotool.core.record;

import java.io.File;

public interface RecordListener {
    void onResult(File result);
    void onError(String s);
    void onStateChange(RecordHelper.RecordState state);

    void onData(byte[] b);
}

/*
 * Transcription hooks: onStart may cancel, then onSuccess or onFail reports.
 */
package com.jallenex.audiotool.Ali;

import com.jallenex.audiotool.dao.Audio;

public interface ConverTextListener {
    boolean onStart(Audio audio);

    void onSuccess(String text,Audio audio);

    void onFail(int errorcode);
}

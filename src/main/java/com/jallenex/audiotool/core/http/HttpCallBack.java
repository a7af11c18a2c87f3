/*
 * Callback that receives the outcome of a request as an Android Message.
 */
package com.jallenex.audiotool.core.http;

import android.os.Message;

public interface HttpCallBack {
    void onResult(Message msg);
}

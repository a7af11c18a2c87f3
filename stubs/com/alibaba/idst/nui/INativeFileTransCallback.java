/*
 * Stand-in for the Alibaba Cloud NUI SDK (com.alibaba.idst.nui, file transcriber): the app's listener for a
 * transcription's events.
 */
package com.alibaba.idst.nui;

public interface INativeFileTransCallback {
    void onFileTransEventCallback(Constants.NuiEvent event, int resultCode, int arg2, AsrResult asrResult, String taskId);
}

/*
 * Stand-in for the Alibaba Cloud NUI SDK (com.alibaba.idst.nui, file transcriber): a transcription's answer,
 * whose asrResult is the JSON text (flash_result.sentences with begin_time/end_time/text).
 */
package com.alibaba.idst.nui;

public class AsrResult {
    public boolean finish;
    public int resultCode;
    public String asrResult;

    public AsrResult(boolean finish, int resultCode, String asrResult) {
        this.finish = finish;
        this.resultCode = resultCode;
        this.asrResult = asrResult;
    }
}

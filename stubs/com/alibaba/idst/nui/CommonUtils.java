/*
 * Stand-in for the Alibaba Cloud NUI SDK (com.alibaba.idst.nui, file transcriber): the SDK's workspace folder.
 * There are no model files to copy here, so copyAssetsData only makes sure the folder exists.
 */
package com.alibaba.idst.nui;

import android.content.Context;

import java.io.File;

public class CommonUtils {
    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), "asr_my").getAbsolutePath();
    }

    public static boolean copyAssetsData(Context context) {
        File dir = new File(getModelPath(context));
        return dir.isDirectory() || dir.mkdirs();
    }
}

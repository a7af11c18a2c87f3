/*
 * Builds a send Intent whose MIME type is guessed from the file extension and whose files are
 * FileProvider Uris, then starts it through a chooser. Both entry points share uriOf, mimeType and
 * startChooser.
 */
package com.jallenex.audiotool.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares files through the system chooser (ACTION_SEND / ACTION_SEND_MULTIPLE). The files are
 * handed out as content: Uris of the app's FileProvider (authority "<package>.fileprovider").
 */
public class ShareUtil {

    public static void shareFile(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType(filePath));
        intent.putExtra(Intent.EXTRA_STREAM, uriOf(context, filePath));
        startChooser(context, intent);
    }

    public static void shareMultipleFile(Context context, List<String> filePaths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : filePaths) {
            uris.add(uriOf(context, path));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(filePaths.size() == 1 ? mimeType(filePaths.get(0)) : "audio/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startChooser(context, intent);
    }

    private static Uri uriOf(Context context, String path) {
        // getUriForFile throws IllegalArgumentException when the path lies outside the directories
        // configured for that provider.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    private static String mimeType(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        if (lower.endsWith(".wav")) return "audio/x-wav";
        if (lower.endsWith(".txt")) return "text/plain";
        return "audio/*";
    }

    private static void startChooser(Context context, Intent intent) {
        // The read grant is set on both the inner intent and the chooser so the chosen app can
        // open the content Uris. NEW_TASK lets a non-Activity context start the chooser.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(chooser);
    }
}

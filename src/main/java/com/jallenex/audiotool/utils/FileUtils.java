/*
 * Static file helpers for reading and writing whole UTF-8 text files, copying files, measuring
 * audio length and turning a picked Uri into a readable path. All byte transfer goes through the
 * private copy loop, and readAll builds on it to collect a stream into memory. Failures come back
 * as return values ("", false, 0 or null) instead of exceptions, except in writeTxtToFile, which
 * only prints the stack trace. getPath tries the cheap answers first (file: path, external-storage
 * document id, the MediaStore data column) and copies the content into the cache only when none of
 * them gives a readable file.
 */
package com.jallenex.audiotool.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.jallenex.audiotool.soundaudio.CheapSoundFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;

/**
 * File helpers of the app.
 */
public class FileUtils {

    /** The directory exists afterwards (made with its parents when missing). */
    public static boolean createOrExistsDir(String dirPath) {
        return U.createOrExistsDir(dirPath);
    }

    public static String getNowString(DateFormat format) {
        return Utils.getNowString(format);
    }

    public static boolean isFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    /** The whole text of a UTF-8 file; "" when it cannot be read. */
    public static String getFileContent(String filePath) {
        // A null path, a missing file and a directory all give the same "" as an unreadable file,
        // so callers cannot tell an empty file from an absent one.
        if (filePath == null) {
            return "";
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            // All bytes are collected before decoding, so a multi-byte UTF-8 character split
            // across two buffer reads is still decoded correctly.
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** Writes the text (UTF-8) as the file's whole content, making its folder if needed. */
    public static void writeTxtToFile(String content, String filePath) {
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null) {
            // The mkdirs result is ignored; if the folder cannot be made, the stream below throws
            // and the error is only printed.
            dir.mkdirs();
        }
        // FileOutputStream without append truncates an existing file, so the text replaces the old
        // content instead of being added to it.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Copies a file, making the destination's folder if needed. */
    public static boolean copyFile(String srcPath, String destPath) {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        // Both streams are closed by try-with-resources before the catch block runs, so the
        // destination is no longer open when the catch deletes it.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            // Tries to remove the partial copy, so a failed copy does not leave a truncated
            // destination that looks complete.
            dest.delete();
            return false;
        }
    }

    /**
     * Length of an audio or video file in milliseconds (0 when unknown). WAV and MP3 are measured
     * from their frames, other formats through MediaMetadataRetriever.
     */
    public static long getDuration(String path) {
        try {
            // A null result (a format this reader does not handle) falls through to the platform
            // retriever, just like an exception does.
            CheapSoundFile soundFile = CheapSoundFile.create(path, null);
            if (soundFile != null) {
                // Seconds are frames times samples per frame divided by the rate. For example,
                // 1000 MP3 frames of 1152 samples at 44100 Hz give 1152000 / 44100 ≈ 26.122 s,
                // which rounds to 26122 ms. The 1000.0 makes the whole product a double, so the
                // int fields cannot overflow or truncate.
                return Math.round(1000.0 * soundFile.getNumFrames() * soundFile.getSamplesPerFrame() / soundFile.getSampleRate());
            }
        } catch (IOException | RuntimeException e) {
            // not readable as WAV/MP3: try the platform
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration key holds a decimal string of milliseconds. A missing key gives 0, and
            // a non-numeric value throws NumberFormatException, which the catch below also turns
            // into 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // release is wrapped so that a failure while freeing the retriever cannot replace the
            // value already being returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A file path for a picked Uri: the path itself for file: Uris; for content: Uris the
     * storage path when the provider tells it, otherwise a copy in the app's cache.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // file: Uris need no lookup; the path is returned even when no file exists there.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        // For the external-storage documents provider, the document id has the form
        // volume:relative path. For example, "primary:Music/a.mp3" maps to Music/a.mp3 under the
        // external storage directory. Other volumes are not mapped here and fall through to the
        // queries.
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // The split limit of 2 keeps any further colons inside the relative path.
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
                File file = new File(Environment.getExternalStorageDirectory(), split[1]);
                // The mapped path is returned only when a file is visible there; otherwise the
                // lookup goes on to the provider queries.
                if (file.isFile()) {
                    return file.getAbsolutePath();
                }
            }
        }
        String dataPath = queryString(context, uri, MediaStore.MediaColumns.DATA);
        // canRead is checked because the DATA column may name a path this app cannot open
        // directly.
        if (dataPath != null && new File(dataPath).canRead()) {
            return dataPath;
        }
        // DISPLAY_NAME names the cached copy. The last Uri path segment, and then the literal
        // "import", are the fallbacks.
        String name = queryString(context, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null) {
            name = uri.getLastPathSegment() == null ? "import" : uri.getLastPathSegment();
        }
        // new File(name).getName() drops any directory part of the name, so the copy always lands
        // directly in cache/import. Two picks with the same name overwrite the same cached file.
        File dest = new File(new File(context.getCacheDir(), "import"), new File(name).getName());
        dest.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(dest)) {
            if (in == null) {
                return null;
            }
            copy(in, out);
            return dest.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            // Removes the partly written copy, so a later call does not mistake it for a complete
            // import.
            dest.delete();
            return null;
        }
    }

    /**
     * Asks the provider for one column of the first row. The result is null when the cursor is
     * null or empty, the column is absent, or the query throws. try-with-resources accepts a null
     * cursor and closes a real one.
     */
    private static String queryString(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // the provider does not know the column
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        int n;
        // Only the n bytes just read are written, because the part of the buffer past n still
        // holds bytes from the previous pass.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}

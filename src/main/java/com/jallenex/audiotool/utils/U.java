/*
 * Manages a recording folder in external storage and builds file paths inside it. It also deletes
 * files and folders, formats times and joins PCM files into one. getDataDirectory is the root that
 * every Context-based path and directory method starts from. Most directory helpers first check
 * that external storage is mounted. getFilePath and getTempFilePath try to create the root, log a
 * failure and still return a path. mergePcmFiles appends the source files in list order and
 * deletes them only after the output has been closed.
 */
package com.jallenex.audiotool.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class U {
    private static final String TAG = U.class.getSimpleName();


    /**
     * The result always ends with a slash, so callers append a file name directly. From API 29 the
     * root is under the app's own external Documents directory; below that it is under the shared
     * external storage root.
     */
    public static String getDataDirectory(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            return String.format(Locale.getDefault(),"%s/Record/jallenex/",context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
        }
        return String.format(Locale.getDefault(),"%s/Record/jallenex/", Environment.getExternalStorageDirectory().getAbsolutePath());

    }

    /**
     * Both branches run the same mkdirs, so creation is tried whether or not storage is mounted.
     * The mkdirs result is ignored.
     */
    public static void createDirectory(Context context) {
        if (sdCardExists()) {
            File file = new File(getDataDirectory(context));
            if (!file.exists()) {
                file.mkdirs();
            }

        } else {
            File file = new File(getDataDirectory(context));
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static boolean hasSDCard() {
        // Gives the same answer as sdCardExists.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false for a directory or a missing path, so only regular files are removed.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 删除目录
     */
    public static boolean deleteDirs(String dirPath, Context context) {
        // dirPath is relative to the data directory. Nothing is deleted when storage is not
        // mounted, and exceptions are swallowed into a false result.
        if (sdCardExists()) {
            File file = new File(getDataDirectory(context) + "/" + dirPath);
            if (file.exists()) {
                try {
                    clearCache(file);
                    // Success is judged by the directory no longer existing, not by the return
                    // values of the individual deletes.
                    return !file.exists();
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    /**
     * 删除目录
     */
    public static boolean deleteDirs(Context context) {
        if (sdCardExists()) {
            // Removes the whole data directory, the root folder included.
            File file = new File(getDataDirectory(context));
            if (file.exists()) {
                try {
                    clearCache(file);
                    return !file.exists();
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    //删除缓存文件
    private static void clearCache(File file) throws Exception {
        // Depth-first: each child directory is emptied and removed before its files' parent.
        // Failed deletes are ignored here, so callers check existence afterwards.
        File[] fileArray = file.listFiles();
        for (int i = 0; i < fileArray.length; i++) {
            if (fileArray[i].isDirectory()) {
                clearCache(fileArray[i]);
            } else {
                fileArray[i].delete();
            }
        }
        // Runs last because File.delete fails on a directory that still has entries.
        file.delete();
    }

    /**
     * 创建目录
     */
    public static void createDirectory(String dirPath, Context context) {
        // Unlike createDirectory(Context), nothing is created while storage is not mounted.
        if (sdCardExists()) {
            File file = new File(getDataDirectory(context) + "/" + dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * 检查sd卡是否可用
     */
    public static boolean sdCardExists() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }


    //时间格式化
    public static String millis2CalendarString(long millis, String pattern) {
        // Zero or negative millis gives "", and so does a formatting exception. For example, 0
        // gives "".
        if (0 < millis) {
            // The pattern uses the default locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            try {
                return simpleDateFormat.format(calendar.getTime());
            } catch (Exception e) {
            }

        }
        return "";
    }

    /**
     * Null, empty or all-whitespace input counts as blank. For example, "  " gives true and " a"
     * gives false.
     */
    private static boolean isSpace(final String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static File getFileByPath(final String path) {
        // Blank paths give null, which createOrExistsDir turns into false.
        return isSpace(path) ? null : new File(path);
    }

    public static boolean createOrExistsDir(final String dirPath) {
        return createOrExistsDir(getFileByPath(dirPath));
    }

    public static boolean createOrExistsDir(final File file) {
        // True when the path is already a directory or mkdirs creates it. False for null, for an
        // existing regular file, or when creation fails.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    //文件名获取
    public static String getFilePath(String fileExtension,Context context) {
        // 若SD卡不存在或无法使用，则无法把文件存到SD卡中
        // 为确保路径一定存在，调用mkDirs()方法
        if (!createOrExistsDir(getDataDirectory(context))){
            // Logs the failure and carries on, so the returned path may name a folder that does
            // not exist.
            Log.e(TAG,"文件夹创建失败："+getDataDirectory(context));
        };


        // The name is "record_" followed by the time string built with the pattern below, down to
        // the second.
        String fileNameRule = "record_%s";
        String time = Utils.getNowString(new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.SIMPLIFIED_CHINESE));//时间格式化
        String fileName = String.format(Locale.getDefault(), fileNameRule, time);

        // The root ends with "/" and fileExtension is appended as given, so the caller supplies
        // the dot, e.g. ".wav".
        return String.format(Locale.getDefault(), "%s%s%s", getDataDirectory(context), fileName, fileExtension);
    }

    /**
     * 生成临时文件路径
     */
    public static String getTempFilePath(Context context) {
        // 若SD卡不存在或无法使用，则无法把文件存到SD卡中
        // 为确保路径一定存在，调用mkDirs()方法
        if (!createOrExistsDir(getDataDirectory(context))){
            Log.e(TAG,"文件夹创建失败："+getDataDirectory(context));
        };

        // The "tmp" prefix and the fixed .pcm extension keep temporary names apart from
        // getFilePath names.
        String fileNameRule = "record_tmp_%s";
        String time = Utils.getNowString(new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.SIMPLIFIED_CHINESE));//时间格式化
        String fileName = String.format(Locale.getDefault(), fileNameRule, time);

        return String.format(Locale.getDefault(), "%s%s.pcm", getDataDirectory(context), fileName);
    }

    /*
    * 合并多个音频文件
    * @param destinationFile
    * @param sourceFiles
    * */
    public static boolean mergePcmFiles(File destinationFile, List<File> sourceFiles) {
        // A null destination, a null list or an empty list returns false without touching any
        // file.
        if (null != destinationFile && null != sourceFiles && sourceFiles.size() > 0) {// 合并成新的音频
            FileOutputStream fos = null;
            BufferedOutputStream outputStream = null;
            BufferedInputStream input = null;
            byte[] buffer = new byte[1024];
            try {
                // FileOutputStream truncates an existing destination before the sources are
                // appended.
                fos = new FileOutputStream(destinationFile);
                outputStream = new BufferedOutputStream(fos);
                // //////////////输入流需要一个临时变量，用于保存数据，写到合并后的文件里///////////////////////////////
                for (int i = 0; i < sourceFiles.size(); i++) {
                    // Each source is copied byte for byte, with no header handling, so the output
                    // is the plain concatenation of raw data.
                    input = new BufferedInputStream(new FileInputStream(sourceFiles.get(i)));
                    int len;
                    while ((len = input.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, len);
                    }
                    input.close();
                }
            } catch (Exception e) {
                // After any exception the open streams are closed and false is returned. The
                // sources are kept, and the destination may hold a partial copy.
                try {
                    if (null != input) {
                        input.close();
                    }
                    if (null != outputStream) {
                        outputStream.close();
                    }
                    if (null != fos) {
                        fos.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return false;
            } catch (Error e) {
                try {
                    // Errors close the output streams and are rethrown rather than turned into
                    // false.
                    if (null != outputStream) {
                        outputStream.close();
                    }
                    if (null != fos) {
                        fos.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                throw e;
            }
            // ///////////////////释放资源//////////////////////////////
            try {
                // Closing flushes the buffered output. A failure here returns false and keeps the
                // sources.
                outputStream.close();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // Sources are deleted only after a successful close. delete results are not checked.
            for (int i = 0; i < sourceFiles.size(); i++) {
                sourceFiles.get(i).delete();
            }
            // Empties the caller's own list, so the list passed in must be modifiable.
            sourceFiles.clear();
            return true;
        }
        return false;
    }
}

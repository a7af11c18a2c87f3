/*
 * Decides whether the current user may translate a given audio file. checkVip restores the user
 * from shared preferences as JSON into Constants.user when none is cached, then counts the user as
 * VIP only while the vipTime date lies after now. getAudioTimes finds a duration in milliseconds
 * by trying the media store, then MediaMetadataRetriever, then MediaPlayer, each only when the
 * previous gave nothing above zero. checkTranslation combines both, limiting non-VIP users to
 * audio of at most one minute.
 */
package com.jallenex.audiotool.core;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.adapter.entity.UserInfo;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.utils.SPUtils;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.common.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户操作的业务逻辑类
 */
public class CommonCore {

    private static final String TAG = "UserCore";

    public static boolean checkVip() {
        UserInfo user;
        // Preferences are read only when no user is cached; a stored empty string leaves
        // Constants.user null, so the result is false.
        if (Constants.user == null) {
            String userString = SPUtils.get(AudioToolApp.getInstance(), "SP_KEY_USER", "").toString();
            if (!TextUtils.isEmpty(userString)) {
                Gson gson = new Gson();
                Constants.user = gson.fromJson(userString, UserInfo.class);
            }
        }
        user = Constants.user;
        boolean flag = false;
        if (user != null) {
            // vipTime must be yyyy-MM-dd and parses to the start of that day in the default time
            // zone, so a date equal to today already compares as past and gives false; an
            // unparseable date is logged and also gives false.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                if (!StringUtils.isEmpty(Constants.user.getVipTime())) {
                    Date jdDate = sdf.parse(Constants.user.getVipTime());
                    if (jdDate.compareTo(new Date()) > 0) {
                        flag = true;
                    }
                }
            } catch (ParseException e) {
                Logger.eTag(TAG, e);
            }
        }
        return flag;
    }

    public static int getAudioTimes(Context AppContext, Audio audio) {
        // Matches the media store row whose DATA column equals the file path; only DURATION is
        // read from the projection.
        Cursor cursor = AppContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.DATA,
                }, MediaStore.Audio.Media.DATA + " = ?",
                new String[]{
                        audio.getFilePath()
                }, null);
        int times = 0;
        if (cursor != null) {
            // If several rows match, the last row's duration is kept.
            while (cursor.moveToNext()) {
                times = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
            }
            cursor.close();
        }
        if (times <= 0) {
            // Second attempt, reached when the store gave zero or less, passing request headers
            // along with the path.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                mmr.setDataSource(audio.getFilePath(), headers);
                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // A missing duration makes Integer.valueOf throw, which is caught and leaves times
                // unchanged.
                times = Integer.valueOf(duration);
            } catch (Exception e) {
                // fall back to MediaPlayer below
            } finally {
                try { mmr.release(); } catch (java.io.IOException ignored) { }
            }
        }

        if (times <= 0) {
            try {
                // Last attempt: prepare the player synchronously and read its duration; any
                // failure leaves times as it was.
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(audio.getFilePath());
                mediaPlayer.seekTo(0);
                mediaPlayer.prepare();
                int duration = mediaPlayer.getDuration();
                times = duration;
                mediaPlayer.release();
            } catch (Exception e) {
                // duration stays unknown
            }
        }
        // Milliseconds, or zero or below when no source produced a duration.
        return times;
    }

    public static boolean checkTranslation(Context context, Audio audio) {
        boolean allow = true;
        if (!CommonCore.checkVip()) {
            int t = CommonCore.getAudioTimes(context, audio);
            // A measured 0 falls back to the duration stored on the Audio record.
            t = t == 0 ? audio.getTimes().intValue() : t;
            // Limit is 60,000 ms: 60,000 passes, 60,001 is refused; VIP users skip the check
            // entirely.
            if (t > 60 * 1000) {
                return false;
            }
        }
        return allow;
    }
}

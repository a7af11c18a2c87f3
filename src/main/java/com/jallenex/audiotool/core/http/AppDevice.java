/*
 * Stores and reads the app's language preferences and keeps the ordering of voice lists in the
 * local database. The translation source, translation target and picture-recognition languages are
 * each saved as a code and display-name pair in shared preferences through SPUtils. The getters
 * use a saved pair only when both parts are non-empty; otherwise they fall back to the system
 * locale or to empty strings. The two audio setters rewrite the sort column of VoiceLanguage or
 * VoiceSpeaker rows through LitePal on a background thread, so the chosen entry gets the highest
 * value. getVersion caches the package version name in Constants.version.
 */
package com.jallenex.audiotool.core.http;

import android.content.ContentValues;
import android.text.TextUtils;

import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.dao.VoiceLanguage;
import com.jallenex.audiotool.dao.VoiceSpeaker;
import com.jallenex.audiotool.utils.SPUtils;
import com.jallenex.audiotool.utils.Utils;
import com.xuexiang.xutil.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 设备
 */
public class AppDevice {

    private final Object synchronizedObj = new Object();

    public static String getVersion() {
        try {
            // The version name is read from the package manager only while Constants.version is
            // empty, and is then kept there for later calls.
            if (TextUtils.isEmpty(Constants.version) ) {
                //获取软件版本号，对应AndroidManifest.xml下android:versionName
                Constants.version = AudioToolApp.getInstance().getPackageManager().getPackageInfo(AudioToolApp.getInstance().getPackageName(), 0).versionName;
                return Constants.version;
            } else
                return Constants.version;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure nothing is cached, so the next call tries the package manager again.
            return "";
        }
    }

    /**
     * 获取默认翻译语言
     *
     * @return
     */
    public static String[] getTanslanguageFrom() {
        AudioToolApp mApp = AudioToolApp.getInstance();
        String lan = SPUtils.get(mApp, "SP_KEY_LanguageFrom", "").toString();
        String lanName = SPUtils.get(mApp, "SP_KEY_LanguageFrom_Name", "").toString();
        // A saved code with an empty name, or the reverse, counts as unset and falls through to
        // the system locale.
        if (!StringUtils.isEmpty(lan) && !StringUtils.isEmpty(lanName)) {
            return new String[]{lan, lanName};
        } else {
            String sysLanguage = Utils.getSystemLanguage();
            String sysName = Utils.getSystemLocale().getDisplayName();
            // The order of these checks matters because both specific names contain 中文. For
            // example, a traditional-Chinese locale must match the zh-TW branch before the generic
            // 中文 branch would map it to zh-CN.
            if (sysName.indexOf("简体中文") >= 0) {
                sysName = "中文(普通话)";
                sysLanguage = "zh-CN";
            } else if(sysName.indexOf("繁體中文")>=0){
                sysName = "中文(台湾话)";
                sysLanguage = "zh-TW";
            }else if(sysName.indexOf("中文")>=0){
                sysName = "中文(普通话)";
                sysLanguage = "zh-CN";
            }

            // The locale-derived pair is not written back, so it is worked out again on every call
            // until setTanslanguageFrom saves a pair.
            return new String[]{sysLanguage, sysName};

        }

    }

    /**
     * 设置默认翻译语言
     *
     * @param lan
     */
    public static void setTanslanguageFrom(final String lan, final String lanName) {
        AudioToolApp mApp = AudioToolApp.getInstance();
        // Both keys are written every time. Passing an empty name makes getTanslanguageFrom ignore
        // the saved code as well.
        SPUtils.put(mApp, "SP_KEY_LanguageFrom", lan);
        SPUtils.put(mApp, "SP_KEY_LanguageFrom_Name", lanName);

    }

    /**
     * 获取默认语言(用于语言识别)
     *
     * @return
     */

    public static String[] getPicTanslanguage() {
        AudioToolApp mApp = AudioToolApp.getInstance();
        String lan = SPUtils.get(mApp, "SP_KEY_PIC_Language", "").toString();
        String lanName = SPUtils.get(mApp, "SP_KEY_PIC_Language_Name", "").toString();
        if (!StringUtils.isEmpty(lan) && !StringUtils.isEmpty(lanName)) {
            return new String[]{lan, lanName};
        } else {
            // Unlike getTanslanguageFrom, the code is only lowercased, and no zh-CN or zh-TW
            // mapping is applied here.
            String sysLanguage = Utils.getSystemLanguage().toLowerCase();
            String sysName = Utils.getSystemLocale().getDisplayName();

            // Only the simplified-Chinese display name is shortened; other locale names are
            // returned as the platform gives them.
            if (sysName.indexOf("简体中文") >= 0) {
                sysName = "中文";
            }
            return new String[]{sysLanguage, sysName};
        }


    }

    public static void setPicTanslanguage(final String lan, final String lanName) {
        AudioToolApp mApp = AudioToolApp.getInstance();
        SPUtils.put(mApp, "SP_KEY_PIC_Language", lan);
        SPUtils.put(mApp, "SP_KEY_PIC_Language_Name", lanName);
    }

    /**
     * 获取默认语言(用目标翻译语言)
     *
     * @return
     */

    public static String[] getTanslanguageTo() {
        AudioToolApp mApp = AudioToolApp.getInstance();
        String lan = SPUtils.get(mApp, "SP_KEY_LanguageTo", "").toString();
        String lanName = SPUtils.get(mApp, "SP_KEY_LanguageTo_Name", "").toString();
        if (!StringUtils.isEmpty(lan) && !StringUtils.isEmpty(lanName)) {
            return new String[]{lan, lanName};
        } else {
            // With no target saved, this returns two empty strings rather than null.
            return new String[]{"", ""};

        }

    }


    /**
     * 设置默认语言(用目标翻译语言)
     */

    public static void setTanslanguageTo(final String lan, final String lanName) {
        AudioToolApp mApp = AudioToolApp.getInstance();
        SPUtils.put(mApp, "SP_KEY_LanguageTo", lan);
        SPUtils.put(mApp, "SP_KEY_LanguageTo_Name", lanName);

    }


    /**
     * 获取默认语音语言
     *
     * @return
     */

    public static List<String> getAudiolanguage() {
        AudioToolApp mApp = AudioToolApp.getInstance();
        String lan = SPUtils.get(mApp, "SP_KEY_LanguageAudio", "").toString();
        if (!StringUtils.isEmpty(lan)) {
            List<String> languanges;
            languanges = new ArrayList<String>();

            String[] contents = lan.split("//,");
            for (int i = 0; i < contents.length; i++) {
                languanges.add(contents[i]);
            }

            return languanges;
        } else {
            // Callers get null, not an empty list, when no audio language has been saved.
            return null;
        }


    }

    /**
     * 设置默认语音语言
     */
    public static void setAudiolanguage(final String language) {

        if (!StringUtils.isEmpty(language)) {
            // The reordering runs on its own thread, so this method returns before the database
            // changes are made.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //*1.所有占位
                    VoiceLanguage voiceLanguage = LitePal.where("language = ?", language).
                            findFirst(VoiceLanguage.class);

                    if (voiceLanguage != null && voiceLanguage.getId() > 0) {
                        // The row count is used as the top sort value, so the chosen language
                        // ranks above all others.
                        int count = LitePal.count(VoiceLanguage.class);//所有占位

                        ContentValues values = new ContentValues();
                        values.put("sort", count);
                        LitePal.update(VoiceLanguage.class, values, voiceLanguage.getId());

                        //1.所有占位为【总数】，然后按照序号插入
                        List<VoiceLanguage> voiceLanguages = LitePal.where("id!=?", String.valueOf(voiceLanguage.getId()))
                                .order("sort desc,id")
                                .find(VoiceLanguage.class);

                        if (voiceLanguages != null && voiceLanguages.size() > 0) {
                            // Each remaining row, taken in its current sort-descending order with
                            // ties broken by id, gets the next value down. For example, with 4
                            // rows the chosen one gets 4 and the other three get 3, 2 and 1, which
                            // keeps their relative order.
                            for (int i = 1; i <= voiceLanguages.size(); i++) {
                                ContentValues sortValues = new ContentValues();
                                int index = count - i;
                                // The clamp keeps sort from going below 0.
                                if (index < 0) {
                                    index = 0;
                                }
                                sortValues.put("sort", index);
                                LitePal.update(VoiceLanguage.class, sortValues, voiceLanguages.get(i - 1).getId());
                            }
                        }


                    }


                }
            }).start();


        }

    }


    /**
     * 根据输入语音使用的语言使用对应语言识别
     */
    public static void setTxtToAudiolanguage(final String language, final String nameCode) {
        // Only the language is checked for emptiness before the background work starts.
        if (!StringUtils.isEmpty(language)) {


            new Thread(new Runnable() {
                @Override
                public void run() {

                    //1.根据code置前
                    VoiceSpeaker voiceSpeaker = LitePal.where("nameCode = ?", nameCode).
                            findFirst(VoiceSpeaker.class);
                    if (voiceSpeaker != null && voiceSpeaker.getId() > 0) {
                        // The row count becomes the top sort value for the chosen speaker.
                        int index = LitePal.count(VoiceSpeaker.class);//所有占位

                        ContentValues values = new ContentValues();
                        values.put("sort", index);
                        LitePal.update(VoiceSpeaker.class, values, voiceSpeaker.getId());

                        // This query has no order clause, so these speakers take values in
                        // whatever order the database returns them.
                        List<VoiceSpeaker> sameLanguageSpeakers = LitePal.where("languageCode=? and nameCode!=?", language, nameCode)
                                .find(VoiceSpeaker.class);
                        if (sameLanguageSpeakers != null && sameLanguageSpeakers.size() > 0) {
                            for (int i = 1; i <= sameLanguageSpeakers.size(); i++) {
                                ContentValues sortValues = new ContentValues();
                                sortValues.put("sort", index - i);
                                LitePal.update(VoiceSpeaker.class, sortValues, sameLanguageSpeakers.get(i - 1).getId());
                            }
                            // index now equals the last value handed to a same-language speaker,
                            // so other-language speakers continue below it.
                            index = index - sameLanguageSpeakers.size();
                        }

                        //2.移动其他到【总数-当前占位】
                        List<VoiceSpeaker> otherLanguageSpeakers = LitePal.where("languageCode!=?", language).order("sort desc,id")
                                .find(VoiceSpeaker.class);
                        // Example: with 5 speakers, the chosen one gets 5 and two other
                        // same-language speakers get 4 and 3. index then becomes 3, and two
                        // speakers of other languages get 2 and 1 in their previous
                        // sort-descending order.
                        if (otherLanguageSpeakers != null && otherLanguageSpeakers.size() > 0) {
                            for (int i = 1; i <= otherLanguageSpeakers.size(); i++) {
                                ContentValues sortValues = new ContentValues();
                                int sort = index - i;
                                // Any value below 0 is stored as 0.
                                if (sort < 0) {
                                    sort = 0;
                                }
                                sortValues.put("sort", sort);
                                LitePal.update(VoiceSpeaker.class, sortValues, otherLanguageSpeakers.get(i - 1).getId());
                            }
                        }
                    }

                }
            }).start();

        }


    }


}

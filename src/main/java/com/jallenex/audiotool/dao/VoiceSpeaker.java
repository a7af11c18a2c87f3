/*
 * LitePal row for one text-to-speech voice, filled through the eleven-argument constructor.
 * Getters read its id, display name, scenes, locale code, styles, voice code and sex. sort is not
 * part of the constructor and starts at 0. The constructor stores each value as given, so a style
 * list passed as null stays null.
 */
package com.jallenex.audiotool.dao;

import org.litepal.crud.LitePalSupport;

/**
 * A text-to-speech voice (a LitePal row seeded by translate/microsoft/Speakers): the UI language of
 * the labels, the language label and locale code (e.g. "af-ZA"), the short and display names, the
 * voice code (e.g. "af-ZA-AdriNeural"), scene labels, the comma-separated speaking styles
 * (voiceExpand), sex (1 man, 2 woman) and the sort rank AppDevice.setTxtToAudiolanguage sets.
 */
public class VoiceSpeaker extends LitePalSupport {
    private int id;
    private String lang;
    private String languageName;
    private String languageCode;
    private String language;
    private String shortName;
    private String nameCode;
    private String name;
    private String voiceScene;
    private String voiceSceneName;
    private String voiceExpand;
    private int sex;
    private int sort;

    public VoiceSpeaker() {
    }

    public VoiceSpeaker(String lang, String languageName, String languageCode, String language, String shortName,
                        String nameCode, String name, String voiceScene, String voiceSceneName, String voiceExpand, int sex) {
        this.lang = lang;
        this.languageName = languageName;
        this.languageCode = languageCode;
        this.language = language;
        this.shortName = shortName;
        this.nameCode = nameCode;
        this.name = name;
        this.voiceScene = voiceScene;
        this.voiceSceneName = voiceSceneName;
        this.voiceExpand = voiceExpand;
        this.sex = sex;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVoiceScene() {
        return voiceScene;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Returned unsplit, as the one comma-separated string the constructor received; each entry
     * matches the mood key of a SpeakerMood row.
     */
    public String getVoiceExpand() {
        return voiceExpand;
    }

    public String getNameCode() {
        return nameCode;
    }

    /**
     * 1 marks a man's voice and 2 a woman's voice; a row made through the empty constructor keeps
     * 0.
     */
    public int getSex() {
        return sex;
    }
}

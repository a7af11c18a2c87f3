/*
 * LitePal row for one speaking style. Rows are built through the four-argument constructor and
 * read back only through getName and getMood.
 */
package com.jallenex.audiotool.dao;

import org.litepal.crud.LitePalSupport;

/**
 * A speaking style (a LitePal row seeded by translate/microsoft/Speakers): the UI language, the
 * display label, the style key voices list in their voiceExpand (e.g. "cheerful") and the base label.
 */
public class SpeakerMood extends LitePalSupport {
    private int id;
    private String lang;
    private String name;
    private String mood;
    private String basename;

    /**
     * The empty constructor lets LitePal create instances when it loads rows.
     */
    public SpeakerMood() {
    }

    public SpeakerMood(String lang, String name, String mood, String basename) {
        this.lang = lang;
        this.name = name;
        this.mood = mood;
        this.basename = basename;
    }

    public String getName() {
        return name;
    }

    public String getMood() {
        return mood;
    }
}

/*
 * LitePal row for one speech language, filled through the five-argument constructor. sort is not
 * set there and keeps its default of 0 until something else updates it. Only the id, name, locale
 * code and base name are readable through getters.
 */
package com.jallenex.audiotool.dao;

import org.litepal.crud.LitePalSupport;

/**
 * A speech language (a LitePal row seeded by translate/microsoft/Languages): display name, locale
 * code (e.g. "ar-DZ"), short name, base name shown for it, the UI language of the names, and the
 * sort rank AppDevice.setAudiolanguage raises for the chosen language.
 */
public class VoiceLanguage extends LitePalSupport {
    private int id;
    private String name;
    private String language;
    private String shortName;
    private String basename;
    private String lang;
    private int sort;

    public VoiceLanguage() {
    }

    public VoiceLanguage(String name, String language, String shortName, String basename, String lang) {
        this.name = name;
        this.language = language;
        this.shortName = shortName;
        this.basename = basename;
        this.lang = lang;
    }

    /**
     * The row id comes from LitePal and is read-only here.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public String getBasename() {
        return basename;
    }
}

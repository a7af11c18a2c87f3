/*
 * Holds one selectable speech language as four mutable strings: a display name, a language code,
 * an accent code and a Chinese label, which LanguageList builds its entries from and matches on
 * language plus accent.
 */
package com.jallenex.audiotool.adapter.entity;

public class FlyLanguage {
    private String name;
    private String accent;
    private String language;
    private String cnname;

    /**
     * Argument order is name, language, accent, cnname, not the field order, so swapping the
     * middle two silently breaks lookups by accent.
     */
    public FlyLanguage (String name, String language, String accent,String cnname) {
        this.name = name;
        this.language = language;
        this.accent = accent;
        this.cnname = cnname;
    }

    public String getName () {
        return name;
    }

    public String getAccent () {
        return accent;
    }

    public String getLanguage () {
        return language;
    }

    public String getCnname () {
        return cnname;
    }

    public void setAccent (String accent) {
        this.accent = accent;
    }

    public void setLanguage (String language) {
        this.language = language;
    }

    public void setName (String name) {
        this.name = name;
    }

    public void setCnname (String cnname) {
        this.cnname = cnname;
    }
}

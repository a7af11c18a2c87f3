/*
 * An immutable pair of display name and language code for a translation target. It is a plain
 * object, not a stored row.
 */
package com.jallenex.audiotool.dao;

/**
 * A text-translation language as the translator lists it: display name and language code.
 */
public class TxtLanguage {
    private String name;
    private String language;

    public TxtLanguage(String name, String language) {
        this.name = name;
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }
}

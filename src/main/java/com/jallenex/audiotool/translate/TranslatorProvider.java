/*
 * Names the translation backends that TranslatorMgr.create accepts.
 */
package com.jallenex.audiotool.translate;

public enum TranslatorProvider {
    Microsoft,
    Google,
}

/*
 * Lists the two translation kinds: text to text and audio to text.
 */
package com.jallenex.audiotool.translate;

public enum TranslatorType {
    Text2Text,Audio2Text,
}

/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: the listener form the
 * recognizers'"'"' events take (a lambda (sender, args) in the app).
 */
package com.microsoft.cognitiveservices.speech.util;

public interface EventHandler<T> {
    void onEvent(Object sender, T e);
}

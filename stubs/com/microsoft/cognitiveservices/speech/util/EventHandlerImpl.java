/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: one event of a recognizer,
 * holding its listeners and calling them in the order they were added.
 */
package com.microsoft.cognitiveservices.speech.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventHandlerImpl<T> {
    private final List<EventHandler<T>> listeners = new CopyOnWriteArrayList<>();

    public void addEventListener(EventHandler<T> listener) {
        listeners.add(listener);
    }

    /** Calls every listener; one that throws does not stop the others (its error is printed). */
    public void fireEvent(Object sender, T e) {
        for (EventHandler<T> l : listeners) {
            try {
                l.onEvent(sender, e);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }
}

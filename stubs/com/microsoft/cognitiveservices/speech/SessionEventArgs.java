/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: a recognition session's start
 * or stop.
 */
package com.microsoft.cognitiveservices.speech;

public class SessionEventArgs {
    private final String sessionId;

    public SessionEventArgs(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}

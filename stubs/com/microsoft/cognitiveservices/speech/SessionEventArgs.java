/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: a recognition session's start
 * or stop.
 */
package com.microsoft.cognitiveservices.speech;

public class SessionEventArgs {
    /**
     * The id is dropped, so this stub offers no getSessionId, unlike the SDK's SessionEventArgs.
     */
    public SessionEventArgs(String sessionId) {
    }
}

/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: why a recognition or a
 * synthesis was cancelled.
 */
package com.microsoft.cognitiveservices.speech;

public enum CancellationReason {
    Error,
    EndOfStream,
    CancelledByUser,
}

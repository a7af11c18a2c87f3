/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: speech to text. Continuous recognition
 * as described in Recognizer; recognizing carries the open utterance's text, recognized the closed
 * one's (RecognizedSpeech) or NoMatch with empty text for audio without sound, canceled the end of
 * the stream. Text: "utterance N (b-e s)".
 */
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import standin.Utterances;

/**
 * Only continuous recognition is here: the SDK's recognizeOnceAsync and its speechStartDetected
 * and speechEndDetected events are absent.
 */
public class SpeechRecognizer extends Recognizer {

    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognized = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionCanceledEventArgs> canceled = new EventHandlerImpl<>();

    public SpeechRecognizer(SpeechConfig speechConfig, AudioConfig audioConfig) {
        super(audioConfig);
        if (speechConfig == null) {
            throw new IllegalArgumentException("speechConfig must not be null");
        }
    }

    @Override
    protected void raisePartial(String sessionId, Utterances.Utterance u) {
        recognizing.fireEvent(this, new SpeechRecognitionEventArgs(sessionId, new SpeechRecognitionResult(
                ResultReason.RecognizingSpeech, u.text(), u.beginTicks(), u.durationTicks())));
    }

    @Override
    protected void raiseFinal(String sessionId, Utterances.Utterance u) {
        recognized.fireEvent(this, new SpeechRecognitionEventArgs(sessionId, new SpeechRecognitionResult(
                ResultReason.RecognizedSpeech, u.text(), u.beginTicks(), u.durationTicks())));
    }

    @Override
    protected void raiseNoMatch(String sessionId, long durationTicks) {
        recognized.fireEvent(this, new SpeechRecognitionEventArgs(sessionId, new SpeechRecognitionResult(
                ResultReason.NoMatch, "", 0, durationTicks)));
    }

    @Override
    protected void raiseCanceled(String sessionId, CancellationReason reason, String details) {
        canceled.fireEvent(this, new SpeechRecognitionCanceledEventArgs(sessionId, new SpeechRecognitionResult(
                ResultReason.Canceled, "", 0, 0), reason, details));
    }
}

/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: speech to text plus translation.
 * Continuous recognition as in Recognizer; each result's text names the utterance
 * ("utterance N (b-e s)") and getTranslations() maps every target language of the config (read at
 * the time of the result) to the same text marked with it: "[en] utterance N (b-e s)".
 * recognizing carries TranslatingSpeech, recognized TranslatedSpeech, or NoMatch (empty text, no
 * translations) for audio without sound.
 */
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.CancellationReason;
import com.microsoft.cognitiveservices.speech.Recognizer;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.Utterances;

public class TranslationRecognizer extends Recognizer {

    public final EventHandlerImpl<TranslationRecognitionEventArgs> recognizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<TranslationRecognitionEventArgs> recognized = new EventHandlerImpl<>();
    public final EventHandlerImpl<TranslationRecognitionCanceledEventArgs> canceled = new EventHandlerImpl<>();

    private final SpeechTranslationConfig config;

    public TranslationRecognizer(SpeechTranslationConfig speechTranslationConfig, AudioConfig audioConfig) {
        super(audioConfig);
        if (speechTranslationConfig == null) {
            throw new IllegalArgumentException("speechTranslationConfig must not be null");
        }
        this.config = speechTranslationConfig;
    }

    private TranslationRecognitionResult result(ResultReason reason, Utterances.Utterance u) {
        String text = u.text();
        Map<String, String> translations = new LinkedHashMap<>();
        for (String language : config.getTargetLanguages()) {
            // Each translation here is only the recognized text with the target language code in
            // brackets before it, such as "[en] utterance 1 (0-2 s)"; the speech SDK instead fills
            // this map with text that its service has translated into each language.
            translations.put(language, "[" + language + "] " + text);
        }
        return new TranslationRecognitionResult(reason, text, translations, u.beginTicks(), u.durationTicks());
    }

    @Override
    protected void raisePartial(String sessionId, Utterances.Utterance u) {
        recognizing.fireEvent(this, new TranslationRecognitionEventArgs(sessionId, result(ResultReason.TranslatingSpeech, u)));
    }

    @Override
    protected void raiseFinal(String sessionId, Utterances.Utterance u) {
        recognized.fireEvent(this, new TranslationRecognitionEventArgs(sessionId, result(ResultReason.TranslatedSpeech, u)));
    }

    @Override
    protected void raiseNoMatch(String sessionId, long durationTicks) {
        recognized.fireEvent(this, new TranslationRecognitionEventArgs(sessionId, new TranslationRecognitionResult(
                ResultReason.NoMatch, "", Collections.<String, String>emptyMap(), 0, durationTicks)));
    }

    @Override
    protected void raiseCanceled(String sessionId, CancellationReason reason, String details) {
        canceled.fireEvent(this, new TranslationRecognitionCanceledEventArgs(sessionId, new TranslationRecognitionResult(
                ResultReason.Canceled, "", Collections.<String, String>emptyMap(), 0, 0), reason, details));
    }
}

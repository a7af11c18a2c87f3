/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: text to speech. It hands the text on to
 * Debian's espeak-ng (/usr/bin/espeak-ng), reads the WAV it writes and returns the audio as 16 kHz
 * 16-bit mono PCM (resampled linearly from espeak's 22050 Hz) in SpeechSynthesisResult.getAudioData.
 * Nothing is played: the audio config is ignored. The voice name (e.g. "zh-CN-XiaoxiaoNeural",
 * from the config or from SSML's <voice name>) picks the espeak language from its locale and an
 * espeak variant from the name, so two voices sound different; an SSML style
 * (mstts:express-as style=...) and <prosody rate> change speed and pitch.
 */
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Utterances;

/**
 * This stub raises no synthesis events, such as the SDK's word boundaries, so results come only
 * through the returned futures.
 */
public class SpeechSynthesizer implements AutoCloseable {

    private static final String ESPEAK = "espeak-ng";
    private static final int RATE = 16000;
    private static final String[] VARIANTS = {"f2", "m3", "f4", "m1", "f3", "m7", "f1", "m2"};
    private static Set<String> espeakVoices;

    private final SpeechConfig config;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "speech-synthesizer");
        t.setDaemon(true);
        return t;
    });

    public SpeechSynthesizer(SpeechConfig speechConfig, AudioConfig audioConfig) {
        if (speechConfig == null) {
            throw new IllegalArgumentException("speechConfig must not be null");
        }
        this.config = speechConfig;
    }

    public Future<SpeechSynthesisResult> SpeakTextAsync(final String text) {
        return executor.submit(() -> synthesize(text, config.getSpeechSynthesisVoiceName(), config.getSpeechSynthesisLanguage(), null, 1.0));
    }

    public Future<SpeechSynthesisResult> SpeakSsmlAsync(final String ssml) {
        // Only the first voice name, xml:lang, style and prosody rate found anywhere in the SSML
        // apply, and they apply to the whole text, whereas the SDK applies each element to its own
        // span.
        String voice = attr(ssml, "<voice\\b[^>]*?\\bname\\s*=\\s*[\"']([^\"']*)[\"']");
        String lang = attr(ssml, "xml:lang\\s*=\\s*[\"']([^\"']*)[\"']");
        String style = attr(ssml, "<mstts:express-as\\b[^>]*?\\bstyle\\s*=\\s*[\"']([^\"']*)[\"']");
        String rate = attr(ssml, "<prosody\\b[^>]*?\\brate\\s*=\\s*[\"']([^\"']*)[\"']");
        // Elements such as break or phoneme only become spaces, so their effect in the SDK is lost
        // and all text is spoken in document order.
        String text = ssml == null ? "" : ssml.replaceAll("<[^>]*>", " ")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&").replaceAll("\\s+", " ").trim();
        return executor.submit(() -> synthesize(text, voice != null ? voice : config.getSpeechSynthesisVoiceName(),
                lang != null ? lang : config.getSpeechSynthesisLanguage(), style, rateFactor(rate)));
    }

    @Override
    public void close() {
        // Syntheses already queued still run after this, and later Speak calls are rejected by the
        // executor; unlike the SDK's close, nothing native is released.
        executor.shutdown();
    }

    private static String attr(String s, String regex) {
        if (s == null) {
            return null;
        }
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    /** "+20%" → 1.2, "-10%" → 0.9, "1.5" → 1.5, "fast"/"slow" and others. */
    private static double rateFactor(String rate) {
        if (rate == null) {
            return 1.0;
        }
        String r = rate.trim().toLowerCase(Locale.US);
        try {
            if (r.endsWith("%")) {
                return Math.max(0.2, 1.0 + Double.parseDouble(r.substring(0, r.length() - 1)) / 100.0);
            }
            return Math.max(0.2, Double.parseDouble(r));
        } catch (NumberFormatException e) {
            switch (r) {
                case "x-slow": return 0.5;
                case "slow": return 0.75;
                case "fast": return 1.3;
                case "x-fast": return 1.6;
                default: return 1.0;
            }
        }
    }

    private SpeechSynthesisResult synthesize(String text, String voiceName, String language, String style, double rate) {
        String plain = text == null ? "" : text.trim();
        if (plain.isEmpty()) {
            return result(new byte[0]);
        }
        int speed = 175;
        int pitch = 50;
        if (style != null) {
            switch (style.toLowerCase(Locale.US)) {
                case "cheerful": case "excited": case "friendly": case "hopeful": case "affectionate":
                    speed = 190; pitch = 70; break;
                case "sad": case "depressed": case "disgruntled": case "embarrassed":
                    speed = 140; pitch = 30; break;
                case "angry": case "shouting": case "serious": case "unfriendly":
                    speed = 185; pitch = 40; break;
                case "whispering": case "gentle": case "calm": case "lyrical":
                    speed = 155; pitch = 45; break;
                case "fearful": case "terrified":
                    speed = 200; pitch = 80; break;
                default:
                    break;
            }
        }
        speed = (int) Math.round(speed * rate);
        String locale = locale(voiceName, language);
        String voice = espeakVoice(locale);
        if (voiceName != null && !voiceName.isEmpty()) {
            voice += "+" + VARIANTS[Math.floorMod(voiceName.hashCode(), VARIANTS.length)];
        }
        File in = null;
        File out = null;
        try {
            in = File.createTempFile("synth", ".txt");
            out = File.createTempFile("synth", ".wav");
            try (OutputStream os = new FileOutputStream(in)) {
                os.write(plain.getBytes(StandardCharsets.UTF_8));
            }
            Process p = new ProcessBuilder(ESPEAK, "-b", "1", "-v", voice, "-s", String.valueOf(speed),
                    "-p", String.valueOf(pitch), "-w", out.getAbsolutePath(), "-f", in.getAbsolutePath())
                    .redirectErrorStream(true).start();
            String log = new String(Utterances.readAll(p.getInputStream()), StandardCharsets.UTF_8);
            if (!p.waitFor(120, TimeUnit.SECONDS)) {
                p.destroy();
                return canceled("espeak-ng timed out");
            }
            if (p.exitValue() != 0) {
                return canceled("espeak-ng failed (" + p.exitValue() + "): " + log.trim());
            }
            Utterances.Pcm pcm = Utterances.readWav(out);
            return result(Utterances.toBytes(Utterances.resample(pcm.samples, pcm.sampleRate, RATE)));
        } catch (IOException e) {
            return canceled("speech synthesis failed: " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return canceled("speech synthesis interrupted");
        } finally {
            if (in != null) {
                in.delete();
            }
            if (out != null) {
                out.delete();
            }
        }
    }

    private static SpeechSynthesisResult result(byte[] pcm) {
        return new SpeechSynthesisResult(ResultReason.SynthesizingAudioCompleted, pcm, null);
    }

    private static SpeechSynthesisResult canceled(String details) {
        return new SpeechSynthesisResult(ResultReason.Canceled, new byte[0], details);
    }

    /** "zh-CN-XiaoxiaoNeural" → "zh-cn"; else the language setting, lower case. */
    private static String locale(String voiceName, String language) {
        if (voiceName != null) {
            String[] parts = voiceName.split("-");
            if (parts.length >= 3) {
                return (parts[0] + "-" + parts[1]).toLowerCase(Locale.US);
            }
        }
        return language == null || language.isEmpty() ? "en-us" : language.toLowerCase(Locale.US);
    }

    /** The espeak-ng voice for a locale: exact, then by language, then English. */
    private static String espeakVoice(String locale) {
        String lang = locale.contains("-") ? locale.substring(0, locale.indexOf('-')) : locale;
        if (lang.equals("zh")) {
            return locale.equals("zh-hk") ? "yue" : "cmn";
        }
        if (lang.equals("wuu")) {
            return "cmn";
        }
        Set<String> voices = espeakVoices();
        if (voices.contains(locale)) {
            return locale;
        }
        if (voices.contains(lang)) {
            return lang;
        }
        for (String v : voices) {
            if (v.startsWith(lang + "-")) {
                return v;
            }
        }
        return "en-us";
    }

    private static synchronized Set<String> espeakVoices() {
        if (espeakVoices == null) {
            Set<String> set = new HashSet<>();
            try {
                Process p = new ProcessBuilder(ESPEAK, "--voices").redirectErrorStream(true).start();
                try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = r.readLine()) != null) {
                        String[] cols = line.trim().split("\\s+");
                        if (cols.length > 1 && !"Language".equals(cols[1])) {
                            set.add(cols[1].toLowerCase(Locale.US));
                        }
                    }
                }
                p.waitFor(30, TimeUnit.SECONDS);
            } catch (IOException e) {
                // espeak-ng missing: synthesis itself reports it
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            espeakVoices = set;
        }
        return espeakVoices;
    }
}

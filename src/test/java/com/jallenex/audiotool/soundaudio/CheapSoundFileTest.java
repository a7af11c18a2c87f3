/*
 * Checks CheapSoundFile against a real encoded MP3. ffmpeg's lavfi sine source makes a 5 s, 44.1
 * kHz mono file. keepAndCut then writes the 1 to 3 s range once kept and once removed, re-reads
 * both outputs for their lengths, and ffmpeg must decode each one. Where ffmpeg cannot run,
 * assumeTrue skips the MP3 test instead of failing it.
 */
package com.jallenex.audiotool.soundaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;

/**
 * Keep (WriteFile) and cut (WriteFileWithoutRange) of the range 1..3 s of a 5 s file.
 */
public class CheapSoundFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void keepAndCutMp3() throws Exception {
        File mp3 = new File(tmp.getRoot(), "five.mp3");
        assumeTrue("ffmpeg makes the MP3", run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=5",
                "-ar", "44100", "-ac", "1", "-b:a", "128k", mp3.getPath()));
        // At 44.1 kHz an MP3 frame of 1152 samples lasts about 26 ms, so 0.07 s allows roughly two
        // to three frames of error.
        File[] results = keepAndCut(mp3, 0.07);
        for (File f : results) {
            // "-f null" discards the decoded audio, so only ffmpeg's exit code is checked.
            assertEquals("decodes", true, run("ffmpeg", "-v", "error", "-i", f.getPath(), "-f", "null", "-"));
        }
    }

    @Test
    public void otherExtensionsAreNotRead() throws Exception {
        // create returns null for an .ogg path.
        assertNull(CheapSoundFile.create(tmp.newFile("a.ogg").getPath(), null));
    }

    private File[] keepAndCut(File source, double tolerance) throws IOException {
        CheapSoundFile sound = CheapSoundFile.create(source.getPath(), null);
        assertEquals(5.0, seconds(sound), tolerance);
        // At 44100 Hz and 1152 samples a frame this is about 38.28 frames a second, so start
        // rounds to 38 and end rounds to 115 (3 × 38.28 = 114.8).
        double framesPerSecond = (double) sound.getSampleRate() / sound.getSamplesPerFrame();
        int start = (int) Math.round(framesPerSecond);
        int end = (int) Math.round(3 * framesPerSecond);
        String ext = source.getName().substring(source.getName().lastIndexOf('.'));
        File kept = new File(tmp.getRoot(), "kept" + ext);
        File cut = new File(tmp.getRoot(), "cut" + ext);
        // WriteFile takes a start frame and a frame count, here 77 frames.
        sound.WriteFile(kept, start, end - start);
        // WriteFileWithoutRange takes start and end frames and writes the frames outside them.
        sound.WriteFileWithoutRange(cut, start, end);
        assertEquals(2.0, seconds(CheapSoundFile.create(kept.getPath(), null)), tolerance);
        assertEquals(3.0, seconds(CheapSoundFile.create(cut.getPath(), null)), tolerance);
        return new File[]{kept, cut};
    }

    private static double seconds(CheapSoundFile f) {
        return (double) f.getNumFrames() * f.getSamplesPerFrame() / f.getSampleRate();
    }

    private static boolean run(String... command) {
        try {
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            byte[] sink = new byte[4096];
            // Drains the merged output so the process cannot stall on a full pipe before it exits.
            while (p.getInputStream().read(sink) >= 0) {
                // drain the output
            }
            return p.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            // A missing ffmpeg makes start throw IOException, which returns false and so skips the
            // test.
            return false;
        }
    }
}

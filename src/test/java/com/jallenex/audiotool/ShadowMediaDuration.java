/*
 * extractMetadata keeps every answer the parent shadow already has and only fills in a missing
 * duration. That lookup and TestAudioToolApp's player provider both go through durationMs, which
 * runs ffprobe on the path held in the DataSource.
 */
package com.jallenex.audiotool;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Test support: Robolectric's MediaMetadataRetriever and MediaPlayer only know files a test
 * registered; as a device's decoder would, this measures any file's duration with the host's
 * ffprobe (the retriever's duration here, the player's through TestAudioToolApp).
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowMediaDuration extends ShadowMediaMetadataRetriever {
    @Implementation
    protected String extractMetadata(int keyCode) {
        String value = super.extractMetadata(keyCode);
        if (value != null || keyCode != MediaMetadataRetriever.METADATA_KEY_DURATION) return value;
        // Reads the parent shadow's dataSource field by reflection.
        long ms = durationMs(ReflectionHelpers.getField(this, "dataSource"));
        // A failed probe keeps the null that the parent gave.
        return ms < 0 ? null : String.valueOf(ms);
    }

    /** The source file's duration in ms as ffprobe reads it; -1 when it is no media it can read. */
    static long durationMs(DataSource source) {
        String path = ReflectionHelpers.getField(source, "dataSource");
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "quiet", "-show_entries", "format=duration", "-of", "csv=p=0", path).start();
            // Only the first line of standard output is read; with csv and p=0, ffprobe prints the
            // bare number of seconds.
            String out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.US_ASCII)).readLine();
            // A non-zero exit or no output gives -1; 12.3456 seconds rounds to 12346 ms.
            return p.waitFor() == 0 && out != null ? Math.round(Double.parseDouble(out) * 1000) : -1;
        } catch (IOException | InterruptedException | NumberFormatException e) {
            return -1;
        }
    }
}

/*
 * Plain JUnit tests, without Robolectric, for URL.getHttpProperties, Utils.isNumber and
 * U.mergePcmFiles.
 */
package com.jallenex.audiotool.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Helpers that no screen reaches: query values, the number check and U's PCM merge. */
public class UtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void queryValuesAndNumbers() {
        // The value keeps its trailing "=" signs, so each pair must be split at its first "="
        // only.
        assertEquals("YWJjZA==", URL.getHttpProperties("http://host/p?token=YWJjZA==&n=1").get("token"));
        assertTrue(Utils.isNumber("7"));
        // A sign and a decimal point are both accepted.
        assertTrue(Utils.isNumber("-12.5"));
        assertFalse(Utils.isNumber("1a2"));
    }

    @Test
    public void aMergeWhoseOutputFailsToCloseFailsAndKeepsTheSource() throws Exception {
        File part = tmp.newFile("part.pcm");
        Files.write(part.toPath(), new byte[100]);
        // Writes to /dev/full fail for lack of space, which may surface only when buffered data is
        // flushed on close. The merge must then return false.
        assertFalse(U.mergePcmFiles(new File("/dev/full"), new ArrayList<>(Arrays.asList(part))));
        // A failed merge must leave its input parts in place.
        assertTrue(part.exists());
    }
}

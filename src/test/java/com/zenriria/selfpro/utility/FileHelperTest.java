/*
 * Checks FileHelper's writes into the SelfProApps folder under Robolectric. Names that climb out
 * with ../ are refused by both the web download and the stream copy, and a second write to an
 * existing name keeps the first contents.
 */
package com.zenriria.selfpro.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenriria.selfpro.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static InputStream text(final String text) {
        return new ByteArrayInputStream(text.getBytes());
    }

    @Test
    public void refusesNamesOutsideTheAppFolder() throws Exception {
        final File outside = new File(context.getDir("SelfProApps", Context.MODE_PRIVATE).getParentFile(), "x");
        try (StubServer server = new StubServer(0)) {
            assertNull(FileHelper.putWebFileInPath(context, server.url("com.zenriria.selfpro/version.json"), "../x"));
        }
        assertFalse(FileHelper.putFileInInternal(context, text("x"), "../x"));
        // outside is where ../x would land from the app folder; its absence shows that neither
        // call wrote before refusing.
        assertFalse(outside.exists());
    }

    @Test
    public void leavesAnExistingFileUntouched() throws Exception {
        assertTrue(FileHelper.putFileInInternal(context, text("first"), "a.txt"));
        // Returns true although nothing is written, so true does not mean the contents were
        // replaced.
        assertTrue(FileHelper.putFileInInternal(context, text("second"), "a.txt"));

        assertEquals("first", new String(Files.readAllBytes(FileHelper.getFileByPath(context, "a.txt").toPath())));
    }
}

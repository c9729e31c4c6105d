/*
 * Runs SelfProSyncService end to end under Robolectric against a local StubServer and checks the
 * app folder's files and two preferences: SELFPRO_CRT_JSON, the list in use, and
 * LAST_SELFPRO_SERVER_DATE, the day of the last successful server check. Each test seeds files or
 * preferences, calls sync() and reads back the results; SyncStart calls the same sync().
 */
package com.zenriria.selfpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.zenriria.selfpro.utility.FileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SelfProSyncServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Formatted with ddMMyyyy so it can be compared with LAST_SELFPRO_SERVER_DATE as the service
     * stores it.
     */
    private final String today = new SimpleDateFormat("ddMMyyyy").format(new Date());

    /**
     * Starts the service with ACTION_SYNC as Android does and waits for its worker thread.
     */
    static SharedPreferences sync() {
        final ServiceController<SelfProSyncService> controller = Robolectric
                .buildService(SelfProSyncService.class, new Intent(SelfProSyncService.ACTION_SYNC))
                .create().startCommand(0, 1);
        // The service's worker looper is read from its private mServiceLooper field; idling it
        // runs the queued start command to the end before destroy, so the preferences are final
        // when sync returns.
        shadowOf((Looper) ReflectionHelpers.getField(controller.get(), "mServiceLooper")).idle();
        controller.destroy();
        return controller.get().preferences;
    }

    /**
     * Places the bundled list, pointed at the test's server and at the given version, in the app
     * folder: the first-run copy leaves it as it is.
     */
    private void useList(final StubServer server, final String version) throws IOException {
        // Sets the list's version tag to the given one, then points its URLs at the server: "apps"
        // differs from the server's version and triggers a download, while "2" matches it. The
        // replace needs the asset's exact spacing; otherwise the list keeps its own tag.
        final String list = new String(Files.readAllBytes(Paths.get("src/main/assets/apps.json")), "UTF-8")
                .replace("\"jsonVersion\": \"apps\"", "\"jsonVersion\": \"" + version + "\"");
        assertTrue(FileHelper.putFileInInternal(context,
                new ByteArrayInputStream(server.rebase(list).getBytes("UTF-8")), "apps.json"));
    }

    @Test
    public void firstSyncCopiesBundledListAndPictures() {
        // Checked today already, so the sync asks no server.
        context.getSharedPreferences("PREFS_SELFPRO", Context.MODE_PRIVATE).edit()
                .putString("LAST_SELFPRO_SERVER_DATE", today).commit();
        final SharedPreferences preferences = sync();

        assertTrue(FileHelper.fileExists(context, "apps.json"));
        assertTrue(FileHelper.fileExists(context, "appsPics/app1.png"));
        assertEquals("apps.json", preferences.getString("SELFPRO_CRT_JSON", ""));
    }

    @Test
    public void dailyCheckDownloadsNewListAndMissingIconsOncePerDay() throws Exception {
        try (StubServer server = new StubServer(0)) {
            useList(server, "apps");
            final SharedPreferences preferences = sync();

            assertTrue(FileHelper.fileExists(context, "2.json"));
            assertTrue(FileHelper.fileExists(context, "appsPics/app2.png"));
            assertEquals("2.json", preferences.getString("SELFPRO_CRT_JSON", ""));
            assertEquals(today, preferences.getString("LAST_SELFPRO_SERVER_DATE", ""));
            // Each URL is opened twice: version.json, 2.json and the one missing icon.
            assertEquals(6, server.hits.get());

            // The second sync finds today's date stored and asks no server, so the count stays at
            // 6.
            sync();
            assertEquals(6, server.hits.get());
        }
    }

    @Test
    public void sameVersionOnServerKeepsTheCurrentList() throws Exception {
        try (StubServer server = new StubServer(0)) {
            useList(server, "2");
            final SharedPreferences preferences = sync();

            assertEquals("apps.json", preferences.getString("SELFPRO_CRT_JSON", ""));
            assertEquals(today, preferences.getString("LAST_SELFPRO_SERVER_DATE", ""));
        }
    }

    @Test
    public void serverDownStoresNoDateSoNextSyncAsksAgain() throws Exception {
        final StubServer down = new StubServer(0);
        // Closing frees the port, so requests to the address the list names fail.
        down.close();
        useList(down, "apps");
        final SharedPreferences preferences = sync();
        assertEquals("", preferences.getString("LAST_SELFPRO_SERVER_DATE", ""));
        assertEquals("apps.json", preferences.getString("SELFPRO_CRT_JSON", ""));

        // Reopening on the same port makes the URLs already in the list reachable again; with no
        // date stored, the next sync checks again and records today.
        try (StubServer server = new StubServer(down.port)) {
            sync();
            assertEquals(today, preferences.getString("LAST_SELFPRO_SERVER_DATE", ""));
        }
    }
}

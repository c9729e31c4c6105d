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

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The bundled list's base URL is http://127.0.0.1:8765/, where a test serves stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfProSyncServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Starts the service with ACTION_SYNC as Android does and waits for its worker thread.
     */
    static SharedPreferences sync() {
        final ServiceController<SelfProSyncService> controller = Robolectric
                .buildService(SelfProSyncService.class, new Intent(SelfProSyncService.ACTION_SYNC))
                .create().startCommand(0, 1);
        shadowOf((Looper) ReflectionHelpers.getField(controller.get(), "mServiceLooper")).idle();
        controller.destroy();
        return controller.get().preferences;
    }

    @Test
    public void firstSyncCopiesBundledListAndPictures() {
        final SharedPreferences preferences = sync();

        assertTrue(FileHelper.fileExists(context, "apps.json"));
        assertTrue(FileHelper.fileExists(context, "appsPics/app1.png"));
        assertEquals("apps.json", preferences.getString("SELFPRO_CRT_JSON", ""));
    }

    @Test
    public void dailyCheckDownloadsNewListAndMissingIconsOncePerDay() throws Exception {
        try (StubServer server = new StubServer(8765)) {
            final SharedPreferences preferences = sync();

            assertTrue(FileHelper.fileExists(context, "2.json"));
            assertTrue(FileHelper.fileExists(context, "appsPics/app2.png"));
            assertEquals("2.json", preferences.getString("SELFPRO_CRT_JSON", ""));
            assertEquals(new SimpleDateFormat("ddMMyyyy").format(new Date()),
                    preferences.getString("LAST_SELFPRO_SERVER_DATE", ""));
            // Each URL is opened twice: version.json, 2.json and the one missing icon.
            assertEquals(6, server.hits.get());

            sync();
            assertEquals(6, server.hits.get());
        }
    }

    @Test
    public void serverDownStoresNoDateSoNextSyncAsksAgain() throws Exception {
        final SharedPreferences preferences = sync();
        assertEquals("", preferences.getString("LAST_SELFPRO_SERVER_DATE", ""));
        assertEquals("apps.json", preferences.getString("SELFPRO_CRT_JSON", ""));

        try (StubServer server = new StubServer(8765)) {
            sync();
            assertTrue(server.hits.get() > 0);
        }
    }
}

package com.zenriria.selfpro;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The start: runs SelfProSyncService in its host, Robolectric, as Android does, and prints the
 * files and the preferences it stored. The README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncStart {

    @Test
    public void start() {
        final SharedPreferences preferences = SelfProSyncServiceTest.sync();
        final File dir = RuntimeEnvironment.getApplication().getDir("SelfProApps", Context.MODE_PRIVATE);
        for (final String name : dir.list()) {
            System.out.println(name);
        }
        for (final String name : new File(dir, "appsPics").list()) {
            System.out.println("appsPics/" + name);
        }
        System.out.println("SELFPRO_CRT_JSON=" + preferences.getString("SELFPRO_CRT_JSON", ""));
        System.out.println("LAST_SELFPRO_SERVER_DATE=" + preferences.getString("LAST_SELFPRO_SERVER_DATE", ""));
    }
}

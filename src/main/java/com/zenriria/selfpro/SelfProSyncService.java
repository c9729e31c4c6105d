/*
 * Keeps a private copy of the app list and its icons and refreshes it from a server at most once a
 * day. On the sync action it first seeds the data directory from the apps.json and appsPics
 * assets, unless SELFPRO_CRT_JSON already names a list. Then, if LAST_SELFPRO_SERVER_DATE is not
 * today, it fetches the version file. When the version differs, it downloads the new list and any
 * missing icons and repoints SELFPRO_CRT_JSON. preferences must be set in onStartCommand before
 * onHandleIntent reads it on the worker thread.
 */
package com.zenriria.selfpro;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import com.zenriria.selfpro.datamodel.AppDetails;
import com.zenriria.selfpro.datamodel.AppList;
import com.zenriria.selfpro.datamodel.JsonVersion;
import com.zenriria.selfpro.json.SelfProJsonProcessor;
import com.zenriria.selfpro.utility.FileHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelfProSyncService extends IntentService implements SelfProConstants {

    public static final String ACTION_SYNC = "com.zenriria.selfproapps.action.sync";
    private static final String TAG = "SyncService";
    SharedPreferences preferences;
    private AppList json;

    public SelfProSyncService() {
        super(TAG);
        Log.d(TAG, "SelfProApps Sync Service created");
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {

        // Assigned before the super call, which queues the intent for the worker thread, so
        // onHandleIntent never sees a null field.
        preferences = getSharedPreferences("PREFS_SELFPRO", MODE_PRIVATE);

        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    protected void onHandleIntent(final Intent intent) {
        Log.d(TAG, "sync - onHandle intent");
        if (intent != null) {
            Log.d(TAG, "sync - intent.getAction " + intent.getAction());
            final String action = intent.getAction();
            if (ACTION_SYNC.equals(action)) {

                // An empty value means no seed has completed, so a failed seed is retried on the
                // next sync.
                final String crtJsonName = preferences.getString("SELFPRO_CRT_JSON", "");

                if (crtJsonName.equalsIgnoreCase("")) {
                    boolean success = true;
                    final AssetManager assetManager = getAssets();

                    FileHelper.createFolder(this, "appsPics");

                    try {

                        InputStream in = assetManager.open("apps.json");
                        // success gates every later copy, so after the first failure the remaining
                        // images are skipped.
                        success = success && FileHelper.putFileInInternal(this, in, "apps.json");

                        // copy all pictures to internal
                        if (success) {
                            Log.d(TAG, "copy all images");
                            final String[] images = assetManager.list("appsPics");
                            for (int i = 0; i < images.length; i++) {
                                if (success && !FileHelper.fileExists(this, images[i])) {
                                    in = assetManager.open("appsPics" + File.separator + images[i]);
                                    success = success && FileHelper.putFileInInternal(this, in, "appsPics" + File.separator + images[i]);
                                }
                            }
                        }

                    } catch (final IOException e) {
                        // The key stays unset, so the next sync seeds again; files already copied
                        // are left in place and skipped by putFileInInternal.
                        Log.e(TAG, e.getMessage(), e);
                        success = false;
                    }

                    if (success) {
                        final SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("SELFPRO_CRT_JSON", "apps.json");
                        editor.commit();
                    }
                }

                try {
                    final String verificationDate = preferences.getString("LAST_SELFPRO_SERVER_DATE", "");

                    final SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
                    final String today = sdf.format(new Date());

                    // ddMMyyyy strings do not sort by date, so only equality is meaningful
                    if (verificationDate.equals("") || !verificationDate.equals(today)) {
                        final String jsonName = preferences.getString("SELFPRO_CRT_JSON", "");
                        json = SelfProJsonProcessor.readAppList(this, jsonName, false);

                        // For a base of B/ and package p this gives B/p/version.json, or
                        // B/p/version for a web app.
                        final String urlVersion = json.getBaseUrl() + json.getAppPackage() + "/version" + (json.isWebApp() ? "" : ".json");
                        Log.d(TAG, "url version:" + urlVersion);
                        // Returns null on failure; getPath then throws, the catch below skips the
                        // commit, and the check runs again on the next sync.
                        final File versionJson = FileHelper.readVersionFromUrl(this, urlVersion);
                        final JsonVersion jsonVersion = SelfProJsonProcessor.readVersion(this, versionJson.getPath(), true);

                        Log.d(TAG, jsonVersion.toString());

                        final SharedPreferences.Editor editor = preferences.edit();
                        // if version has changed
                        if (!jsonVersion.getCurrentVersion().equalsIgnoreCase(json.getJsonVersion())) {
                            final String urlJson = json.getBaseUrl() + json.getAppPackage() + "/" + jsonVersion.getCurrentVersion() + (json.isWebApp() ? "" : ".json");
                            Log.d(TAG, "url json" + urlJson);
                            // Saved as the version name plus .json. A null result makes the next
                            // line throw into the catch, leaving both keys unchanged.
                            final File newJson = FileHelper.putWebFileInPath(this, urlJson, jsonVersion.getCurrentVersion() + ".json");

                            final AppList newList = SelfProJsonProcessor.readAppList(this, newJson.getAbsolutePath(), true);
                            for (int i = 0; i < newList.getList().size(); i++) {
                                final AppDetails details = newList.getList().get(i);
                                final boolean iconExists = FileHelper.fileExists(this, "appsPics" + File.separator + details.getAppIcon());
                                // Only missing icons are fetched. A failed download returns null
                                // and the loop goes on, so the new list can be adopted with some
                                // icons absent.
                                if (!iconExists) {
                                    FileHelper.putWebFileInPath(this, details.getIconUrl(), "appsPics" + File.separator + details.getAppIcon());
                                }
                            }
                            editor.putString("SELFPRO_CRT_JSON", jsonVersion.getCurrentVersion() + ".json");
                        }

                        // Both keys go in one commit, after the download steps. The list name
                        // changes only with a downloaded list; the date is stored even when the
                        // version was unchanged, which limits server checks to one per day.
                        editor.putString("LAST_SELFPRO_SERVER_DATE", today);
                        editor.commit();
                    }
                } catch (final Exception e) {
                    // Any exception from reading, downloading or parsing ends here before the
                    // commit, so neither key changes.
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

}

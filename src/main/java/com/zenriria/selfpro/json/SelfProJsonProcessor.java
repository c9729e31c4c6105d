/*
 * Parses the app list file and the server's version file from JSON on disk into AppList and
 * JsonVersion objects. Both public readers go through readJson, which finds the file either by
 * name inside the app directory through FileHelper or by full path, reads all its bytes as UTF-8
 * and builds one JSONObject that the reader then picks fields from.
 */
package com.zenriria.selfpro.json;

import android.content.Context;

import com.zenriria.selfpro.datamodel.AppDetails;
import com.zenriria.selfpro.datamodel.AppList;
import com.zenriria.selfpro.datamodel.JsonVersion;
import com.zenriria.selfpro.utility.FileHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the list and version files. With fullPath false the name is taken inside the
 * "SelfProApps" directory, with true it is a full path.
 */
public class SelfProJsonProcessor {

    public static AppList readAppList(final Context context, final String fileName, final boolean fullPath)
            throws IOException, JSONException {
        final JSONObject json = readJson(context, fileName, fullPath);
        final JSONArray apps = json.getJSONArray("apps");
        final List<AppDetails> list = new ArrayList<AppDetails>();
        // Entries keep the array's order and an empty "apps" array gives an empty list; a missing
        // "apps" key, or a missing field in any single entry, makes the getter throw
        // JSONException, so one bad entry fails the whole read.
        for (int i = 0; i < apps.length(); i++) {
            final JSONObject app = apps.getJSONObject(i);
            list.add(new AppDetails(app.getString("appIcon"), app.getString("iconUrl")));
        }
        return new AppList(json.getString("baseUrl"), json.getString("appPackage"), json.getBoolean("webApp"),
                json.getString("jsonVersion"), list);
    }

    public static JsonVersion readVersion(final Context context, final String fileName, final boolean fullPath)
            throws IOException, JSONException {
        return new JsonVersion(readJson(context, fileName, fullPath).getString("currentVersion"));
    }

    private static JSONObject readJson(final Context context, final String fileName, final boolean fullPath)
            throws IOException, JSONException {
        final File file = fullPath ? new File(fileName) : FileHelper.getFileByPath(context, fileName);
        // A null file from FileHelper becomes FileNotFoundException, so a caller handles a missing
        // file and a failed read both as IOException.
        if (file == null) {
            throw new FileNotFoundException(fileName);
        }
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }
}

/*
 * Static helpers that map names to files in the app's private SelfProApps directory from getDir,
 * fill them from a stream or a URL, and test whether they exist. putWebFileInPath and
 * putFileInInternal resolve names through fileInDir, which rejects paths that leave that
 * directory; the other methods join the name directly. Failures are logged and reported as null or
 * false instead of being thrown.
 */
package com.zenriria.selfpro.utility;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileHelper {

    private static final String TAG = "FileHelper";

    /**
     * Canonical paths resolve .. and links, so a name like ../x ends outside the directory and is
     * refused, while a/b.png passes. The trailing separator on base stops a sibling folder whose
     * name starts with the same text from matching.
     */
    private static File fileInDir(final File dataDir, final String fileName) throws IOException {
        final File file = new File(dataDir.getPath() + File.separator + fileName);
        final String base = dataDir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("File outside data directory: " + fileName);
        }
        return file;
    }

    /**
     * Gives null rather than a File when nothing exists at the path, so callers must check the
     * result.
     */
    public static File getFileByPath(final Context context, final String fileName) {
        final File dataDir = context.getDir("SelfProApps", Context.MODE_PRIVATE);

        File file = new File(dataDir.getPath() + File.separator + fileName);

        Log.d(TAG, " file retrieved " + file.getPath() + " absolute " + file.getAbsolutePath());

        if (file.exists()) {
            Log.d(TAG, " file found");
        } else {
            file = null;
        }

        return file;
    }

    public static File readVersionFromUrl(final Context context, final String url) {
        File file = null;
        try {

            final File dataDir = context.getDir("SelfProApps", Context.MODE_PRIVATE);

            // Always the same name, so each call overwrites the previous version file.
            file = new File(dataDir.getPath() + File.separator + "version.json");
            final URL fileUrl = new URL(url);
            final URLConnection conection = fileUrl.openConnection();
            conection.connect();
            final int lenghtOfFile = conection.getContentLength();
            // The stream is buffered in 8192-byte blocks and copied 1024 bytes at a time until
            // read returns -1; try-with-resources closes both streams even when copying fails.
            try (final InputStream input = new BufferedInputStream(fileUrl.openStream(),
                    8192); final OutputStream output = new FileOutputStream(file)) {
                final byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
            }

            return file;
        } catch (final Exception e) {
            // Any failure, including a malformed URL or a network error, makes the method return
            // null.
            Log.e(TAG, e.getMessage(), e);
            file = null;
        }

        return file;
    }

    public static File putWebFileInPath(final Context context, final String url, final String fileName) {
        File file = null;
        try {

            final File dataDir = context.getDir("SelfProApps", Context.MODE_PRIVATE);

            // A rejected name throws IOException here and ends in the outer catch, so the method
            // returns null.
            file = fileInDir(dataDir, fileName);
            final URL fileUrl = new URL(url);
            final URLConnection conection = fileUrl.openConnection();
            conection.connect();
            final int lenghtOfFile = conection.getContentLength();
            try (final InputStream input = new BufferedInputStream(fileUrl.openStream(),
                    8192); final OutputStream output = new FileOutputStream(file)) {
                final byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
            } catch (final IOException e) {
                // a part-written icon would pass as an existing one on the next sync
                file.delete();
                // Rethrown so that the outer catch logs it and the method returns null.
                throw e;
            }

            return file;
        } catch (final Exception e) {
            Log.e(TAG, e.getMessage());
            file = null;
        }
        return file;
    }

    /**
     * An existing file is left untouched and still counts as success. Returns false on any error,
     * including a name outside the data directory; a part-written file is removed. Closes in.
     */
    public static boolean putFileInInternal(final Context context, final InputStream in, final String fileName) {
        boolean success = true;
        // The caller's stream is owned from here and closed on every path, including when the file
        // already exists and nothing is read.
        try (final InputStream input = in) {

            final File dataDir = context.getDir("SelfProApps", Context.MODE_PRIVATE);

            final File file = fileInDir(dataDir, fileName);
            Log.d(TAG, "put file in internal:" + fileName + " absolute" + file.getPath());

            if (!file.exists()) {

                try (final OutputStream output = new FileOutputStream(file)) {
                    final byte data[] = new byte[1024];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                } catch (final IOException e) {
                    // a part-written file would pass as an existing one on the next call
                    file.delete();
                    throw e;
                }
            }
        } catch (final Exception e) {
            Log.e(TAG, e.getMessage());
            success = false;
        }
        return success;
    }

    /**
     * Joins the name without fileInDir, so the result is not checked against the data directory.
     */
    public static boolean fileExists(final Context context, final String fileName) {
        final File dataDir = context.getDir("SelfProApps", Context.MODE_PRIVATE);

        final File file = new File(dataDir.getPath() + File.separator + fileName);
        return file.exists();
    }

    /**
     * Returns true only when the folder was absent before the call; mkdir creates just the last
     * path element.
     */
    public static boolean createFolder(final Context context, final String folderName) {
        boolean success = false;
        final File dataDir = context.getDir("SelfProApps", Context.MODE_PRIVATE);

        final File folder = new File(dataDir.getPath() + File.separator + folderName);
        if (!folder.exists()) {
            folder.mkdir();
            success = true;
        }
        return success;
    }

}

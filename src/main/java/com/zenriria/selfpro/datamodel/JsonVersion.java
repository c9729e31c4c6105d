package com.zenriria.selfpro.datamodel;

/**
 * The server's version file: the version of the list it serves now.
 */
public class JsonVersion {

    private final String currentVersion;

    public JsonVersion(final String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    @Override
    public String toString() {
        return "JsonVersion{currentVersion=" + currentVersion + "}";
    }
}

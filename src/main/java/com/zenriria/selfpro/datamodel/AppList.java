/*
 * Holds one parsed app list as the JSON reader builds it: the server's base URL, the app package,
 * the web-app flag, the list's version tag and its app entries, all fixed at construction.
 */
package com.zenriria.selfpro.datamodel;

import java.util.List;

/**
 * A list of apps, with the server it comes from and its version.
 */
public class AppList {

    private final String baseUrl;
    private final String appPackage;
    private final boolean webApp;
    private final String jsonVersion;
    /**
     * Stored as passed and returned as is by getList, so the caller that built the list and every
     * reader of it share one List object.
     */
    private final List<AppDetails> list;

    public AppList(final String baseUrl, final String appPackage, final boolean webApp, final String jsonVersion,
            final List<AppDetails> list) {
        this.baseUrl = baseUrl;
        this.appPackage = appPackage;
        this.webApp = webApp;
        this.jsonVersion = jsonVersion;
        this.list = list;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public boolean isWebApp() {
        return webApp;
    }

    public String getJsonVersion() {
        return jsonVersion;
    }

    public List<AppDetails> getList() {
        return list;
    }
}

package com.zenriria.selfpro.datamodel;

/**
 * One app of a list: its icon's file name under "appsPics" and the URL it is downloaded from.
 */
public class AppDetails {

    private final String appIcon;
    private final String iconUrl;

    public AppDetails(final String appIcon, final String iconUrl) {
        this.appIcon = appIcon;
        this.iconUrl = iconUrl;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}

// Stand-in for the ad SDK's HTML page view (the ad service is not rebuilt): b(html) loads the HTML.
package com.yandex.mobile.ads;

import android.content.Context;

public class t extends y {

    public t(final Context context) {
        super(context);
    }

    public void b(final String html) {
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}

// Stand-in for the ad SDK's page view (the ad service is not rebuilt): a WebView that e() releases.
package com.yandex.mobile.ads;

import android.content.Context;
import android.webkit.WebView;

public class y extends WebView {

    public y(final Context context) {
        super(context);
    }

    public void e() {
        destroy();
    }
}

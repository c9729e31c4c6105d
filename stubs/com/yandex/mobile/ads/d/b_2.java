// Stand-in for the ad SDK's page listener (the ad service is not rebuilt): told when a page has loaded.
package com.yandex.mobile.ads.d;

import android.webkit.WebView;

public interface b_2 {

    void a(WebView view);
}

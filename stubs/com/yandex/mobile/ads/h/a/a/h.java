// Stand-in for the ad SDK's request error (the ad service is not rebuilt): carries Volley's error.
package com.yandex.mobile.ads.h.a.a;

import com.android.volley.VolleyError;

public class h extends Exception {

    public h(final VolleyError error) {
        super(error);
    }
}

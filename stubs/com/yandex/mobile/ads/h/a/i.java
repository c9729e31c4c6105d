// Stand-in for the ad SDK's request queue (the ad service is not rebuilt): hands each request to a Volley RequestQueue.
package com.yandex.mobile.ads.h.a;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class i {

    private final RequestQueue a;

    public i(final Context context) {
        a = Volley.newRequestQueue(context);
    }

    public final void a(final Request<?> request) {
        a.add(request);
    }
}

// Stand-in for the ad SDK's image request (the ad service is not rebuilt): a Volley ImageRequest whose answers go to j's listeners.
package com.yandex.mobile.ads.h.a.b;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.yandex.mobile.ads.h.a.j;

public class h extends ImageRequest implements com.yandex.mobile.ads.h.a.h<Bitmap> {

    public h(final String url, final j.b_2<Bitmap> listener, final int maxWidth, final ImageView.ScaleType scaleType,
            final Bitmap.Config config, final j.a_2 errorListener) {
        super(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(final Bitmap response) {
                listener.a(response);
            }
        }, maxWidth, 0, scaleType, config, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                errorListener.a(new com.yandex.mobile.ads.h.a.a.h(error));
            }
        });
    }
}

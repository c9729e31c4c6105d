// Stand-in for the ad SDK's main-thread runner (the ad service is not rebuilt): a(runnable) runs it on the main thread.
package com.yandex.mobile.ads.f;

import android.os.Handler;
import android.os.Looper;

public final class a_2 {

    private final Handler a = new Handler(Looper.getMainLooper());

    public final void a(final Runnable runnable) {
        a.post(runnable);
    }
}

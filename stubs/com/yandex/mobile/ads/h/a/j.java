// Stand-in for the ad SDK's request listeners (the ad service is not rebuilt).
package com.yandex.mobile.ads.h.a;

public final class j {

    public interface b_2<T> {

        void a(T response);
    }

    public interface a_2 {

        void a(com.yandex.mobile.ads.h.a.a.h error);
    }
}

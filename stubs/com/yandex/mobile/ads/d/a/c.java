// Stand-in for the ad SDK's HTML loader interface (the ad service is not rebuilt).
package com.yandex.mobile.ads.d.a;

import com.yandex.mobile.ads.d.b_2;

public interface c {

    void a(String html);

    void a();

    void a(b_2 listener);
}

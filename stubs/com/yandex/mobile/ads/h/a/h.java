// Stand-in for the ad SDK's request type (the ad service is not rebuilt): marks a Volley request answering T.
package com.yandex.mobile.ads.h.a;

public interface h<T> {
}

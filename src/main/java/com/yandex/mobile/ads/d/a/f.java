/*
 * Passes HTML to a page view and reports the page-finished event to a listener that is held only
 * weakly. The constructor builds one client object and registers the listener on it. a(String)
 * installs that client on the view before handing the html to the view's b method, so the client
 * is in place before the view gets any content. The client refuses every URL navigation and
 * ignores load errors.
 */
package com.yandex.mobile.ads.d.a;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yandex.mobile.ads.t;
import com.yandex.mobile.ads.y;

import java.lang.ref.WeakReference;

public final class f implements c {

    private final a_2 b;
    private final y a;

    public f(@NonNull final y pageView, @NonNull final com.yandex.mobile.ads.d.b_2 listener) {
        a = pageView;
        b = new a_2();
        a(listener);
    }

    @Override
    public final void a(@NonNull final String html) {
        a.setWebViewClient(b);
        ((t) a).b(html);
    }

    @Override
    public final void a() {
        a.e();
    }

    @Override
    public final void a(@NonNull final com.yandex.mobile.ads.d.b_2 listener) {
        b.a(listener);
    }

    static final class a_2 extends WebViewClient {

        @NonNull
        private final com.yandex.mobile.ads.f.a_2 a = new com.yandex.mobile.ads.f.a_2();
        @Nullable
        private WeakReference<com.yandex.mobile.ads.d.b_2> b;

        /**
         * Replaces any earlier listener. Only a weak reference is kept, so once the listener is
         * garbage collected, page-finished events are dropped without notice.
         */
        final void a(@NonNull final com.yandex.mobile.ads.d.b_2 listener) {
            this.b = new WeakReference<com.yandex.mobile.ads.d.b_2>(listener);
        }

        @Override
        public final void onPageFinished(final WebView view, final String url) {
            a.a(new Runnable() {

                @Override
                public final void run() {
                    if (b != null) {
                        final com.yandex.mobile.ads.d.b_2 listener = b.get();
                        if (listener != null) {
                            listener.a(view);
                        }
                    }
                }
            });
        }

        @Override
        public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Returning true tells the WebView that the host handled the URL, so the view never
            // navigates away from its content.
            return true;
        }

        @Override
        public final void onReceivedError(final WebView view, final int errorCode, final String description,
                final String failingUrl) {
        }
    }
}

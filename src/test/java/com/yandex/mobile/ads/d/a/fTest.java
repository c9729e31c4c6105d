/*
 * Checks, under Robolectric, a loader built on a page view and a listener. The test expects
 * loading HTML to put it into the view and install the loader's own page client, the finished page
 * to be reported to the listener, later reports to go to a listener set afterwards, link clicks to
 * be claimed, and release to destroy the view.
 */
package com.yandex.mobile.ads.d.a;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.yandex.mobile.ads.d.b_2;
import com.yandex.mobile.ads.t;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class fTest {

    private static final String HTML = "<a href=\"http://ads.test/\">ad</a>";

    @Test
    public void loadsHtmlAndReportsFinishedPageToTheCurrentListener() {
        final t view = new t(RuntimeEnvironment.getApplication());
        final ShadowWebView page = shadowOf(view);
        // Makes the shadow view run its client's page-finished callbacks on every load, so a
        // listener gets its report without a real page loading.
        page.performSuccessfulPageLoadClientCallbacks();
        final List<WebView> first = new ArrayList<WebView>();
        final List<WebView> second = new ArrayList<WebView>();
        final b_2 firstListener = first::add;
        final b_2 secondListener = second::add;
        final f loader = new f(view, firstListener);

        loader.a(HTML);
        assertEquals(HTML, page.getLastLoadDataWithBaseURL().data);
        assertTrue(page.getWebViewClient() instanceof f.a_2);
        // Runs the work posted to the main looper before the listener lists are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(singletonList(view), first);

        loader.a(secondListener);
        loader.a(HTML);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, first.size());
        assertEquals(singletonList(view), second);

        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "http://ads.test/"));

        loader.a();
        assertTrue(page.wasDestroyCalled());
    }
}

/*
 * Drives an image loader, built on a Volley request queue and a map-backed cache, against a local
 * StubServer. Each test calls the loader on the main thread, records every answer in an Answers
 * object and turns the main looper until the network answer arrives.
 */
package com.yandex.mobile.ads.h.a.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.yandex.mobile.ads.h.a.i;
import com.zenriria.selfpro.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Loads the stand-in server's 48x48 icon.
 */
@RunWith(RobolectricTestRunner.class)
public class gTest {

    /**
     * Backs the loader's two cache callbacks: lookups read this map and stored bitmaps go into it,
     * so a later call with the same key can answer from it without a request.
     */
    private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
    private StubServer server;
    private String url;
    private g loader;

    /**
     * Records what each answer carried when it came: a bitmap, null for an empty container, or
     * an error.
     */
    private static final class Answers implements g.d {
        final List<Object> got = new ArrayList<Object>();

        @Override
        public void a(final g.c container) {
            got.add(container.a());
        }

        @Override
        public void a(final com.yandex.mobile.ads.h.a.a.h error) {
            got.add(error);
        }

        /** Runs the main looper until the second answer has come. */
        Object awaitSecond() throws InterruptedException {
            // A ten-second cap keeps a lost answer from hanging the test: if it expires first,
            // got.get(1) throws. Each round moves the looper clock 100 ms so Volley's posted
            // delivery runs, and sleeps briefly so its network thread can work.
            final long deadline = System.currentTimeMillis() + 10000;
            while (got.size() < 2 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            return got.get(1);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port for each test.
        server = new StubServer(0);
        url = server.url("com.zenriria.selfpro/icons/app2.png");
        loader = new g(new i(RuntimeEnvironment.getApplication()), new g.b_2() {
            @Override
            public Bitmap a(final String key) {
                return cache.get(key);
            }

            @Override
            public void a(final String key, final Bitmap bitmap) {
                cache.put(key, bitmap);
            }
        });
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void missAnswersEmptyThenBitmapThenFromCache() throws Exception {
        final Answers full = new Answers();
        final Answers scaled = new Answers();
        loader.a(url, full);
        loader.a(url, scaled, 24);
        assertEquals(1, full.got.size());
        // A miss answers at once with an empty container, before the request completes.
        assertNull(full.got.get(0));

        final Bitmap fullBitmap = (Bitmap) full.awaitSecond();
        assertEquals(48, fullBitmap.getWidth());
        assertEquals(48, fullBitmap.getHeight());
        final Bitmap scaledBitmap = (Bitmap) scaled.awaitSecond();
        // The call with 24 yields a 24x24 bitmap from the 48x48 icon, keeping its aspect ratio.
        assertEquals(24, scaledBitmap.getWidth());
        assertEquals(24, scaledBitmap.getHeight());

        final Answers hit = new Answers();
        loader.a(url, hit, 24);
        assertEquals(1, hit.got.size());
        assertSame(scaledBitmap, hit.got.get(0));
    }

    @Test
    public void callsForOneUrlInFlightShareOneRequest() throws Exception {
        final Answers first = new Answers();
        final Answers second = new Answers();
        loader.a(url, first);
        loader.a(url, second);

        assertNotNull(first.awaitSecond());
        assertSame(first.got.get(1), second.awaitSecond());
        // A single hit shows the second call joined the first call's pending request instead of
        // sending its own.
        assertEquals(1, server.hits.get());
    }

    @Test
    public void failedUrlReachesTheErrorCallAndIsAskedAgain() throws Exception {
        final String missing = server.url("missing.png");
        final Answers first = new Answers();
        loader.a(missing, first);
        assertTrue(first.awaitSecond() instanceof com.yandex.mobile.ads.h.a.a.h);

        final Answers again = new Answers();
        loader.a(missing, again);
        assertNull(again.got.get(0));
        assertTrue(again.awaitSecond() instanceof com.yandex.mobile.ads.h.a.a.h);
        // Two hits show the failure was not cached: the second call went to the server again.
        assertEquals(2, server.hits.get());
    }

    @Test
    public void refusesCallsOffTheMainThread() throws Exception {
        final AtomicReference<RuntimeException> refused = new AtomicReference<RuntimeException>();
        final Thread thread = new Thread(() -> {
            try {
                loader.a(url, new Answers());
            } catch (final IllegalStateException e) {
                refused.set(e);
            }
        });
        thread.start();
        thread.join();

        assertNotNull(refused.get());
        // Zero hits show the call was refused before any request was queued.
        assertEquals(0, server.hits.get());
    }
}

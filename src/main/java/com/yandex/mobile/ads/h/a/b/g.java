/*
 * Fetches bitmaps by URL through a cache, merges concurrent requests for the same key and delivers
 * results in delayed batches on the main thread. The three-argument a must run on the main thread.
 * A cache hit returns at once. A miss either joins the entry in d or creates an h request, handed
 * to this.a, plus a new entry. When a bitmap or error arrives, the entry moves from d to e, and a
 * single runnable posted 100 ms later notifies every waiting container and empties e.
 */
package com.yandex.mobile.ads.h.a.b;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.LinkedList;

public class g {
   private final g.b_2 c_4;
   private final com.yandex.mobile.ads.h.a.i a;
   /**
    * Batch delay in milliseconds for postDelayed; results that arrive within this window share one
    * delivery pass.
    */
   private int b = 100;
   private final HashMap<String, g.a_2> d = new HashMap<String, g.a_2>();
   private final HashMap<String, g.a_2> e = new HashMap<String, g.a_2>();
   private Runnable g_3;
   private final Handler f = new Handler(Looper.getMainLooper());

   public g(com.yandex.mobile.ads.h.a.i requestQueue, g.b_2 cache) {
      this.a = requestQueue;
      this.c_4 = cache;
   }

   /**
    * Only the first result after an empty batch posts the runnable; later ones find g_3 set and
    * are handled by the same run.
    */
   private void a(String cacheKey, g.a_2 pending) {
      this.e.put(cacheKey, pending);
      if(this.g_3 == null) {
         this.g_3 = new Runnable() {
            @Override
            public final void run() {
               for (g.a_2 pending : g.this.e.values()) {
                  for (g.c container : pending.e) {
                     if(container.c != null) {
                        // A null error marks success: the bitmap is stored in the container before
                        // its listener is called; otherwise the listener receives the error.
                        if(pending.a() == null) {
                           container.b = pending.c;
                           container.c.a(container);
                        } else {
                           container.c.a(pending.a());
                        }
                     }
                  }
               }

               g.this.e.clear();
               g.this.g_3 = null;
            }
         };
         this.f.postDelayed(this.g_3, this.b);
      }

   }

   public g.c a(String url, final g.d listener) {
      return this.a(url, listener, 0);
   }

   public final g.c a(String url, final g.d listener, int maxWidth) {
      ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
      if(Looper.myLooper() != Looper.getMainLooper()) {
         throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
      } else {
         // The key encodes the width, a fixed height of 0, the scale type's ordinal and the URL.
         // For example, maxWidth 200 and url u give "#W200#H0#S" plus the ordinal plus u, so the
         // same URL at another width is cached separately.
         final String cacheKey = (new StringBuilder(url.length() + 12)).append("#W").append(maxWidth).append("#H").append(0).append("#S").append(scaleType.ordinal()).append(url).toString();
         Bitmap cachedBitmap = this.c_4.a(cacheKey);
         g.c imageContainer;
         if(cachedBitmap != null) {
            imageContainer = new g.c(cachedBitmap, url, null, null);
            listener.a(imageContainer);
            return imageContainer;
         } else {
            imageContainer = new g.c(null, url, cacheKey, listener);
            // On a miss, the listener is called at once with a container whose bitmap is null, and
            // is called again later by the batch.
            listener.a(imageContainer);
            g.a_2 request = this.d.get(cacheKey);
            // A repeated key while an entry exists only adds the container, so one h request
            // serves every caller.
            if(request != null) {
               request.a(imageContainer);
            } else {
               h pendingRequest = new h(url, new com.yandex.mobile.ads.h.a.j.b_2<Bitmap>() {
                  @Override
                  public final void a(Bitmap response) {
                     g.this.a(cacheKey, response);
                  }
               }, maxWidth, scaleType, Bitmap.Config.RGB_565, new com.yandex.mobile.ads.h.a.j.a_2() {
                  @Override
                  public final void a(com.yandex.mobile.ads.h.a.a.h error) {
                     g.this.a(cacheKey, error);
                  }
               });
               this.a.a(pendingRequest);
               this.d.put(cacheKey, new g.a_2(pendingRequest, imageContainer));
            }

            return imageContainer;
         }
      }
   }

   protected final void a(String cacheKey, Bitmap response) {
      // The bitmap is cached before delivery, so calls made after this point hit the cache instead
      // of joining the batch.
      this.c_4.a(cacheKey, response);
      g.a_2 request = this.d.remove(cacheKey);
      if(request != null) {
         request.c = response;
         this.a(cacheKey, request);
      }

   }

   protected final void a(String cacheKey, com.yandex.mobile.ads.h.a.a.h error) {
      g.a_2 request = this.d.remove(cacheKey);
      if(request != null) {
         request.a(error);
         this.a(cacheKey, request);
      }

   }

   public interface d extends com.yandex.mobile.ads.h.a.j.a_2 {
      void a(g.c container);
   }

   /**
    * One entry per key: the h request, every container waiting on it, and the bitmap or error
    * filled in once the result arrives.
    */
   private final class a_2 {
      private Bitmap c;
      private com.yandex.mobile.ads.h.a.a.h d;
      private final LinkedList<g.c> e = new LinkedList<g.c>();
      private final com.yandex.mobile.ads.h.a.h<?> b;

      public a_2(com.yandex.mobile.ads.h.a.h<?> request, g.c container) {
         this.b = request;
         this.e.add(container);
      }

      public final com.yandex.mobile.ads.h.a.a.h a() {
         return this.d;
      }

      public final void a(com.yandex.mobile.ads.h.a.a.h response) {
         this.d = response;
      }

      public final void a(g.c container) {
         this.e.add(container);
      }
   }

   public interface b_2 {
      Bitmap a(String key);

      void a(String key, Bitmap bitmap);
   }

   /**
    * On a cache hit the listener and cache key are null, and such containers are never added to an
    * entry.
    */
   public final class c {
      private Bitmap b;
      private final g.d c;
      private final String d;
      private final String e;

      public c(Bitmap bitmap, String url, String cacheKey, g.d listener) {
         this.b = bitmap;
         this.e = url;
         this.d = cacheKey;
         this.c = listener;
      }

      public final Bitmap a() {
         return this.b;
      }
   }
}

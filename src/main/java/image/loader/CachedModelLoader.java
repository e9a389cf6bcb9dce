/*
 * A Glide ModelLoader that fetches GlideUrl models over HTTP. Before fetching, it looks each URL
 * up in a ModelCache so that equal URLs reuse one stored GlideUrl instance. The factory owns a
 * single cache sized 500 and hands it to every loader it builds, so all of those loaders share
 * entries.
 */
package image.loader;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

public class CachedModelLoader implements ModelLoader
{
   private final ModelCache cache;

   public CachedModelLoader(ModelCache cache)
   {
      this.cache = cache;
   }

   @Override
   public DataFetcher getResourceFetcher(Object model, int width, int height)
   {
      // model must be a GlideUrl; any other type throws ClassCastException.
      return load((GlideUrl) model, width, height);
   }

   public DataFetcher load(GlideUrl model,int width,int height)
   {
      // With a null cache the model is fetched as given; the factory never passes null, but the
      // constructor accepts it.
      if (cache != null) {
         // The cache is keyed with 0 by 0 whatever width and height are requested, so the same URL
         // hits at any size.
         GlideUrl cached = (GlideUrl) cache.get(model, 0, 0);
         if (cached == null) {
            // The first time a URL is seen it is stored as its own value; later equal URLs are
            // swapped for that stored instance.
            cache.put(model, 0, 0, model);
         } else {
            model = cached;
         }
      }
      // A new fetcher is made for every request, even when the model came from the cache.
      return new HttpUrlFetcher(model);
   }

   public static class CachedModelLoaderFactory implements ModelLoaderFactory
   {
      /**
       * One ModelCache per factory, shared by every loader that factory creates.
       */
      private final ModelCache cache = new ModelCache(500);

      @Override
      public ModelLoader build(Context context, GenericLoaderFactory factories)
      {
         return new CachedModelLoader(cache);
      }

      @Override
      public void teardown()
      {
      }
   }
}

package image.loader;

import android.content.Context;

import r.k_2;
import r.l_2;
import r.m_2;

public class CachedModelLoader implements l_2
{
   private final k_2 cache;

   public CachedModelLoader(k_2 cache)
   {
      this.cache = cache;
   }

   @Override
   public m.c_2 a(Object model, int width, int height)
   {
      // model must be an r.d; any other type throws ClassCastException.
      return load((r.d) model, width, height);
   }

   public m.c_2 load(r.d model,int width,int height)
   {
      // With a null cache, the model is wrapped unchanged.
      if (cache != null) {
         r.d cached = (r.d) cache.a(model, 0, 0);
         // When a returns null, the model is stored under itself. Otherwise the returned object
         // replaces the model.
         if (cached == null) {
            cache.b(model, 0, 0, model);
         } else {
            model = cached;
         }
      }
      return new m.f_2(model);
   }

   public static class CachedModelLoaderFactory implements m_2
   {
      /**
       * One k_2 per factory, shared by every loader that factory creates.
       */
      private final k_2 cache = new k_2(500);

      @Override
      public l_2 a(Context context, r.c_2 factories)
      {
         return new CachedModelLoader(cache);
      }

      @Override
      public void b()
      {
      }
   }
}

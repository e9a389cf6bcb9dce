/*
 * A Glide ModelLoader that wraps a byte array model in a ByteArrayFetcher carrying this loader's
 * prefix string. The factory uses the no-argument constructor, so the loaders it builds all get
 * that constructor's default prefix.
 */
package image.loader;

import android.content.Context;

import com.bumptech.glide.load.data.ByteArrayFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

public class ByteArrayLoader implements ModelLoader
{
   /**
    * Handed unchanged to every fetcher this loader creates; it is final and cannot be changed
    * after construction.
    */
   private final String prefix;

   public ByteArrayLoader()
   {
      this("");
   }

   public ByteArrayLoader(String prefix)
   {
      this.prefix = prefix;
   }

   @Override
   public DataFetcher getResourceFetcher(Object model, int width, int height)
   {
      // Casts the model to byte[], so a model of any other type throws ClassCastException. Width
      // and height are passed along, but load ignores them.
      return load((byte[])model,width,height);
   }

   public DataFetcher load(byte[] model, int width, int height)
   {
      return new ByteArrayFetcher(model, prefix);
   }

   public static class ByteArrayLoaderFactory implements ModelLoaderFactory
   {
      @Override
      public ModelLoader build(Context context, GenericLoaderFactory factories)
      {
         // A new loader on each call; the factory holds nothing, so teardown is empty.
         return new ByteArrayLoader();
      }

      @Override
      public void teardown()
      {
      }
   }
}

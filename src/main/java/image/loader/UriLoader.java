/*
 * Extends Glide's StringLoader, so String models are parsed into Uris and passed on to the wrapped
 * Uri-to-InputStream loader. AssetUriLoader imports Glide's UriLoader by name, so it gets Glide's
 * class, not this one.
 */
package image.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.StringLoader;

public class UriLoader extends StringLoader implements ModelLoader
{
   public UriLoader(ModelLoader uriLoader)
   {
      super(uriLoader);
   }

   public static class UriLoaderFactory implements ModelLoaderFactory
   {

      @Override
      public ModelLoader build(Context context, GenericLoaderFactory factories)
      {
         // Each call builds a new loader around whatever factories.buildModelLoader returns for Uri to
         // InputStream.
         return new UriLoader(factories.buildModelLoader(Uri.class, InputStream.class));
      }

      @Override
      public void teardown()
      {
      }
   }
}

/*
 * Extends Glide's FileLoader, so File models are turned into Uris and loaded by the wrapped
 * Uri-to-InputStream loader. The class adds nothing beyond the constructor and its factory.
 */
package image.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

public class UriModelLoader extends FileLoader implements ModelLoader
{
   public UriModelLoader(ModelLoader uriLoader)
   {
      super(uriLoader);
   }

   public static class UriModelLoaderFactory implements ModelLoaderFactory
   {

      @Override
      public ModelLoader build(Context context, GenericLoaderFactory factories)
      {
         // Each call builds a new loader around whatever factories.buildModelLoader returns for Uri to
         // InputStream.
         return new UriModelLoader(factories.buildModelLoader(Uri.class,InputStream.class));
      }

      @Override
      public void teardown()
      {
      }
   }
}

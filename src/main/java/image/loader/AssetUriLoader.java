/*
 * A Glide ModelLoader for Uri models. It overrides the two hooks its base class calls to open
 * assets and local Uris as streams. The base class is built with a GlideUrl loader from the
 * factories, which covers the other Uris. AssetUriLoaderFactory creates a new instance on every
 * build call.
 */
package image.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.UriLoader;

/**
 * The single-type import of Glide's UriLoader takes precedence over this package's own UriLoader
 * class, so the base class here is Glide's.
 */
public class AssetUriLoader extends UriLoader implements ModelLoader
{
   public AssetUriLoader(Context context, ModelLoader uriLoader)
   {
      super(context, uriLoader);
   }

   @Override
   protected DataFetcher getAssetPathFetcher(Context context, String model)
   {
      // model is the asset path the base class supplies; the fetcher reads it through the
      // application context's AssetManager, not through the caller's context.
      return new StreamAssetPathFetcher(context.getApplicationContext().getAssets(), model);
   }

   @Override
   protected DataFetcher getLocalUriFetcher(Context context, Uri uri)
   {
      // Unlike getAssetPathFetcher, this passes the given context through unchanged.
      return new StreamLocalUriFetcher(context, uri);
   }

   /**
    * Keeps no state, so teardown has nothing to release.
    */
   public static class AssetUriLoaderFactory implements ModelLoaderFactory
   {

      @Override
      public ModelLoader build(Context context, GenericLoaderFactory factories)
      {
         // The wrapped loader is the one factories.buildModelLoader returns for GlideUrl, not for Uri.
         return new AssetUriLoader(context, factories.buildModelLoader(GlideUrl.class, InputStream.class));
      }

      @Override
      public void teardown()
      {
      }
   }
}

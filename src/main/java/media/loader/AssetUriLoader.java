/*
 * A Glide UriLoader that yields ParcelFileDescriptor data. The two overrides supply
 * descriptor-producing fetchers for asset paths and local URIs, and URIs that neither of them
 * handles go to the wrapped loader. The nested factory builds the loader around Glide's registered
 * loader for GlideUrl models.
 */
package media.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.load.model.GenericLoaderFactory;

public class AssetUriLoader extends UriLoader implements ModelLoader {

  public AssetUriLoader(Context context, ModelLoader loader) {
    super(context, loader);
  }

  @Override
  protected DataFetcher getAssetPathFetcher(Context context, String model) {
    // The AssetManager is taken from the application context, so the fetcher does not keep the
    // given context, which may be short-lived, reachable.
    return new FileDescriptorAssetPathFetcher(context.getApplicationContext()
        .getAssets(), model);
  }

  @Override
  protected DataFetcher getLocalUriFetcher(Context context, Uri model) {
    return new FileDescriptorLocalUriFetcher(context, model);
  }

  /**
   * Glide calls build to create each AssetUriLoader; teardown has nothing to release because the
   * factory holds no state of its own.
   */
  public static class AssetUriLoaderFactory implements ModelLoaderFactory {

    @Override
    public ModelLoader build(Context context,
        GenericLoaderFactory factories) {
      // The wrapped loader is keyed by GlideUrl rather than Uri.
      return new AssetUriLoader(context, factories.buildModelLoader(GlideUrl.class,
          ParcelFileDescriptor.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}

package media.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import fetcher.AssetDataFetcher;
import fetcher.DataFetcher;
import fetcher.UriDataFetcher;

import model.AssetModelLoaderBase;
import model.Config;
import model.ModelLoaderFactory;
import model.ModelType;
import model.MultiModelLoaderFactory;

public class AssetUriLoader extends AssetModelLoaderBase implements Config {

  public AssetUriLoader(Context context, Config loader) {
    super(context, loader);
  }

  @Override
  protected DataFetcher createAssetFetcher(Context context, String model) {
    // Assets come from the application context, so the fetcher gets only an AssetManager and no
    // reference to the passed context.
    return new AssetDataFetcher(context.getApplicationContext()
        .getAssets(), model);
  }

  @Override
  protected DataFetcher createUriFetcher(Context context, Uri model) {
    // This fetcher receives the passed context itself.
    return new UriDataFetcher(context, model);
  }

  public static class AssetUriLoaderFactory implements ModelLoaderFactory {

    @Override
    public Config build(Context context,
        MultiModelLoaderFactory factories) {
      // The wrapped loader is keyed by ModelType rather than Uri.
      return new AssetUriLoader(context, factories.buildModelLoader(ModelType.class,
          ParcelFileDescriptor.class));
    }

    @Override
    public void dispose() {
      // Do nothing.
    }
  }
}

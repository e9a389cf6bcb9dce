package media.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import model.Config;
import model.ModelLoaderFactory;
import model.ModelLoaderBase;
import model.MultiModelLoaderFactory;

public class UriDescriptorLoader extends ModelLoaderBase implements Config {

  public UriDescriptorLoader(Config uriLoader) {
    super(uriLoader);
  }

  public static class UriDescriptorLoaderFactory implements ModelLoaderFactory {

    @Override
    public Config build(Context context, MultiModelLoaderFactory factories) {
      // Each build call makes a new wrapper around the loader the factories give for Uri to
      // ParcelFileDescriptor; dispose has nothing to release.
      return new UriDescriptorLoader(
          factories.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
    }

    @Override
    public void dispose() {
      // Do nothing.
    }
  }
}
